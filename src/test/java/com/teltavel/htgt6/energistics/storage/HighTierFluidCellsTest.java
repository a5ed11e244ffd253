/*
 * For each of four fluid cell tiers, injects 3,000,000 units of lava through one AE cell handler.
 * It then opens a second handler on the same stack and reads back the first fluid listed, giving
 * its name and amount. The expected output shows every tier returning the full amount.
 */
package com.teltavel.htgt6.energistics.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEFluidStack;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** With ExtraCells present, each registered fluid cell tier keeps what it is given and a reopened cell reads it back. */
class HighTierFluidCellsTest {
    public static class Probe implements Callable<String> {
        @SuppressWarnings("unchecked")
        @Override
        public String call() {
            StringBuilder out = new StringBuilder();
            for (String tier : new String[] {"16m", "64m", "256m", "1g"}) {
                ItemStack cell = new ItemStack(GameRegistry.findItem("HiTech6_Energistics", "fluid_cell_" + tier));
                IMEInventoryHandler<IAEFluidStack> inv = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.FLUIDS);
                // The FluidStack's amount of 1 only serves as a template; setStackSize sets the
                // injected amount to 3,000,000, held as a long.
                inv.injectItems(AEApi.instance().storage().createFluidStack(new FluidStack(FluidRegistry.LAVA, 1)).setStackSize(3_000_000L), Actionable.MODULATE, null);
                IMEInventoryHandler<IAEFluidStack> reopened = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.FLUIDS);
                // Only the first listed fluid is read; since one kind was injected, that is the
                // lava.
                IAEFluidStack stored = reopened.getAvailableItems(AEApi.instance().storage().createFluidList()).iterator().next();
                out.append(stored.getFluid().getName()).append('=').append(stored.getStackSize()).append(' ');
            }
            return out.toString().trim();
        }
    }

    @Test
    void eachTierStoresAndReadsBack() throws Exception {
        // Four tiers give four identical entries, each with the whole 3,000,000 kept.
        assertEquals("lava=3000000 lava=3000000 lava=3000000 lava=3000000", Launched.call(Probe.class));
    }
}
