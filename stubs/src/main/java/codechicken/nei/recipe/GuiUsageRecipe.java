// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class GuiUsageRecipe {
    public static void openRecipeGui(String a0, net.minecraft.item.ItemStack a1) { }
}
