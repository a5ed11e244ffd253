// Stand-in for Applied Energistics 2 (appeng.tile.grid): only what this project calls.
package appeng.tile.grid;

import appeng.tile.inventory.IAEAppEngInventory;
import appeng.tile.inventory.InvOperation;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/** A network tile whose IInventory is its internal inventory, saved with the tile. */
public abstract class AENetworkInvTile extends AENetworkTile implements IInventory, IAEAppEngInventory {
    /**
     * Passes the IInventory calls on to the internal inventory. When that inventory is an
     * AppEngInternalInventory, it is saved and loaded under "inv" after the tile's own data. A
     * player can use the tile within 8 blocks of its centre.
     */
    public abstract IInventory getInternalInventory();
    public abstract void onChangeInventory(IInventory inv, int slot, InvOperation operation, ItemStack removed, ItemStack added);
    /** Its internal inventory is saved and loaded with the tile, under "inv". */
    @Override public void func_145841_b(net.minecraft.nbt.NBTTagCompound tag) {
        super.func_145841_b(tag);
        if (getInternalInventory() instanceof appeng.tile.inventory.AppEngInternalInventory inv) inv.writeToNBT(tag, "inv");
    }
    @Override public void func_145839_a(net.minecraft.nbt.NBTTagCompound tag) {
        super.func_145839_a(tag);
        if (getInternalInventory() instanceof appeng.tile.inventory.AppEngInternalInventory inv) inv.readFromNBT(tag, "inv");
    }
    public int[] getAccessibleSlotsBySide(net.minecraftforge.common.util.ForgeDirection side) { return new int[0]; }
    public int func_70302_i_() { return getInternalInventory().func_70302_i_(); }
    public ItemStack func_70301_a(int slot) { return getInternalInventory().func_70301_a(slot); }
    public void func_70299_a(int slot, ItemStack stack) { getInternalInventory().func_70299_a(slot, stack); }
    public ItemStack func_70298_a(int slot, int count) { return getInternalInventory().func_70298_a(slot, count); }
    public ItemStack func_70304_b(int slot) { return null; }
    public void func_70296_d() { super.func_70296_d(); }
    public boolean func_70300_a(net.minecraft.entity.player.EntityPlayer player) {
        return field_145850_b != null && field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this
                && player.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64.0D;
    }
}
