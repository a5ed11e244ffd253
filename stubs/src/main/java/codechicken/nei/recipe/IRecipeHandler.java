// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public interface IRecipeHandler {
    String getRecipeName();
    java.util.List<codechicken.nei.PositionedStack> getIngredientStacks(int recipe);
}
