/*
 * Places the four accelerator tiers along one row and the three storage tiers on the row above,
 * then casts each tile to the crafting unit type. After one world update it reports each
 * accelerator's value and each storage tile's bytes in mebibytes. The expected values double per
 * accelerator tier and quadruple per storage tier.
 */
package com.teltavel.htgt6.energistics.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, each tier of the registered crafting accelerator and storage blocks gives its tile its own value. */
class BlockExpandedCraftingTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            Block accelerator = GameRegistry.findBlock("HiTech6_Energistics", "crafting_accelerator");
            Block storage = GameRegistry.findBlock("HiTech6_Energistics", "crafting_storage");
            StringBuilder out = new StringBuilder();
            TileExpandedCraftingUnit[] units = new TileExpandedCraftingUnit[7];
            // Each accelerator meta is placed with bit 8 added, e.g. tier 2 as 10; the expected
            // values show each tier still gives its own value.
            for (int meta = 0; meta < 4; meta++) world.func_147465_d(meta, 70, 0, accelerator, meta | 8, 3);
            for (int meta = 0; meta < 3; meta++) world.func_147465_d(meta, 71, 0, storage, meta, 3);
            // Indexes 0 to 3 map to x = i at y = 70, and indexes 4 to 6 map to x = i - 4 at y =
            // 71; for example, i = 5 is storage tier 1 at x = 1.
            for (int i = 0; i < 7; i++) units[i] = (TileExpandedCraftingUnit) world.func_147438_o(i < 4 ? i : i - 4, i < 4 ? 70 : 71, 0);
            world.func_72939_s();
            for (int i = 0; i < 4; i++) out.append(units[i].acceleratorValue()).append(' ');
            // Shifting right by 20 divides by 1,048,576, so 64 means 64 MiB.
            for (int i = 4; i < 7; i++) out.append(((TileExpandedCraftingStorage) units[i]).getStorageBytes() >> 20).append(' ');
            return out.toString().trim();
        }
    }

    @Test
    void eachTierGivesItsTileItsValue() throws Exception {
        assertEquals("8192 16384 32768 65536 64 256 1024", Launched.call(Probe.class));
    }
}
