package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.*;
import cpw.mods.fml.common.registry.EntityRegistry;
import org.junit.jupiter.api.Test;

/** After the start the 1.14-1.20 mobs hold their mod entity ids. */
class Backport120EntitiesTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            EntityRegistry r = EntityRegistry.instance();
            assertEquals(1012, r.lookupModSpawn(EntityFrog119.class, false).modId);
            assertEquals(1015, r.lookupModSpawn(EntitySniffer120.class, false).modId);
            assertEquals(28, r.lookupModSpawn(EntityAxolotl120.class, false).modId);
            assertEquals(46, r.lookupModSpawn(EntityWarden120.class, false).modId);
            assertEquals(1003, r.lookupModSpawn(EntityBee115.class, false).modId);
            assertEquals(1009, r.lookupModSpawn(EntityStrider116.class, false).modId);
            assertSame(Backport120Content.spawnEgg, item("backport_1_20_spawn_egg"));
        }
    }
}
