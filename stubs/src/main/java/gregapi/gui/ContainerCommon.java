// Stand-in for GregTech 6's API (gregapi.gui): only what this project calls.
package gregapi.gui;

public class ContainerCommon extends net.minecraft.inventory.Container {
    public net.minecraft.tileentity.TileEntity mTileEntity;
    /** A click in a GT container is handled like any container click. */
    @Override public net.minecraft.item.ItemStack func_75144_a(int slot, int button, int mode, net.minecraft.entity.player.EntityPlayer player) { return super.func_75144_a(slot, button, mode, player); }
}
