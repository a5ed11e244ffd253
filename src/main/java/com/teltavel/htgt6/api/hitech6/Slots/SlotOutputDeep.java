package com.teltavel.htgt6.api.hitech6.Slots;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Output slot of a deep-storage machine: items can only be taken out.
 */
public class SlotOutputDeep extends Slot {

    public SlotOutputDeep(IInventory inventory, int slot, int x, int y) {
        super(inventory, slot, x, y);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return false;
    }

    @Override
    public int func_75219_a() {
        return field_75224_c.func_70297_j_();
    }
}
