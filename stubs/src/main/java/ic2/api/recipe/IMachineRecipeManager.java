// Stand-in for IndustrialCraft 2 (ic2.api.recipe): only what this project calls.
package ic2.api.recipe;

/** One IC2 machine's recipes: input to output, in the order they were added. */
public class IMachineRecipeManager {
    private final java.util.Map<Object, RecipeOutput> recipes = new java.util.LinkedHashMap<>();
    public java.util.Map<Object, RecipeOutput> getRecipes() { return recipes; }
}
