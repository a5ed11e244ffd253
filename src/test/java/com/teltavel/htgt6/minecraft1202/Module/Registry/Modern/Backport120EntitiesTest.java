/*
 * Runs two probes through Launched.call. Spawns sums spawn-list weights per biome, category and
 * mob class into one space-separated string, which the test compares with a fixed expectation.
 * Probe checks the mod entity ids that EntityRegistry reports for six mob classes, and that the
 * spawn egg is the item registered under its name.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.*;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDolphin120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntitySeaTurtle;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnHusk;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnCategories118;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeRegistry120;
import cpw.mods.fml.common.registry.EntityRegistry;
import java.util.concurrent.Callable;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;
import org.junit.jupiter.api.Test;

/** After the start the 1.14-1.20 mobs hold their mod entity ids. */
class Backport120EntitiesTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    /** The sea mobs, the polar bear and the husk are in their biomes' spawn lists (fish in the water-ambient category); the Futura copies hold frog, parrot and fox once. */
    @Test
    void mobsSpawnInTheirBiomes() throws Exception {
        // The twelve numbers follow the order of the terms in Spawns.call. The fifth value, 0, is
        // cod in the ocean's plain water-creature list, so cod may appear only in the
        // water-ambient category. The last three are weights that would double if a Futura copy
        // listed its mob twice.
        assertEquals("15 15 5 25 0 2 5 1 80 10 40 8", Launched.call(Spawns.class));
    }

    static class Spawns implements Callable<String> {
        /**
         * Custom categories have no list of their own, so for them the biome's water-creature list
         * is read. That list is then passed through SpawnCategories118.filter with the requested
         * type. The method sums the weights of entries whose class is exactly the mob; subclasses
         * are not counted, and no match gives 0.
         */
        private static int weight(BiomeGenBase biome, EnumCreatureType type, Class<?> mob) {
            int sum = 0;
            for (Object o : SpawnCategories118.filter(biome.func_76747_a(SpawnCategories118.custom(type) ? EnumCreatureType.waterCreature : type), type))
                if (((BiomeGenBase.SpawnListEntry) o).field_76300_b == mob) sum += ((BiomeGenBase.SpawnListEntry) o).field_76292_a;
            return sum;
        }

        public String call() {
            // fish is the custom water-ambient category and water is the vanilla one, so cod can
            // be checked in both.
            EnumCreatureType fish = SpawnCategories118.WATER_AMBIENT, water = EnumCreatureType.waterCreature;
            BiomeGenBase ocean = BiomeGenBase.field_76771_b;
            return weight(ocean, fish, EntityAquaticFish120.Cod.class) + " " + weight(BiomeGenBase.field_76781_i, fish, EntityAquaticFish120.Salmon.class)
                + " " + weight(ocean, fish, EntityAquaticFish120.Pufferfish.class) + " " + weight(ocean, fish, EntityAquaticFish120.Tropical.class)
                + " " + weight(ocean, water, EntityAquaticFish120.Cod.class) + " " + weight(ocean, water, EntityDolphin120.class)
                + " " + weight(BiomeGenBase.field_76787_r, EnumCreatureType.creature, EntitySeaTurtle.class)
                + " " + weight(BiomeGenBase.field_76774_n, EnumCreatureType.creature, EntityFrostburnPolarBear.class)
                + " " + weight(BiomeGenBase.field_76769_d, EnumCreatureType.monster, EntityFrostburnHusk.class)
                + " " + weight(FuturaBiomeRegistry120.get(5001), EnumCreatureType.creature, EntityFrog119.class)
                + " " + weight(FuturaBiomeRegistry120.get(5000), EnumCreatureType.creature, EntityParrot120.class)
                + " " + weight(FuturaBiomeRegistry120.get(5004), EnumCreatureType.creature, EntityFox114.class);
        }
    }

    static class Probe implements Runnable {
        public void run() {
            EntityRegistry r = EntityRegistry.instance();
            // A class with no mod registration would make lookupModSpawn return null, and reading
            // modId would then fail with a NullPointerException rather than a clean assertion.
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
