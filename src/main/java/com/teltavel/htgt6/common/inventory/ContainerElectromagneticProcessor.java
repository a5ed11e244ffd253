/*
 * Container for the electromagnetic processor: a deep-storage input slot, six output slots, a
 * fluid-container slot and upgrade slots over the tile, then the player inventory. Beyond the
 * base-class sync, each change pass streams both tanks' fluid id and amount on ids 10..13, and the
 * client rebuilds the tanks from them. The merge override lets shift-clicked stacks fill a
 * deep-storage slot past the item's normal stack size.
 */
package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.api.hitech6.BaseMachines.ContainerBaseMachine;
import com.teltavel.htgt6.api.hitech6.Slots.SlotDeepStorage;
import com.teltavel.htgt6.api.hitech6.Slots.SlotFluidContainer;
import com.teltavel.htgt6.api.hitech6.Slots.SlotOutputDeep;
import com.teltavel.htgt6.common.TE.TEElectromagneticProcessor;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public class ContainerElectromagneticProcessor extends ContainerBaseMachine {

    public ContainerElectromagneticProcessor(InventoryPlayer playerInv, TEElectromagneticProcessor tile) {
        super(playerInv, tile);

        // Deep storage slot (Index 0)
        this.func_75146_a(new SlotDeepStorage(tile, 0, 16, 25));

        // Output Slots 1-6
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 3; ++col) {
                // Indices run 1..6 row by row; for example row 1, col 2 gives index 1 + 5 = 6 at
                // (143, 34).
                int slotIndex = 1 + (row * 3 + col);
                this.func_75146_a(new SlotOutputDeep(tile, slotIndex, 107 + col * 18, 16 + row * 18));
            }
        }
        // Fluid Container Slot (Index 7)
        this.func_75146_a(new SlotFluidContainer(tile, 7, 54, 63));

        this.addUpgradeSlots(8, 84, 63, 9, 102, 63, 10, 138, 63);

        this.addPlayerInventory(playerInv, 8, 84);
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        TEElectromagneticProcessor tileEntity = (TEElectromagneticProcessor) this.tile;
        // Sent on every pass without change detection. Id 10 + 2i carries tank i's fluid id (-1
        // when empty) and 11 + 2i its amount, so tank 1 uses ids 12 and 13.
        for (Object crafter : this.field_75149_d) {
            for (int i = 0; i < 2; ++i) {
                FluidStack fluid = tileEntity.tanks[i].getFluid();
                ((ICrafting) crafter).func_71112_a(this, 10 + i * 2, fluid == null ? -1 : fluid.getFluidID());
                ((ICrafting) crafter).func_71112_a(this, 11 + i * 2, fluid == null ? 0 : fluid.amount);
            }
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_75137_b(int id, int data) {
        if (id >= 10 && id <= 13) {
            TEElectromagneticProcessor tileEntity = (TEElectromagneticProcessor) this.tile;
            // (id - 10) / 2 maps ids 10 and 11 to tank 0 and ids 12 and 13 to tank 1; even ids
            // carry fluid ids, odd ids carry amounts.
            int tank = (id - 10) / 2;
            if ((id & 1) == 0) {
                // A fluid-id packet resets the amount to 0, so the amount must arrive after it,
                // which is the order the loop above sends them in. An amount arriving for an empty
                // tank is dropped.
                tileEntity.tanks[tank].setFluid(data < 0 ? null : new FluidStack(FluidRegistry.getFluid(data), 0));
            } else if (tileEntity.tanks[tank].getFluid() != null) {
                tileEntity.tanks[tank].getFluid().amount = data;
            }
        } else {
            // Ids outside 10..13 go to the base container's handling.
            super.func_75137_b(id, data);
        }
    }


    @Override
    protected boolean func_75135_a(ItemStack stackToShift, int startIndex, int endIndex, boolean reversed) {
        // Two passes over [startIndex, endIndex), walked backwards when reversed: the first tops
        // up matching stacks, the second places the rest into the first empty slot that accepts
        // it. success reports whether anything moved.
        boolean success = false;
        int currentIndex = reversed ? endIndex - 1 : startIndex;

        // Only stackable items get the top-up pass. A match needs the same item, the same damage
        // when the item has subtypes, and equal tags; this pass does not consult the slot's
        // validity check.
        if (stackToShift.func_77985_e()) {
            while (stackToShift.field_77994_a > 0 && (!reversed ? currentIndex < endIndex : currentIndex >= startIndex)) {
                Slot slot = (Slot) this.field_75151_b.get(currentIndex);
                ItemStack stackInSlot = slot.func_75211_c();

                if (stackInSlot != null && stackInSlot.func_77973_b() == stackToShift.func_77973_b()
                    && (!stackToShift.func_77981_g() || stackToShift.func_77960_j() == stackInSlot.func_77960_j())
                    && ItemStack.func_77970_a(stackToShift, stackInSlot)) {

                    int maxLimit = Math.min(slot.func_75219_a(), stackToShift.func_77976_d());
                    // A deep-storage slot is bounded only by its own limit, not the item's max
                    // stack size, so it can hold more than one normal stack.
                    if (slot instanceof SlotDeepStorage) {
                        maxLimit = slot.func_75219_a();
                    }

                    int totalSize = stackInSlot.field_77994_a + stackToShift.field_77994_a;
                    if (totalSize <= maxLimit) {
                        stackToShift.field_77994_a = 0;
                        stackInSlot.field_77994_a = totalSize;
                        slot.func_75218_e();
                        success = true;
                    } else if (stackInSlot.field_77994_a < maxLimit) {
                        // Example with limit 64: 60 in the slot plus 10 shifted gives 70 > 64, so
                        // the slot rises to 64 and 6 remain to shift.
                        stackToShift.field_77994_a -= maxLimit - stackInSlot.field_77994_a;
                        stackInSlot.field_77994_a = maxLimit;
                        slot.func_75218_e();
                        success = true;
                    }
                }

                if (reversed) --currentIndex; else ++currentIndex;
            }
        }

        if (stackToShift.field_77994_a > 0) {
            currentIndex = reversed ? endIndex - 1 : startIndex;

            while (!reversed ? currentIndex < endIndex : currentIndex >= startIndex) {
                Slot slot = (Slot) this.field_75151_b.get(currentIndex);
                ItemStack stackInSlot = slot.func_75211_c();

                if (stackInSlot == null) {
                    // Unlike the first pass, empty slots must accept the stack through their
                    // validity check.
                    if (slot.func_75214_a(stackToShift)) {

                        int maxLimit = Math.min(slot.func_75219_a(), stackToShift.func_77976_d());
                        if (slot instanceof SlotDeepStorage) {
                            maxLimit = slot.func_75219_a();
                        }

                        if (stackToShift.field_77994_a > maxLimit) {
                            // Splits off maxLimit items and leaves the rest in stackToShift;
                            // because of the break below, at most one empty slot receives items
                            // per call.
                            slot.func_75215_d(stackToShift.func_77979_a(maxLimit));
                        } else {
                            slot.func_75215_d(stackToShift.func_77946_l());
                            stackToShift.field_77994_a = 0;
                        }

                        slot.func_75218_e();
                        success = true;
                        break;
                    }
                }

                if (reversed) --currentIndex; else ++currentIndex;
            }
        }
        return success;
    }
}
