// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class GuiRecipe<T0> extends net.minecraft.client.gui.GuiScreen {
    public Object getHandler() { return null; }
    public void func_73866_w_() { }
    public void func_73876_c() { }
    public void forceRefreshPage() { }
    /** The catalyst column beside the recipe page: its position and size. */
    public static class CatalystWidget { public int x, y, w, h; }
    private final CatalystWidget catalystWidget = new CatalystWidget();
    public CatalystWidget getRecipeCatalystWidget() { return catalystWidget; }
}
