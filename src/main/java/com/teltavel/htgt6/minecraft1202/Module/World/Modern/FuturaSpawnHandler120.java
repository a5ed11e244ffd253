package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;

/**
 * Natural spawns in a Futura save's overworlds follow the 3D biome at the spawn spot: a mob that biome lists
 * under no creature type is refused, so cave biomes keep only their own creatures and the Deep
 * Dark (5011) stays free of spawns.
 */
public final class FuturaSpawnHandler120 {
    @SubscribeEvent
    public void checkSpawn(LivingSpawnEvent.CheckSpawn event) {
        World world = event.world;
        if (world == null || world.field_72995_K || event.entityLiving == null
                || !FuturaWorldType120.isFutura(world) || !HiTech6MultiWorld.isOverworld(world)) return;
        int x = MathHelper.func_76128_c(event.x);
        int y = MathHelper.func_76128_c(event.y);
        int z = MathHelper.func_76128_c(event.z);
        BiomeGenBase biome = FuturaCaveCreatureSpawns120.biomeAt(world, x, y, z);
        if (biome == null) return;
        Class<?> type = event.entityLiving.getClass();
        // Cave water creatures come from the cave tables, as the chunk provider hands them out:
        // the lush table in lush caves, glow squid (the dripstone table) everywhere else.
        java.util.List<?> caveWater = biome.field_76756_M == 5009
                ? FuturaCaveCreatureSpawns120.LUSH_WATER : FuturaCaveCreatureSpawns120.DRIPSTONE_WATER;
        if (biome.field_76756_M == 5011 || !lists(biome, type) && !listed(caveWater, type)) {
            event.setResult(Event.Result.DENY);
        }
    }

    private static boolean lists(BiomeGenBase biome, Class<?> type) {
        for (EnumCreatureType creatureType : EnumCreatureType.values()) {
            if (listed(biome.func_76747_a(creatureType), type)) return true;
        }
        return false;
    }

    private static boolean listed(java.util.List<?> entries, Class<?> type) {
        if (entries == null) return false;
        for (Object entry : entries) {
            if (entry instanceof BiomeGenBase.SpawnListEntry
                    && ((BiomeGenBase.SpawnListEntry) entry).field_76300_b == type) return true;
        }
        return false;
    }
}
