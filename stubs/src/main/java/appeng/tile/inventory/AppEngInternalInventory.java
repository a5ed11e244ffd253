// Stand-in for Applied Energistics 2 (appeng.tile.inventory): only what this project calls.
package appeng.tile.inventory;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Fixed-size inventory that tells its host about every change. */
public class AppEngInternalInventory implements IInventory {
    /**
     * Holds a fixed array of stacks and tells the host, if there is one, after each set or take.
     * Saving writes each non-empty slot under "#" and its index, and loading empties any slot that
     * has no entry.
     */
    private final IAEAppEngInventory host;
    private final ItemStack[] stacks;
    private final int maxStack;
    public AppEngInternalInventory(IAEAppEngInventory host, int size) { this(host, size, 64); }
    public AppEngInternalInventory(IAEAppEngInventory host, int size, int maxStack) { this.host = host; stacks = new ItemStack[size]; this.maxStack = maxStack; }
    public int func_70302_i_() { return stacks.length; }
    public int func_70297_j_() { return maxStack; }
    public ItemStack func_70301_a(int slot) { return stacks[slot]; }
    public void func_70299_a(int slot, ItemStack stack) {
        ItemStack old = stacks[slot];
        stacks[slot] = stack;
        if (host != null) host.onChangeInventory(this, slot, InvOperation.setInventorySlotContents, old, stack);
    }
    public ItemStack func_70298_a(int slot, int count) {
        ItemStack stack = stacks[slot];
        if (stack == null || count <= 0) return null;
        ItemStack taken = stack.func_77979_a(Math.min(count, stack.field_77994_a));
        if (stack.field_77994_a <= 0) stacks[slot] = null;
        if (host != null) host.onChangeInventory(this, slot, InvOperation.decreaseStackSize, taken, null);
        return taken;
    }
    public ItemStack func_70304_b(int slot) { return null; }
    public boolean func_94041_b(int slot, ItemStack stack) { return true; }
    public void writeToNBT(NBTTagCompound data, String name) {
        NBTTagCompound tag = new NBTTagCompound();
        for (int i = 0; i < stacks.length; i++) if (stacks[i] != null) tag.func_74782_a("#" + i, stacks[i].func_77955_b(new NBTTagCompound()));
        data.func_74782_a(name, tag);
    }
    public void readFromNBT(NBTTagCompound data, String name) {
        NBTTagCompound tag = data.func_74775_l(name);
        for (int i = 0; i < stacks.length; i++) stacks[i] = tag.func_74764_b("#" + i) ? ItemStack.func_77949_a(tag.func_74775_l("#" + i)) : null;
    }
}
