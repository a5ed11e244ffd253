// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.recipe): only what this project calls.
package micdoodle8.mods.galacticraft.api.recipe;

public interface INasaWorkbenchRecipe {
    java.util.HashMap<Integer, net.minecraft.item.ItemStack> getRecipeInput();
    net.minecraft.item.ItemStack getRecipeOutput();
}
