// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public abstract class TemplateRecipeHandler implements IRecipeHandler {
    public java.util.ArrayList<CachedRecipe> arecipes = new java.util.ArrayList<>();
    public java.util.LinkedList<RecipeTransferRect> transferRects = new java.util.LinkedList<>();
    public int cycleticks;
    public TemplateRecipeHandler() { loadTransferRects(); }
    public abstract class CachedRecipe {
        public CachedRecipe() { }
        public CachedRecipe(TemplateRecipeHandler handler) { }
        public abstract codechicken.nei.PositionedStack getResult();
        public java.util.List<codechicken.nei.PositionedStack> getIngredients() { return new java.util.ArrayList<>(); }
        public java.util.List<codechicken.nei.PositionedStack> getOtherStacks() { return new java.util.ArrayList<>(); }
        /**
         * Returns the list untouched here, while NEI's version rotates each multi-stack ingredient
         * through its alternatives as the cycle advances.
         */
        public java.util.List<codechicken.nei.PositionedStack> getCycledIngredients(int cycle, java.util.List<codechicken.nei.PositionedStack> ingredients) { return ingredients; }
    }
    public static class RecipeTransferRect {
        public final java.awt.Rectangle rect; public final String outputId; public final Object[] results;
        public RecipeTransferRect(java.awt.Rectangle rect, String outputId, Object... results) { this.rect = rect; this.outputId = outputId; this.results = results; }
    }
    public abstract String getRecipeName();
    public String getGuiTexture() { return null; }
    public String getOverlayIdentifier() { return null; }
    public String getHandlerId() { return getClass().getName(); }
    public void loadTransferRects() { }
    public void loadCraftingRecipes(String outputId, Object... results) { if ("item".equals(outputId) && results.length > 0 && results[0] instanceof net.minecraft.item.ItemStack) loadCraftingRecipes((net.minecraft.item.ItemStack) results[0]); }
    public void loadCraftingRecipes(net.minecraft.item.ItemStack result) { }
    public void loadUsageRecipes(String inputId, Object... ingredients) { if ("item".equals(inputId) && ingredients.length > 0 && ingredients[0] instanceof net.minecraft.item.ItemStack) loadUsageRecipes((net.minecraft.item.ItemStack) ingredients[0]); }
    public void loadUsageRecipes(net.minecraft.item.ItemStack ingredient) { }
    public TemplateRecipeHandler newInstance() { try { return getClass().getDeclaredConstructor().newInstance(); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); } }
    public int numRecipes() { return arecipes.size(); }
    /**
     * Draws nothing here, unlike NEI, which draws the handler's GUI texture.
     */
    public void drawBackground(int recipe) { }
    public void drawForeground(int recipe) { }
    public void drawExtras(int recipe) { }
    /**
     * One here, while NEI's default is two recipes per page.
     */
    public int recipiesPerPage() { return 1; }
    public int getRecipeHeight(int recipe) { return 0; }
    public java.util.List<codechicken.nei.PositionedStack> getIngredientStacks(int recipe) { return arecipes.get(recipe).getIngredients(); }
    public java.util.List<String> handleItemTooltip(GuiRecipe<?> gui, net.minecraft.item.ItemStack stack, java.util.List<String> tip, int recipe) { return tip; }
    public java.util.List<String> handleTooltip(GuiRecipe<?> gui, java.util.List<String> tip, int recipe) { return tip; }
    public boolean mouseClicked(GuiRecipe<?> gui, int button, int recipe) { return false; }
    public boolean mouseScrolled(GuiRecipe<?> gui, int scroll, int recipe) { return false; }
}
