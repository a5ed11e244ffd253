// Stand-in for GregTech 6's API (gregapi.gui): only what this project calls.
package gregapi.gui;

/** Its reach rule is not rebuilt: as its callers imply, it lets the player use it. */
public class ContainerCommon extends net.minecraft.inventory.Container {
    public net.minecraft.tileentity.TileEntity mTileEntity;
    @Override public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return true; }
    /** A click in a GT container is handled like any container click. */
    @Override public net.minecraft.item.ItemStack func_75144_a(int slot, int button, int mode, net.minecraft.entity.player.EntityPlayer player) { return super.func_75144_a(slot, button, mode, player); }
}
