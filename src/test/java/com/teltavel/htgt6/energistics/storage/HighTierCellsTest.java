/*
 * Holds three probes that run inside the launched program. The first fills each high-tier item
 * cell with two kinds of component and reads them back through a freshly opened handler. The
 * second counts each tier's recipes and labels what an empty cell disassembles into. The third has
 * a sneaking player use an empty cell in the air and labels the inventory left behind. Each probe
 * reduces its findings to a short string that its test compares.
 */
package com.teltavel.htgt6.energistics.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEItemStack;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** From the start, each high-tier item cell keeps what it is given in its stack and a reopened cell reads it back. */
class HighTierCellsTest {
    public static class Probe implements Callable<String> {
        @SuppressWarnings("unchecked")
        @Override
        public String call() {
            StringBuilder out = new StringBuilder();
            for (String tier : HighTierCells.TIERS) {
                ItemStack cell = new ItemStack(GameRegistry.findItem("HiTech6_Energistics", "storage_cell_" + tier));
                IMEInventoryHandler<IAEItemStack> inv = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.ITEMS);
                // For the first tier the tier's own component is storage_component_64m itself, so
                // both injections are one item and merge into one stack of 5,000,007, as the
                // expected output shows.
                String[] parts = {"storage_component_64m", "storage_component_" + tier};
                for (int i = 0; i < 2; i++) {
                    ItemStack stack = new ItemStack(GameRegistry.findItem("HiTech6_Energistics", parts[i]), 1);
                    // Index 0 injects 5,000,000 of the 64m component and index 1 injects 7 of the
                    // tier's own component.
                    inv.injectItems(AEApi.instance().storage().createItemStack(stack).setStackSize(i == 0 ? 5_000_000L : 7), Actionable.MODULATE, null);
                }
                // A second handler is opened over the same ItemStack, so whatever it lists must
                // have been written into that stack by the first handler.
                IMEInventoryHandler<IAEItemStack> reopened = AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.ITEMS);
                // Items equal to COMPONENTS[0] print as 64m and anything else prints under the
                // tier name; for example, tier 256m gives "64m=5000000 256m=7".
                for (IAEItemStack stored : reopened.getAvailableItems(AEApi.instance().storage().createItemList()))
                    out.append(stored.getItemStack().func_77973_b() == HighTierCells.COMPONENTS[0] ? "64m" : tier).append('=').append(stored.getStackSize()).append(' ');
            }
            return out.toString().trim();
        }
    }

    @Test
    void eachTierStoresAndReadsBack() throws Exception {
        // Three tiers give five entries because the first tier's two injections are the same item.
        assertEquals("64m=5000007 64m=5000000 256m=7 64m=5000000 1g=7", Launched.call(Probe.class));
    }

    /** Each tier's recipe count, then what an empty cell comes apart into. */
    public static class Parts implements Callable<String> {
        @Override
        public String call() {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < HighTierCells.TIERS.length; i++) {
                ItemHighTierCell cell = HighTierCells.CELLS[i];
                int recipes = 0;
                // Counts every registered recipe whose output item is this cell; a recipe with a
                // null output is skipped before its item is read.
                for (IRecipe recipe : CraftingManager.func_77594_a().func_77592_b()) if (recipe.func_77571_b() != null && recipe.func_77571_b().func_77973_b() == cell) recipes++;
                out.append(recipes);
                // A fresh empty cell is taken apart; each drop is labelled component if it is this
                // tier's component, casing if it is AE2's multi-material item, otherwise other.
                for (ItemStack part : cell.disassemblyDrops(new ItemStack(cell)))
                    out.append(part.func_77973_b() == HighTierCells.COMPONENTS[i] ? " component" : part.func_77973_b() == GameRegistry.findItem("appliedenergistics2", "item.ItemMultiMaterial") ? " casing" : " other");
                out.append(';');
            }
            return out.toString();
        }
    }

    @Test
    void eachTierHasARecipeAndAnEmptyCellGivesItsPartsBack() throws Exception {
        assertEquals("1 component casing;1 component casing;1 component casing;", Launched.call(Parts.class));
    }

    /** A sneaking player right-clicks the air with an empty 64m cell: what is in the inventory afterwards. */
    public static class InTheAir implements Callable<String> {
        @Override
        public String call() {
            // Each run gets a new player with a random UUID in dimension 0.
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0), new GameProfile(UUID.randomUUID(), "unpacker"), new ItemInWorldManager());
            player.func_70095_a(true);
            ItemStack cell = new ItemStack(HighTierCells.CELLS[0]);
            // The cell goes into the first inventory slot, and that same stack is the one used on
            // the next line.
            player.field_71071_by.field_70462_a[0] = cell;
            player.field_71134_c.func_73085_a(player, player.field_70170_p, cell);
            StringBuilder out = new StringBuilder();
            // Every non-null slot is labelled, so the expected "component casing" means the cell
            // itself is gone and exactly those two parts remain.
            for (ItemStack stack : player.field_71071_by.field_70462_a)
                if (stack != null) out.append(stack.func_77973_b() == HighTierCells.COMPONENTS[0] ? "component " : stack.func_77973_b() == GameRegistry.findItem("appliedenergistics2", "item.ItemMultiMaterial") ? "casing " : "other ");
            return out.toString().trim();
        }
    }

    @Test
    void aSneakingClickInTheAirLeavesBothParts() throws Exception {
        assertEquals("component casing", Launched.call(InTheAir.class));
    }
}
