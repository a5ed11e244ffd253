// Stand-in for ModularUI (com.cleanroommc.modularui.future): only what this project calls.
package com.cleanroommc.modularui.future;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InvWrapper implements IItemHandlerModifiable {
    private final IInventory inv;

    public InvWrapper(IInventory inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.func_70302_i_();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.func_70301_a(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inv.func_70299_a(slot, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.func_70297_j_();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.func_94041_b(slot, stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack == null || !isItemValid(slot, stack)) {
            return stack;
        }
        ItemStack existing = inv.func_70301_a(slot);
        if (existing != null && (existing.func_77973_b() != stack.func_77973_b() || existing.func_77960_j() != stack.func_77960_j()
                || !ItemStack.func_77970_a(existing, stack))) {
            return stack;
        }
        int limit = Math.min(getSlotLimit(slot), stack.func_77976_d());
        int moved = Math.min(stack.field_77994_a, limit - (existing == null ? 0 : existing.field_77994_a));
        if (moved <= 0) {
            return stack;
        }
        // Unlike Forge's InvWrapper, this stub never calls markDirty on the inventory after
        // changing it.
        if (!simulate) {
            ItemStack placed = stack.func_77946_l();
            placed.field_77994_a = moved + (existing == null ? 0 : existing.field_77994_a);
            inv.func_70299_a(slot, placed);
        }
        if (moved == stack.field_77994_a) {
            return null;
        }
        ItemStack rest = stack.func_77946_l();
        rest.field_77994_a -= moved;
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = inv.func_70301_a(slot);
        if (existing == null || amount <= 0) {
            return null;
        }
        int taken = Math.min(amount, existing.field_77994_a);
        ItemStack result = existing.func_77946_l();
        result.field_77994_a = taken;
        // Here too, unlike Forge, the inventory is not marked dirty.
        if (!simulate) {
            inv.func_70298_a(slot, taken);
        }
        return result;
    }
}
