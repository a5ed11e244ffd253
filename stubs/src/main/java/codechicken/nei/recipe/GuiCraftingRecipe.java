// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

/** The recipe screen: the registered recipe handlers that found recipes for an id. */
public class GuiCraftingRecipe extends GuiRecipe<Object> {
    public final java.util.List<TemplateRecipeHandler> currenthandlers;
    private GuiCraftingRecipe(java.util.List<TemplateRecipeHandler> handlers) { currenthandlers = handlers; }
    /** Asks a fresh copy of every registered recipe handler for the id's recipes and opens a screen of those that found any; false when none did. */
    public static boolean openRecipeGui(String a0, Object... a1) {
        return open(codechicken.nei.api.API.recipeHandlers, copy -> copy.loadCraftingRecipes(a0, a1), GuiCraftingRecipe::new);
    }
}
