// Stand-in for ExtraCells (extracells.util.inventory): only what this project calls.
package extracells.util.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Filter slots kept in the cell stack's tag under "filter". */
public class ECFluidFilterInventory implements net.minecraft.inventory.IInventory {
    private final ItemStack cell;
    private final ItemStack[] slots;
    public ECFluidFilterInventory(String name, int size, ItemStack cell) {
        this.cell = cell;
        slots = new ItemStack[size];
        NBTTagCompound tag = cell.func_77978_p() == null ? new NBTTagCompound() : cell.func_77978_p().func_74775_l("filter");
        for (int i = 0; i < size; i++) if (tag.func_74764_b("#" + i)) slots[i] = ItemStack.func_77949_a(tag.func_74775_l("#" + i));
    }
    public int func_70302_i_() { return slots.length; }
    public ItemStack func_70301_a(int slot) { return slots[slot]; }
    public void func_70299_a(int slot, ItemStack stack) {
        slots[slot] = stack;
        if (cell.func_77978_p() == null) cell.func_77982_d(new NBTTagCompound());
        NBTTagCompound tag = new NBTTagCompound();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) tag.func_74782_a("#" + i, slots[i].func_77955_b(new NBTTagCompound()));
        cell.func_77978_p().func_74782_a("filter", tag);
    }
}
