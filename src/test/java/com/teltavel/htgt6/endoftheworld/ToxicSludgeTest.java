/*
 * Places sludge in the future dimension and calls its touch handler directly for a survivor and a
 * cyborg, with their tick counters set by hand. At tick 7 the survivor is spared. At tick 20 the
 * survivor gets poison and slowness, the cyborg gets no poison, and the block has no collision
 * box.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import net.minecraft.potion.Potion;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Toxic sludge poisons and slows a living survivor that stands in it, every twentieth tick, and spares cyborgs. */
class ToxicSludgeTest {
    @Test
    void sludgePoisonsANonCyborgOnly() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            future.func_147465_d(40, 60, 40, EndOfTheWorld.sludge, 0, 2);
            EntitySurvivor survivor = new EntitySurvivor(future);
            EntityCyborg cyborg = new EntityCyborg(future);
            // 7 is not a multiple of twenty, so this touch must add nothing. 20 is, so the touches
            // below take effect.
            survivor.field_70173_aa = 7;
            EndOfTheWorld.sludge.func_149670_a(future, 40, 60, 40, survivor);
            assertFalse(survivor.func_70644_a(Potion.field_76436_u));
            survivor.field_70173_aa = 20;
            cyborg.field_70173_aa = 20;
            EndOfTheWorld.sludge.func_149670_a(future, 40, 60, 40, survivor);
            EndOfTheWorld.sludge.func_149670_a(future, 40, 60, 40, cyborg);
            assertTrue(survivor.func_70644_a(Potion.field_76436_u));
            assertTrue(survivor.func_70644_a(Potion.field_76421_d));
            assertFalse(cyborg.func_70644_a(Potion.field_76436_u));
            // A null collision box means the block does not stop entities moving into it.
            assertNull(EndOfTheWorld.sludge.func_149668_a(future, 40, 60, 40), "entities sink into the sludge");
        }
    }
}
