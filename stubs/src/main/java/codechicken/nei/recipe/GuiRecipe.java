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

    /** Asks a fresh copy of each handler to load (the id and its arguments) and opens the screen of those that found any; false when none did. */
    static boolean open(java.util.List<TemplateRecipeHandler> handlers, java.util.function.Consumer<TemplateRecipeHandler> load,
            java.util.function.Function<java.util.List<TemplateRecipeHandler>, GuiRecipe<Object>> screen) {
        java.util.List<TemplateRecipeHandler> found = new java.util.ArrayList<>();
        for (TemplateRecipeHandler handler : handlers) {
            TemplateRecipeHandler copy = handler.newInstance();
            load.accept(copy);
            if (copy.numRecipes() > 0) found.add(copy);
        }
        if (found.isEmpty()) return false;
        net.minecraft.client.Minecraft.func_71410_x().func_147108_a(screen.apply(found));
        return true;
    }
}
