/*
 * Adjusts the monster spawn list offered for dimension -1 whenever a world's provider is not
 * WorldProviderNether116. Pig zombie entries are swapped for EntityZombifiedPiglin116 with the
 * same weight and group sizes, and a hoglin entry is appended when none is present. The handler
 * takes effect only once an instance is registered on the event bus.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldProviderNether116;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.monster.EntityPigZombie;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.event.world.WorldEvent;

public final class HoglinNether116 {
    @SubscribeEvent
    public void potentialSpawns(WorldEvent.PotentialSpawns e) {
        if (e.world.field_73011_w.field_76574_g != -1 || e.type != EnumCreatureType.monster) {
            return;
        }
        // Worlds whose provider is WorldProviderNether116 keep their list unchanged.
        if (e.world.field_73011_w instanceof WorldProviderNether116) {
            return;
        }
        boolean hoglin = false;
        for (int i = 0; i < e.list.size(); i++) {
            BiomeGenBase.SpawnListEntry entry = (BiomeGenBase.SpawnListEntry) e.list.get(i);
            if (entry.field_76300_b == EntityHoglin116.class) {
                hoglin = true;
            }
            if (entry.field_76300_b == EntityPigZombie.class) {
                // Replacing in place keeps the list size, so the index loop stays valid. Only an
                // exact class match is swapped.
                e.list.set(i, new BiomeGenBase.SpawnListEntry(EntityZombifiedPiglin116.class, entry.field_76292_a, entry.field_76301_c, entry.field_76299_d));
            }
        }
        if (!hoglin) {
            // Weight 5, groups of 3 to 4.
            e.list.add(new BiomeGenBase.SpawnListEntry(EntityHoglin116.class, 5, 3, 4));
        }
    }
}
