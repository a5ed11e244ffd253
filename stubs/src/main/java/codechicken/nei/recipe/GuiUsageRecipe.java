// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

/** The usage screen: the registered usage handlers that found uses of an ingredient. */
public class GuiUsageRecipe extends GuiRecipe<Object> {
    public final java.util.List<TemplateRecipeHandler> currenthandlers;
    private GuiUsageRecipe(java.util.List<TemplateRecipeHandler> handlers) { currenthandlers = handlers; }
    /** Asks a fresh copy of every registered usage handler for the ingredient's uses and opens a screen of those that found any; false when none did. */
    public static boolean openRecipeGui(String a0, Object... a1) {
        return open(codechicken.nei.api.API.usageHandlers, copy -> copy.loadUsageRecipes(a0, a1), GuiUsageRecipe::new);
    }
}
