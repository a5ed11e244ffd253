// Stand-in for GregTech 6's API (gregapi.block.multitileentity): only what this project calls.
package gregapi.block.multitileentity;

public class MultiTileEntityClassContainer {
    public Object mCanonicalTileEntity;
}
