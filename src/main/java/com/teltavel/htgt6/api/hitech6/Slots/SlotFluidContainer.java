package com.teltavel.htgt6.api.hitech6.Slots;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Takes one fluid container at a time that the machine accepts for filling or emptying.
 */
public class SlotFluidContainer extends Slot {

    public SlotFluidContainer(IInventory inventory, int slot, int x, int y) {
        super(inventory, slot, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return stack != null && field_75224_c.func_94041_b(getSlotIndex(), stack);
    }

    @Override
    public int func_75219_a() {
        return 1;
    }
}
