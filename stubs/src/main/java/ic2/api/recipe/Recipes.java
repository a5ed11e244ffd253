// Stand-in for IndustrialCraft 2 (ic2.api.recipe): only what this project calls.
package ic2.api.recipe;

public class Recipes {
    public static IMachineRecipeManager compressor = new IMachineRecipeManager();
}
