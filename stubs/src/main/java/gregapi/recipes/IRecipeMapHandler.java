// Stand-in for GregTech 6's API (gregapi.recipes): only what this project calls.
package gregapi.recipes;

public interface IRecipeMapHandler {
    boolean addRecipesUsing(Recipe.RecipeMap aMap, boolean aAdd, net.minecraft.item.ItemStack aStack, gregapi.oredict.OreDictItemData aData);
}
