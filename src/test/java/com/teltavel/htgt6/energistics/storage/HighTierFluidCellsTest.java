package com.teltavel.htgt6.energistics.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEFluidStack;
import cpw.mods.fml.common.registry.GameRegistry;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With ExtraCells present, each registered fluid cell tier keeps what it is given and a reopened cell reads it back. */
class HighTierFluidCellsTest {
    @TempDir
    Path home;

    public static class Probe implements Callable<String> {
        @SuppressWarnings("unchecked")
        @Override
        public String call() {
            StringBuilder out = new StringBuilder();
            for (String tier : new String[] {"16m", "64m", "256m", "1g"}) {
                ItemStack cell = new ItemStack(GameRegistry.findItem("HiTech6_Energistics", "fluid_cell_" + tier));
                IMEInventoryHandler<IAEFluidStack> inv = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.FLUIDS);
                inv.injectItems(AEApi.instance().storage().createFluidStack(new FluidStack(FluidRegistry.LAVA, 1)).setStackSize(3_000_000L), Actionable.MODULATE, null);
                IMEInventoryHandler<IAEFluidStack> reopened = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.FLUIDS);
                IAEFluidStack stored = reopened.getAvailableItems(AEApi.instance().storage().createFluidList()).iterator().next();
                out.append(stored.getFluid().getName()).append('=').append(stored.getStackSize()).append(' ');
            }
            return out.toString().trim();
        }
    }

    @Test
    void eachTierStoresAndReadsBack() throws Exception {
        PrintStream old = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            Launch.run(false, home.toFile(), "default", new ByteArrayInputStream(new byte[0]));
        } finally {
            System.setOut(old);
        }
        Object probe = Class.forName(Probe.class.getName(), true, Launch.classLoader).getDeclaredConstructor().newInstance();
        assertEquals("lava=3000000 lava=3000000 lava=3000000 lava=3000000", ((Callable<?>) probe).call());
    }
}
