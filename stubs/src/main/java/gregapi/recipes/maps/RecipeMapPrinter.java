// Stand-in for GregTech 6's API (gregapi.recipes.maps): only what this project calls.
package gregapi.recipes.maps;

import gregapi.recipes.Recipe;

public class RecipeMapPrinter extends Recipe.RecipeMap {
    public RecipeMapPrinter(String aNameInternal, String aNameLocal) { super(aNameInternal, aNameLocal); }
    /** The recipe for these inputs that a machine of aSize can run, or null. */
    public Recipe findRecipe(gregapi.random.IHasWorldAndCoords aTileEntity, Recipe aRecipe, boolean aNotUnificated, long aSize, net.minecraft.item.ItemStack aSpecialSlot, net.minecraftforge.fluids.FluidStack[] aFluids, net.minecraft.item.ItemStack... aInputs) {
        return findRecipeInternal(aTileEntity, aRecipe, true, aNotUnificated, aSize, aSpecialSlot, aFluids, aInputs);
    }
}
