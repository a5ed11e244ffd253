// Stand-in for gregapi (gregapi.tileentity.machines): only what this project calls.
package gregapi.tileentity.machines;

public class MultiTileEntityBasicMachine {
    public Object mRecipes;
    public Object mTanksInput;
    public Object mTanksOutput;
}
