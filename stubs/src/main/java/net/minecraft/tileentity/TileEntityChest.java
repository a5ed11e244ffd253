// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityChest extends net.minecraft.tileentity.TileEntity implements net.minecraft.inventory.IInventory {
    /** The 27 slots of a single chest. */
    private final net.minecraft.item.ItemStack[] slots = new net.minecraft.item.ItemStack[27];
    public int func_70302_i_() { return slots.length; }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return slots[a0]; }
    /**
     * Unlike Minecraft, this stub neither trims the stack to the inventory's stack limit nor marks
     * the chest changed.
     */
    public void func_70299_a(int a0, net.minecraft.item.ItemStack a1) { slots[a0] = a1; }
    public net.minecraft.item.ItemStack func_70304_b(int a0) { net.minecraft.item.ItemStack s = slots[a0]; slots[a0] = null; return s; }
    /**
     * Unlike Minecraft, this never calls func_70296_d, so taking items does not mark the chest
     * changed.
     */
    public net.minecraft.item.ItemStack func_70298_a(int a0, int a1) {
        net.minecraft.item.ItemStack s = slots[a0];
        if (s == null) return null;
        if (s.field_77994_a <= a1) { slots[a0] = null; return s; }
        return s.func_77979_a(a1);
    }
    public boolean func_70300_a(net.minecraft.entity.player.EntityPlayer a0) { return inPlaceWithinReach(a0); }
    /** The slots are saved under "Items", each stack with its "Slot" byte. */
    public void func_145841_b(net.minecraft.nbt.NBTTagCompound a0) {
        super.func_145841_b(a0);
        net.minecraft.nbt.NBTTagList list = new net.minecraft.nbt.NBTTagList();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) { net.minecraft.nbt.NBTTagCompound t = slots[i].func_77955_b(new net.minecraft.nbt.NBTTagCompound()); t.func_74774_a("Slot", (byte) i); list.func_74742_a(t); }
        a0.func_74782_a("Items", list);
    }
    public void func_145839_a(net.minecraft.nbt.NBTTagCompound a0) {
        super.func_145839_a(a0);
        net.minecraft.nbt.NBTTagList list = a0.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) { net.minecraft.nbt.NBTTagCompound t = list.func_150305_b(i); int s = t.func_74771_c("Slot") & 255; if (s < slots.length) slots[s] = net.minecraft.item.ItemStack.func_77949_a(t); }
    }
}
