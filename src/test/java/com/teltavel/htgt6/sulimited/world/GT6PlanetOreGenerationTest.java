/*
 * Loads chunks in started planet dimensions and scans them for GT6 ore tile entities, naming each
 * ore by the material its metadata indexes. Probe gathers every layer material of the large veins
 * in the planet vein list. It then checks that each ore found in an 80 by 80 area of Gliese 792 c
 * belongs to that set. Veins checks that electrotine and quartzite both occur near the origin of
 * Phobos, Mimas and Gliese 792 c. Results come back as strings, so a mismatch lists the materials
 * found.
 */
package com.teltavel.htgt6.sulimited.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
import gregapi.block.prefixblock.PrefixBlockTileEntity;
import gregapi.data.CS;
import gregapi.worldgen.WorldgenObject;
import gregapi.worldgen.WorldgenOresLarge;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** From the start, the populated chunks of Gliese 792 c hold GT6 ores of the planet lists' veins in its stone. */
class GT6PlanetOreGenerationTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(SULimitedConfig.gliese792CDimensionId);
            // Loading chunks 20 to 25 lets chunks 20 to 24 populate, since a chunk populates once
            // its +x and +z neighbours exist; blocks 320 to 399 lie in chunks 20 to 24.
            for (int cx = 20; cx <= 25; cx++) for (int cz = 20; cz <= 25; cz++) world.func_72964_e(cx, cz);
            TreeSet<String> listed = new TreeSet<>(), found = new TreeSet<>();
            // Only large vein entries count, and all four layer materials of each go into the
            // listed set.
            for (WorldgenObject g : CS.ORE_PLANETS) if (g instanceof WorldgenOresLarge v)
                for (var m : new gregapi.oredict.OreDictMaterial[] {v.mTop, v.mBottom, v.mBetween, v.mSpread}) listed.add(m.mNameInternal);
            for (int x = 320; x < 400; x++) for (int z = 320; z < 400; z++) for (int y = 1; y < 64; y++)
                if (world.func_147439_a(x, y, z) == CS.BlocksGT.ore && world.func_147438_o(x, y, z) instanceof PrefixBlockTileEntity t)
                    found.add(gregapi.oredict.OreDictMaterial.MATERIAL_ARRAY[t.mMetaData].mNameInternal);
            return found.isEmpty() ? "no ores" : listed.containsAll(found) ? "ores of the planet veins" : "other ores " + found;
        }
    }

    /** For Phobos, Mimas and Gliese 792 c, whether their populated chunks hold electrotine and quartz(ite) ores. */
    public static class Veins implements Callable<String> {
        @Override
        public String call() {
            StringBuilder out = new StringBuilder();
            for (int dim : new int[] {SULimitedConfig.phobosDimensionId, SULimitedConfig.mimasDimensionId, SULimitedConfig.gliese792CDimensionId}) {
                World world = DimensionManager.getWorld(dim);
                // Loading chunks -3 to 3 populates the area scanned below, blocks -32 to 31, which
                // lie in chunks -2 to 1.
                for (int cx = -3; cx <= 3; cx++) for (int cz = -3; cz <= 3; cz++) world.func_72964_e(cx, cz);
                TreeSet<String> found = new TreeSet<>();
                for (int x = -32; x < 32; x++) for (int z = -32; z < 32; z++) for (int y = 1; y < 90; y++)
                    if (world.func_147438_o(x, y, z) instanceof PrefixBlockTileEntity t)
                        found.add(gregapi.oredict.OreDictMaterial.MATERIAL_ARRAY[t.mMetaData].mNameInternal);
                // Each planet prints its dimension name, then both, or else the whole set of ores
                // found so the miss is visible.
                out.append(world.field_73011_w.func_80007_l()).append(found.contains("Electrotine") && found.contains("Quartzite") ? " both " : " " + found + " ");
            }
            return out.toString();
        }
    }

    @Test
    void planetsHoldElectrotineBesideQuartz() throws Exception {
        assertEquals("Phobos both Mimas both Gliese 792 c both ", Launched.call(Veins.class));
    }

    @Test
    void populatedPlanetChunksHoldPlanetOres() throws Exception {
        assertEquals("ores of the planet veins", Launched.call(Probe.class));
    }
}
