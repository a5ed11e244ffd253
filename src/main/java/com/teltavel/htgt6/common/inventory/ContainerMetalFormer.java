/*
 * Backs the metal former screen, with a deep input slot, a deep output slot, a mold slot, three
 * upgrade slots, a selector slot and the player inventory. Clicking the selector slot cycles the
 * tile's selector setting on the server instead of moving items. That setting reaches the client
 * as window property 10. The mergeItemStack override lets deep storage slots take stacks past an
 * item's normal stack size.
 */
package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.api.hitech6.BaseMachines.ContainerBaseMachine;
import com.teltavel.htgt6.api.hitech6.Slots.SlotDeepStorage;
import com.teltavel.htgt6.api.hitech6.Slots.SlotOutputDeep;
import com.teltavel.htgt6.common.TE.MetalFormerTE;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerMetalFormer extends ContainerBaseMachine {
    public static final int INPUT_X = 30, INPUT_Y = 38;
    public static final int OUTPUT_X = 124, OUTPUT_Y = 38;
    public static final int MOLD_X = 62, MOLD_Y = 56;

    public ContainerMetalFormer(InventoryPlayer playerInv, MetalFormerTE tile) {
        super(playerInv, tile);
        func_75146_a(new SlotDeepStorage(tile, 0, INPUT_X, INPUT_Y));
        func_75146_a(new SlotOutputDeep(tile, 1, OUTPUT_X, OUTPUT_Y));
        func_75146_a(new Slot(tile, 2, MOLD_X, MOLD_Y));
        addStandardUpgradeSlots(3, 4, 5);
        // Holds a single selector item, limited to stacks that AssemblerRecipeHandler.isSelector
        // accepts.
        func_75146_a(new Slot(tile, 6, 152, 78) {
            @Override
            public boolean func_75214_a(ItemStack stack) {
                return AssemblerRecipeHandler.isSelector(stack);
            }

            @Override
            public int func_75219_a() {
                return 1;
            }
        });
        addStandardPlayerInventory(playerInv);
    }

    @Override
    public ItemStack func_75144_a(int index, int button, int mode, EntityPlayer player) {
        // Plain left or right clicks on slot 6 never move the item; instead they cycle the
        // setting, with a right click passing true, and return null. Other click modes fall
        // through to super.
        if (index == 6 && mode == 0 && (button == 0 || button == 1)) {
            // The player's open container must be this one, and the change happens only on the
            // server.
            if (!player.field_70170_p.field_72995_K && player.field_71070_bA == this && func_75145_c(player)) {
                ((MetalFormerTE) tile).cycleSelector(button == 1);
                func_75142_b();
            }
            return null;
        }
        return super.func_75144_a(index, button, mode, player);
    }

    @Override
    public void func_75142_b() {
        // Property 10 is sent to every listener on every call, whether or not it changed.
        super.func_75142_b();
        for (Object listener : field_75149_d)
            ((ICrafting) listener).func_71112_a(this, 10, ((MetalFormerTE) tile).getSelectorConfiguration());
    }

    @Override
    public void func_75137_b(int id, int value) {
        // The value is clamped to the range -1 to 24 before it is stored.
        if (id == 10) ((MetalFormerTE) tile).selectorConfiguration = Math.max(-1, Math.min(24, value));
        else super.func_75137_b(id, value);
    }

    @Override
    protected boolean func_75135_a(ItemStack stackToShift, int startIndex, int endIndex, boolean reverseDirection) {
        boolean success = false;
        int currentIndex = reverseDirection ? endIndex - 1 : startIndex;

        // Items that cannot stack skip the top-up pass.
        if (stackToShift.func_77985_e()) {
            while (stackToShift.field_77994_a > 0 && (reverseDirection ? currentIndex >= startIndex : currentIndex < endIndex)) {
                Slot slot = (Slot) field_75151_b.get(currentIndex);
                ItemStack stackInSlot = slot.func_75211_c();

                // The isItemValid check means a stack never tops up a slot that would refuse it.
                if (slot.func_75214_a(stackToShift) && stackInSlot != null && stackInSlot.func_77973_b() == stackToShift.func_77973_b()
                    && (!stackToShift.func_77981_g() || stackToShift.func_77960_j() == stackInSlot.func_77960_j())
                    && ItemStack.func_77970_a(stackToShift, stackInSlot)) {

                    // The limit is the smaller of the slot and item limits, but deep storage slots
                    // use their own limit alone. With a limit of 64, a slot holding 60 and 10 to
                    // shift gives a total of 70, so the slot becomes 64 and 6 remain.
                    int maxLimit = Math.min(slot.func_75219_a(), stackToShift.func_77976_d());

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
                        stackToShift.field_77994_a -= maxLimit - stackInSlot.field_77994_a;
                        stackInSlot.field_77994_a = maxLimit;
                        slot.func_75218_e();
                        success = true;
                    }
                }

                if (reverseDirection) currentIndex--;
                else currentIndex++;
            }
        }

        if (stackToShift.field_77994_a > 0) {
            currentIndex = reverseDirection ? endIndex - 1 : startIndex;

            while (reverseDirection ? currentIndex >= startIndex : currentIndex < endIndex) {
                Slot slot = (Slot) field_75151_b.get(currentIndex);
                ItemStack stackInSlot = slot.func_75211_c();

                if (stackInSlot == null && slot.func_75214_a(stackToShift)) {
                    int maxLimit = Math.min(slot.func_75219_a(), stackToShift.func_77976_d());

                    if (slot instanceof SlotDeepStorage) {
                        maxLimit = slot.func_75219_a();
                    }

                    // A stack larger than the limit is split, and only the limit's worth goes into
                    // the slot.
                    if (stackToShift.field_77994_a > maxLimit) {
                        slot.func_75215_d(stackToShift.func_77979_a(maxLimit));
                    } else {
                        slot.func_75215_d(stackToShift.func_77946_l());
                        stackToShift.field_77994_a = 0;
                    }
                    slot.func_75218_e();
                    success = true;
                    // Stops after the first empty slot is filled, so any remainder stays in
                    // stackToShift for the caller.
                    break;
                }

                if (reverseDirection) currentIndex--;
                else currentIndex++;
            }
        }

        return success;
    }
}
