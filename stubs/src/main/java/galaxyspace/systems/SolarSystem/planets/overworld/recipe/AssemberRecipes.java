// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem.planets.overworld.recipe): only what this project calls.
package galaxyspace.systems.SolarSystem.planets.overworld.recipe;

/** The assembler's crafting recipes. */
public class AssemberRecipes {
    public static final AssemberRecipes instance = new AssemberRecipes();
    private final java.util.List<net.minecraft.item.crafting.IRecipe> recipes = new java.util.ArrayList<>();
    public java.util.List<net.minecraft.item.crafting.IRecipe> getRecipeList() { return recipes; }
}
