// Stand-in for codechicken (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class GuiRecipe<T0> extends net.minecraft.client.gui.GuiScreen {
    public Object getHandler() { return null; }
    public void func_73866_w_() { }
    public void func_73876_c() { }
    public void forceRefreshPage() { }
    public Object getRecipeCatalystWidget() { return null; }
}
