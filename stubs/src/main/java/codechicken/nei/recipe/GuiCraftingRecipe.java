// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class GuiCraftingRecipe {
    public static void openRecipeGui(String a0, Object a1) { }
    public static boolean openRecipeGui(String a0) { return false; }
}
