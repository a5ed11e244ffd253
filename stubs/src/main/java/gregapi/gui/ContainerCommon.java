// Stand-in for gregapi (gregapi.gui): only what this project calls.
package gregapi.gui;

public class ContainerCommon {
    public gregapi.tileentity.machines.MultiTileEntityBasicMachine mTileEntity;
}
