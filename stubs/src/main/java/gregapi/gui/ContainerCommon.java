// Stand-in for gregapi (gregapi.gui): only what this project calls.
package gregapi.gui;

public class ContainerCommon extends net.minecraft.inventory.Container {
    public net.minecraft.tileentity.TileEntity mTileEntity;
}
