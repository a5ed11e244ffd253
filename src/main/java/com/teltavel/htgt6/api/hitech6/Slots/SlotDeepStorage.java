package com.teltavel.htgt6.api.hitech6.Slots;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Input slot of a deep-storage machine: takes what the machine accepts, up to the machine's own stack limit.
 */
public class SlotDeepStorage extends Slot {

    public SlotDeepStorage(IInventory inventory, int slot, int x, int y) {
        super(inventory, slot, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return stack != null && field_75224_c.func_94041_b(getSlotIndex(), stack);
    }

    @Override
    public int func_75219_a() {
        return field_75224_c.func_70297_j_();
    }
}
