// Stand-in for NotEnoughItems (codechicken.nei.api): only what this project calls.
package codechicken.nei.api;

public class IOverlayHandler {
    public void overlayRecipe(net.minecraft.client.gui.inventory.GuiContainer gui, codechicken.nei.recipe.IRecipeHandler recipe, int index, boolean shift) { }
}
