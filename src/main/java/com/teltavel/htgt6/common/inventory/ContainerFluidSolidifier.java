package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.api.hitech6.BaseMachines.ContainerBaseMachine;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.inventory.SlotFurnace;

/**
 * Fluid solidifier screen (176 x 166): the first input slot left of the progress arrow, the first
 * output slot right of it, module and transformer down the right edge, then the player inventory.
 * Progress, max progress and energy are synced by the base container.
 */
public class ContainerFluidSolidifier extends ContainerBaseMachine {
    public ContainerFluidSolidifier(InventoryPlayer playerInv, FluidSolidifierTE te) {
        super(playerInv, te);
        func_75146_a(new Slot(te, FluidSolidifierTE.INPUT_SLOT_START, 48, 26));
        func_75146_a(new SlotFurnace(playerInv.field_70458_d, te, FluidSolidifierTE.OUTPUT_SLOT_START, 104, 26));
        func_75146_a(new Slot(te, FluidSolidifierTE.SLOT_MODULE, 152, 48));
        func_75146_a(new Slot(te, FluidSolidifierTE.SLOT_TRANSFORMER, 134, 48));
        addPlayerInventory(playerInv, 8, 84);
    }
}
