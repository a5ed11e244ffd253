// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.recipe): only what this project calls.
package micdoodle8.mods.galacticraft.api.recipe;

public class INasaWorkbenchRecipe {
    public Object getRecipeInput() { return null; }
    public Object getRecipeOutput() { return null; }
}
