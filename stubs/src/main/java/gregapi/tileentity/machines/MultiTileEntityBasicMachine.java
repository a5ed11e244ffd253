// Stand-in for GregTech 6's API (gregapi.tileentity.machines): only what this project calls.
package gregapi.tileentity.machines;

public class MultiTileEntityBasicMachine extends net.minecraft.tileentity.TileEntity implements gregapi.random.IHasWorldAndCoords {
    public gregapi.recipes.Recipe.RecipeMap mRecipes;
    public net.minecraftforge.fluids.FluidTank[] mTanksInput = new net.minecraftforge.fluids.FluidTank[0];
    public net.minecraftforge.fluids.FluidTank[] mTanksOutput = new net.minecraftforge.fluids.FluidTank[0];
}
