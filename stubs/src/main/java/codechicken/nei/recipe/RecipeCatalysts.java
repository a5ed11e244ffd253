// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class RecipeCatalysts {
    private static final java.util.Map<String, java.util.List<codechicken.nei.PositionedStack>> CATALYSTS = new java.util.HashMap<>();
    public static String getRecipeID(codechicken.nei.recipe.IRecipeHandler a0) { return a0 instanceof TemplateRecipeHandler ? ((TemplateRecipeHandler) a0).getOverlayIdentifier() : a0.getClass().getName(); }
    public static java.util.List<codechicken.nei.PositionedStack> getRecipeCatalysts(String a0) { return CATALYSTS.getOrDefault(a0, java.util.Collections.emptyList()); }
    public static void putRecipeCatalysts(String a0, java.util.List<net.minecraft.item.ItemStack> a1) { java.util.List<codechicken.nei.PositionedStack> out = new java.util.ArrayList<>(); for (net.minecraft.item.ItemStack s : a1) out.add(new codechicken.nei.PositionedStack(s, 0, 0)); CATALYSTS.put(a0, out); }
}
