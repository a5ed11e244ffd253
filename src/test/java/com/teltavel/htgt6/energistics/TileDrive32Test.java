/*
 * Registers water and the high tier fluid cells once for both tests. The first test checks,
 * through AE's cell registry, that the largest cell holds more than an int's range and reads it
 * back. The second checks that a drive on a powered grid lists all 32 of its fluid cells.
 */
package com.teltavel.htgt6.energistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEFluidStack;
import appeng.me.helpers.AENetworkProxy;
import com.teltavel.htgt6.energistics.storage.HighTierFluidCells;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TileDrive32Test {
    @BeforeAll
    static void register() {
        FluidRegistry.registerFluid(FluidRegistry.WATER);
        HighTierFluidCells.register();
    }

    private static IAEFluidStack water(long amount) {
        // The stack is made from 1 mB and then resized, so the amount is set as a long and never
        // goes through the FluidStack's int amount.
        return AEApi.instance().storage().createFluidStack(new FluidStack(FluidRegistry.WATER, 1)).setStackSize(amount);
    }

    @Test
    void largestFluidCellKeepsMoreThanAnIntAndReadsItBack() {
        ItemStack cell = new ItemStack(HighTierFluidCells.CELLS[3]);
        IMEInventoryHandler<IAEFluidStack> inv = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.FLUIDS);
        assertNull(inv.injectItems(water(200_000_000_000L), Actionable.MODULATE, null));
        // 200,000,000,000 fit whole. The next 100,000,000,000 leave 300,000,000,000 -
        // 268,435,456,000 = 31,564,544,000 over, so the cell holds 268,435,456,000, well past
        // Integer.MAX_VALUE.
        IAEFluidStack rest = (IAEFluidStack) inv.injectItems(water(100_000_000_000L), Actionable.MODULATE, null);
        assertEquals(300_000_000_000L - 268_435_456_000L, rest.getStackSize());

        // A fresh handler opened from the same stack reads back the full long amount, and the
        // status it reports for the now full cell is 3.
        IMEInventoryHandler<IAEFluidStack> reopened = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.FLUIDS);
        IAEFluidStack stored = reopened.getAvailableItems(AEApi.instance().storage().createFluidList()).iterator().next();
        assertEquals(268_435_456_000L, stored.getStackSize());
        assertEquals(3, AEApi.instance().registries().cell().getHandler(cell).getStatusForCell(cell, reopened));
    }

    @Test
    void driveHoldsThirtyTwoCellsAndReportsThemToThePoweredNetwork() {
        TileDrive32 drive = new TileDrive32();
        // A new grid with no stored energy lists no cells. Once energy is set, all 32 fluid cells
        // appear and none appear on the item channel.
        drive.getProxy().grid = new AENetworkProxy.Grid();
        assertEquals(0, drive.getCellArray(StorageChannel.FLUIDS).size());
        drive.getProxy().grid.energy.stored = 1000;
        for (int slot = 0; slot < TileDrive32.CELL_COUNT; slot++) {
            // slot % 4 cycles through the four cell kinds, so slot 31 holds CELLS[3], which is
            // empty and reports status 1.
            drive.func_70299_a(slot, new ItemStack(HighTierFluidCells.CELLS[slot % 4]));
        }
        assertEquals(32, drive.getCellArray(StorageChannel.FLUIDS).size());
        assertEquals(0, drive.getCellArray(StorageChannel.ITEMS).size());
        assertEquals(1, drive.getCellStatus(31));
    }
}
