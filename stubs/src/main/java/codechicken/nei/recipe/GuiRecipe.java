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
    /** The page's scroll area and the handler tabs; the search field and its toggle are shared by every recipe window. */
    private final codechicken.nei.scroll.ScrollContainer container = new codechicken.nei.scroll.ScrollContainer();
    private final GuiRecipeTabs recipeTabs = new GuiRecipeTabs();
    private static final codechicken.nei.RecipeSearchField searchField = new codechicken.nei.RecipeSearchField();
    private static final codechicken.nei.Button toggleSearch = new codechicken.nei.Button();
}
