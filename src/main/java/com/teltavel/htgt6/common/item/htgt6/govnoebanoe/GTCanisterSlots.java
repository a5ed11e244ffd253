/*
 * Intercepts clicks made with a universal canister held on the cursor over the fluid display slots
 * of a GregTech basic machine GUI. It maps the clicked slot to one of the machine's input or
 * output tanks. On the server, for a plain left or right click, it runs CanisterTransfer.exchange
 * against that tank and then syncs the cursor stack, the inventories and the container.
 */
package com.teltavel.htgt6.common.item.htgt6.govnoebanoe;

import gregapi.gui.ContainerCommon;
import gregapi.gui.Slot_Render;
import gregapi.random.IHasWorldAndCoords;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidTank;

public final class GTCanisterSlots {

    private GTCanisterSlots() {}

    /**
     * Handles a click with a universal canister on a fluid tank slot of a GT basic machine.
     * Returns true if the click was consumed by the canister.
     */
    public static boolean click(Container container, int slotId, int mouseButton, int modifier, EntityPlayer player) {
        if (!(container instanceof ContainerCommon)) return false;
        if (slotId < 0 || slotId >= container.field_75151_b.size()) return false;

        ContainerCommon gt = (ContainerCommon)container;
        if (!(gt.mTileEntity instanceof MultiTileEntityBasicMachine)) return false;

        MultiTileEntityBasicMachine machine = (MultiTileEntityBasicMachine)gt.mTileEntity;
        Slot slot = (Slot)container.field_75151_b.get(slotId);
        if (!(slot instanceof Slot_Render) || slot.field_75224_c != machine || machine.mRecipes == null) return false;

        // Tank slots follow the item slots plus one more slot. With 2 input and 1 output item
        // slots, slot index 4 maps to tankId 0. The ids cover the input tanks first, then the
        // output tanks.
        int tankId = slot.getSlotIndex() - machine.mRecipes.mInputItemsCount - machine.mRecipes.mOutputItemsCount - 1;
        if (tankId < 0 || tankId >= machine.mTanksInput.length + machine.mTanksOutput.length) return false;

        ItemStack stack = player.field_71071_by.func_70445_o();
        if (stack == null || !(stack.func_77973_b() instanceof ItemUniversalCanister)) return false;

        // Only the server changes anything, and only while this container is still the player's
        // open one and the player may still use it.
        if (!player.field_70170_p.field_72995_K && modifier == 0 && (mouseButton == 0 || mouseButton == 1)) {
            if (player.field_71070_bA == container && container.func_75145_c(player)) {
                boolean input = tankId < machine.mTanksInput.length;
                IFluidTank tank = input ? machine.mTanksInput[tankId]
                    : machine.mTanksOutput[tankId - machine.mTanksInput.length];
                FluidStack held = ((ItemUniversalCanister)stack.func_77973_b()).getFluid(stack);
                // Output tanks never accept fluid. An input tank accepts it when the canister is
                // empty, when the tank already holds the same fluid, or when the machine's recipes
                // take the held fluid as input, checked against the stack in the slot right after
                // the item slots.
                boolean canInsert = input && (held == null || tank.getFluid() != null && tank.getFluid().isFluidEqual(held) ||
                    machine.mRecipes.containsInput(held, (IHasWorldAndCoords)gt.mTileEntity, slot.field_75224_c.func_70301_a(
                        machine.mRecipes.mInputItemsCount + machine.mRecipes.mOutputItemsCount)));
                ItemStack result = CanisterTransfer.exchange(stack, CanisterTransfer.tank(tank, canInsert));
                if (result != null) {
                    // The cursor is replaced by whatever deliver returns, and the change is pushed
                    // to the client through the container's change detection.
                    player.field_71071_by.func_70437_b(CanisterTransfer.deliver(stack, result, player));
                    player.field_71071_by.func_70296_d();
                    slot.field_75224_c.func_70296_d();
                    container.func_75142_b();
                }
            }
        }
        return true;
    }
}
