// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem.planets.overworld.recipe): only what this project calls.
package galaxyspace.systems.SolarSystem.planets.overworld.recipe;

/** The rocket assembler's recipes. */
public class RocketAssemblyRecipes {
    private static final java.util.List<net.minecraft.item.crafting.IRecipe> recipes = new java.util.ArrayList<>();
    public static java.util.List<net.minecraft.item.crafting.IRecipe> getRecipeList() { return recipes; }
}
