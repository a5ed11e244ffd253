/*
 * Checks SU-Limited content inside the started program, each test handing a runnable to
 * Launched.call. A Neptune world with a thunder timer of 5 is sent five world END ticks through
 * the FML bus. Both timers must then read 0 while the world still reports rain and thunder. Sirius
 * B and Gliese 792 b and c are built as fresh worlds and probed for their ground. The galaxy
 * centre layout must move a newly registered centre system exactly once.
 */
package com.teltavel.htgt6.sulimited;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentreMapLayout;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b.blocks.B_database;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.blocksGliese792C;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;
import com.teltavel.htgt6.sulimited.galacticraft.Sirius.SiriusSystem;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.vector.Vector3;
import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

import org.junit.jupiter.api.Test;

class SULimitedProxyTest {
    /**
     * Builds a world straight from the dimension's registered provider, passing null for the other
     * constructor arguments; the assertion fails first if the id was never registered.
     */
    private static World world(int dimension) {
        assertTrue(DimensionManager.isDimensionRegistered(dimension));
        return new World(null, "dim" + dimension, DimensionManager.createProviderFor(dimension), null, null);
    }

    /** Runs inside the started program, whose SU-Limited proxy went through preInit and init. */
    static final class NeptuneStorm implements Runnable {
        @Override
        public void run() {
            World neptune = world(SULimitedConfig.neptuneDimensionId);
            // The thunder flag is switched on with a timer of 5, matching the five END ticks
            // posted below.
            neptune.func_72912_H().func_76069_a(true);
            neptune.func_72912_H().func_76090_f(5);
            // Only handlers on the FML bus see these ticks; the world itself is not ticked.
            for (int i = 0; i < 5; i++) FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, neptune));
            assertEquals(0, neptune.func_72912_H().func_76071_n());
            assertEquals(0, neptune.func_72912_H().func_76083_p());
            assertTrue(neptune.func_72896_J() && neptune.func_72911_I());
        }
    }

    @Test
    void neptuneStormCountsDownOnWorldTicks() throws Exception {
        Launched.call(NeptuneStorm.class);
    }

    static final class SiriusAndGliese implements Runnable {
        @Override
        public void run() {
            // Sirius B's celestial body must carry the dimension id from the config.
            assertEquals(SULimitedConfig.siriusBDimensionId, SiriusSystem.planetSiriusB.getDimensionID());

            World siriusB = world(SULimitedConfig.siriusBDimensionId);
            // At y 10 in column 0,0 the block must be exactly the Sirius B profile's strata block.
            assertSame(SolSysGeology.Profile.SIRIUS_B.strata, siriusB.func_147439_a(0, 10, 0));
            World glieseB = world(SULimitedConfig.gliese792BDimensionId);
            assertSame(sysGliese792.planetGlieseB, ((IGalacticraftWorldProvider) glieseB.field_73011_w).getCelestialBody());
            // Scans down from 255 to the first non-air block in column 0,0, which must be Gliese
            // 792 b basalt.
            int top = 255;
            while (glieseB.func_147437_c(0, top, 0)) top--;
            assertSame(B_database.Gliese792bBasalt, glieseB.func_147439_a(0, top, 0));

            World glieseC = world(SULimitedConfig.gliese792CDimensionId);
            // Column 0,0 must hold water at y 63.
            assertSame(Blocks.field_150355_j, glieseC.func_147439_a(0, 63, 0));
            int floor = 63;
            while (glieseC.func_147439_a(0, floor, 0) == Blocks.field_150355_j || glieseC.func_147439_a(0, floor, 0) == blocksGliese792C.GlieseCPlant) floor--;
            assertSame(blocksGliese792C.GlieseCstone, glieseC.func_147439_a(0, floor, 0));
        }
    }

    @Test
    void siriusBAndGlieseWorldsGetTheirConfiguredDimensionsAndGround() throws Exception {
        Launched.call(SiriusAndGliese.class);
    }

    /** Ra, placed on a galaxy centre, was moved once during the start; a system placed on the centre later gets another free slot, once. */
    static final class CentreLayout implements Runnable {
        @Override
        public void run() {
            SolarSystem ra = GalaxyRegistry.getRegisteredSolarSystems().get("systemAmunRa");
            // Placed at 0.6, 0.8, which is distance 1 from the origin.
            SolarSystem late = new SolarSystem("late_centre_system", "Micro").setMapPosition(new Vector3(0.6, 0.8, 0));
            GalaxyRegistry.registerSolarSystem(late);
            // The first call moves only the late system, since Ra was moved during the start, and
            // returns 1; the second finds nothing to move and returns 0.
            assertEquals(1, GalaxyCentreMapLayout.reserveCentres());
            assertEquals(0, GalaxyCentreMapLayout.reserveCentres());
            Vector3 a = ra.getMapPosition(), b = late.getMapPosition();
            // Both systems end on the circle of radius 6 around the origin and at least 2.5 apart,
            // so they got different slots.
            assertEquals(6, Math.hypot(a.x, a.y), 1e-9);
            assertEquals(6, Math.hypot(b.x, b.y), 1e-9);
            assertTrue(Math.hypot(a.x - b.x, a.y - b.y) >= 2.5);
        }
    }

    @Test
    void systemsOnAGalaxyCentreMoveOnceToFreeSlots() throws Exception {
        Launched.call(CentreLayout.class);
    }
}
