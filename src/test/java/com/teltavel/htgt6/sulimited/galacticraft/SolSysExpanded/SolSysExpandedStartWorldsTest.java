/*
 * Reads the Proteus, Mimas and Eris dimensions already loaded by the started program and describes
 * one column of each. Each description gives the provider class, whether y 0 is bedrock, whether y
 * 1 is the body's strata block and whether the top non-air block is the expected surface. The
 * three descriptions are joined with commas and compared as one string, so a mismatch shows which
 * body and which layer failed.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor.MinorWorldBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor.MinorWorlds;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus.blocks.ProteusBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn.SaturnMoonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn.SaturnMoonWorlds;
import java.util.concurrent.Callable;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** From the start, Proteus, a Saturn moon and a minor world are loaded as their own dimensions on their own ground. */
class SolSysExpandedStartWorldsTest {
    public static class Probe implements Callable<String> {
        private static String column(CelestialBody body, Block strata, Block surface) {
            // getWorld only returns an already loaded world, so this relies on the start having
            // loaded the dimension.
            World world = DimensionManager.getWorld(body.getDimensionID());
            int top = 255;
            while (world.func_147437_c(3, top, 3)) top--;
            return world.field_73011_w.getClass().getSimpleName() + " " + (world.func_147439_a(3, 0, 3) == Blocks.field_150357_h)
                    + " " + (world.func_147439_a(3, 1, 3) == strata) + " " + (world.func_147439_a(3, top, 3) == surface);
        }

        @Override
        public String call() {
            return column(SolSysExpanded.proteus, SolSysGeology.Profile.PROTEUS.strata, ProteusBlocks.proteusRegolith) + ", "
                    + column(SaturnMoonWorlds.mimas, SolSysGeology.Profile.SATURN_MOONS.strata, SaturnMoonBlocks.mimasCoreRock) + ", "
                    + column(MinorWorlds.eris, SolSysGeology.Profile.MINOR_WORLDS.strata, MinorWorldBlocks.erisCore);
        }
    }

    @Test
    void proteusMimasAndErisGenerateTheirGeology() throws Exception {
        assertEquals("WorldProviderProteus true true true, WorldProviderMimas true true true, WorldProviderEris true true true",
                Launched.call(Probe.class));
    }
}
