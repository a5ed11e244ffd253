/*
 * Opens a handler on a tier-0 fluid cell and fills it with 63 newly registered fluid kinds. It
 * then checks that a 64th kind is refused while a stored kind still takes more and can be drained.
 * After one kind is drained, a freshly opened handler takes the 64th kind and the stack's kind
 * count is 63. A second cell, filtered to water, refuses lava and takes water.
 */
package com.teltavel.htgt6.energistics.storage;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEFluidStack;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** A fluid cell takes at most 63 kinds of fluid and, once filtered, only the filtered ones. */
class LongFluidCellHandlerTest {
    /**
     * The FluidStack's amount of 1 is only a template; the real amount is set as a long.
     */
    private static IAEFluidStack fluid(Fluid fluid, long amount) {
        return AEApi.instance().storage().createFluidStack(new FluidStack(fluid, 1)).setStackSize(amount);
    }

    @SuppressWarnings("unchecked")
    private static IMEInventoryHandler<IAEFluidStack> open(LongFluidCellHandler handler, ItemStack cell) {
        return handler.getCellInventory(cell, null, StorageChannel.FLUIDS);
    }

    @Test
    void theSixtyFourthKindIsRefusedAndAFilterLimitsTheKinds() {
        LongFluidCellHandler handler = new LongFluidCellHandler();
        ItemStack cell = new ItemStack(new ItemHighTierFluidCell(0));
        IMEInventoryHandler<IAEFluidStack> inv = open(handler, cell);
        Fluid[] kinds = new Fluid[64];
        for (int i = 0; i < 64; i++) {
            kinds[i] = new Fluid("cell_rule_fluid_" + i);
            FluidRegistry.registerFluid(kinds[i]);
            // A null leftover means the whole 1000 was stored; the 64th fluid is only registered
            // here, and it is injected later.
            if (i < 63) assertNull(inv.injectItems(fluid(kinds[i], 1000), Actionable.MODULATE, null));
        }
        // With 63 kinds stored, the handler's expected status for the cell is 2.
        assertEquals(2, handler.getStatusForCell(cell, inv));
        // The entire 1000 comes back as leftover, so the 64th kind is refused.
        assertEquals(1000, inv.injectItems(fluid(kinds[63], 1000), Actionable.MODULATE, null).getStackSize());
        // A kind already stored still takes more: kinds[0] goes from 1000 to 1500.
        assertNull(inv.injectItems(fluid(kinds[0], 500), Actionable.MODULATE, null));
        // Asking for 5000 extracts only the 1500 present, which empties that kind and leaves 62
        // kinds.
        assertEquals(1500, inv.extractItems(fluid(kinds[0], 5000), Actionable.MODULATE, null).getStackSize());
        // With 62 kinds left, a newly opened handler on the same stack accepts the 64th fluid in
        // full.
        assertNull(open(handler, cell).injectItems(fluid(kinds[63], 1000), Actionable.MODULATE, null));
        // The "it" short in the cell's NBT then reads 63, matching 62 + 1 kinds.
        assertEquals(63, cell.func_77978_p().func_74765_d("it"));

        ItemStack filtered = new ItemStack(new ItemHighTierFluidCell(1));
        ((ItemHighTierFluidCell) filtered.func_77973_b()).getConfigInventory(filtered).func_70299_a(0, new ItemStack(new Item(), 1, FluidRegistry.getFluidID(FluidRegistry.WATER)));
        IMEInventoryHandler<IAEFluidStack> only = open(handler, filtered);
        // All 10 come back, so lava is refused by the filter.
        assertEquals(10, only.injectItems(fluid(FluidRegistry.LAVA, 10), Actionable.MODULATE, null).getStackSize());
        assertNull(only.injectItems(fluid(FluidRegistry.WATER, 10), Actionable.MODULATE, null));
    }
}
