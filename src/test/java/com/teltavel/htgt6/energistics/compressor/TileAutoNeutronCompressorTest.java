/*
 * Registers a compressor recipe that needs 400 of one vanilla item and places an auto neutron
 * compressor. The compressor's proxy gets an in-memory grid with stored energy and a drive holding
 * the first high-tier cell. The probe collects the patterns the compressor offers and pushes a
 * batch one short of the cost, then a full batch. It runs one loader tick and reads the first item
 * in the grid's storage. The result packs the pattern count, both push results, whether the stored
 * item is the new singularity, its count and the compressor's pending value.
 */
package com.teltavel.htgt6.energistics.compressor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import appeng.api.AEApi;
import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.storage.data.IAEItemStack;
import appeng.container.ContainerNull;
import appeng.me.helpers.AENetworkProxy;
import cpw.mods.fml.common.registry.GameRegistry;
import fox.spiteful.avaritia.crafting.CompressorManager;
import fox.spiteful.avaritia.crafting.CompressorRecipe;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** With Avaritia present, the registered auto compressor offers Avaritia's compression and, at the next host tick, stores the singularity it makes. */
class TileAutoNeutronCompressorTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            Item singularity = new Item().func_77655_b("singularity");
            // The cost of 400 lets the two pushes below use 399 and 400, one on each side of it.
            CompressorManager.getRecipes().add(new CompressorRecipe(new ItemStack(singularity), 400, new ItemStack(Items.field_151042_j)));
            World world = DimensionManager.getWorld(0);
            world.func_147465_d(4, 70, 4, GameRegistry.findBlock("HiTech6_Energistics", "auto_neutron_compressor"), 0, 3);
            TileAutoNeutronCompressor compressor = (TileAutoNeutronCompressor) world.func_147438_o(4, 70, 4);
            // The proxy's grid is replaced directly, so energy, members and storage all come from
            // this in-memory grid rather than a built network.
            compressor.getProxy().grid = new AENetworkProxy.Grid();
            compressor.getProxy().grid.energy.stored = 1_000_000;
            // The grid's storage: a drive with a 64M cell on it.
            com.teltavel.htgt6.energistics.TileDrive32 drive = new com.teltavel.htgt6.energistics.TileDrive32();
            drive.getProxy().grid = compressor.getProxy().grid;
            // Adding the drive's proxy to the grid's members lets the grid's storage reach the
            // cell placed in the drive on the next line.
            compressor.getProxy().grid.members.add(drive.getProxy());
            drive.func_70299_a(0, new ItemStack(com.teltavel.htgt6.energistics.storage.HighTierCells.CELLS[0]));
            world.func_72939_s();

            List<ICraftingPatternDetails> offered = new ArrayList<>();
            // Every offered pattern lands in the list; the expected count of 1 means
            // offered.get(0) is the compression pattern.
            compressor.provideCrafting((medium, details) -> offered.add(details));
            InventoryCrafting table = new InventoryCrafting(new ContainerNull(), 1, 1);
            table.func_70299_a(0, new ItemStack(Items.field_151042_j, 399));
            // 399 is one below the recipe's 400, and the expected result for this push is false.
            boolean shortBatch = compressor.pushPattern(offered.get(0), table);
            table.func_70299_a(0, new ItemStack(Items.field_151042_j, 400));
            boolean accepted = compressor.pushPattern(offered.get(0), table);
            // The push only accepts the batch; the singularity is expected in storage only after
            // this host tick, with nothing left pending (null).
            cpw.mods.fml.common.Loader.instance().tick();
            IAEItemStack stored = compressor.getProxy().grid.storage.getItemInventory()
                    .getAvailableItems(AEApi.instance().storage().createItemList()).iterator().next();
            return offered.size() + " " + shortBatch + " " + accepted + " " + (stored.getItemStack().func_77973_b() == singularity)
                    + " " + stored.getStackSize() + " " + compressor.getPending();
        }
    }

    @Test
    void compressesItsInputIntoASingularityInNetworkStorage() throws Exception {
        // The fields read: 1 pattern, short batch refused, full batch accepted, stored item is the
        // singularity, 1 of it, nothing pending.
        assertEquals("1 false true true 1 null", Launched.call(Probe.class));
    }
}
