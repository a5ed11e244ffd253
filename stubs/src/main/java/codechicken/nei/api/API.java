// Stand-in for NotEnoughItems (codechicken.nei.api): only what this project calls.
package codechicken.nei.api;

public class API {
    public static final java.util.Map<Class, String> guiOverlays = new java.util.HashMap<>();
    /**
     * The x and y offsets are dropped here.
     */
    public static void registerGuiOverlay(Class a0, String a1, int a2, int a3) { guiOverlays.put(a0, a1); }
    public static void registerGuiOverlay(Class a0, String a1) { guiOverlays.put(a0, a1); }
    /**
     * Stores nothing here, unlike NEI, which keeps the handler for moving a recipe into the
     * window.
     */
    public static void registerGuiOverlayHandler(Class a0, Object a1, String a2) { }
    public static final java.util.List<codechicken.nei.recipe.TemplateRecipeHandler> recipeHandlers = new java.util.ArrayList<>();
    public static final java.util.List<codechicken.nei.recipe.TemplateRecipeHandler> usageHandlers = new java.util.ArrayList<>();
    public static void registerRecipeHandler(codechicken.nei.recipe.TemplateRecipeHandler a0) { recipeHandlers.add(a0); }
    public static void registerUsageHandler(codechicken.nei.recipe.TemplateRecipeHandler a0) { usageHandlers.add(a0); }
    public static void addRecipeCatalyst(net.minecraft.item.ItemStack a0, codechicken.nei.recipe.TemplateRecipeHandler a1) { String id = codechicken.nei.recipe.RecipeCatalysts.getRecipeID(a1); java.util.List<net.minecraft.item.ItemStack> stacks = new java.util.ArrayList<>(); for (codechicken.nei.PositionedStack p : codechicken.nei.recipe.RecipeCatalysts.getRecipeCatalysts(id)) stacks.add(p.item); stacks.add(a0); codechicken.nei.recipe.RecipeCatalysts.putRecipeCatalysts(id, stacks); }
    /**
     * Does nothing here; NEI removes the stack from its item list.
     */
    public static void hideItem(net.minecraft.item.ItemStack a0) { }
}
