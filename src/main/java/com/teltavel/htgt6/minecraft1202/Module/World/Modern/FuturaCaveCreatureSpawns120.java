package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowSquid120;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.BiomeGenBase.SpawnListEntry;

/**
 * Water-creature spawn tables of the Futura cave biomes: lush caves (5009) hold tropical fish,
 * axolotls and glow squid, dripstone caves (5010) glow squid only; every other underground
 * water gets glow squid added to its biome's own list.
 */
public final class FuturaCaveCreatureSpawns120 {
    public static final List<SpawnListEntry> LUSH_WATER = Collections.unmodifiableList(list(
            new SpawnListEntry(EntityAquaticFish120.Tropical.class, 25, 8, 8),
            new SpawnListEntry(EntityAxolotl120.class, 10, 4, 6),
            glowSquid()));
    public static final List<SpawnListEntry> DRIPSTONE_WATER = Collections.unmodifiableList(list(glowSquid()));

    private static SpawnListEntry glowSquid() {
        return new SpawnListEntry(EntityGlowSquid120.class, 10, 4, 6);
    }

    private static List<SpawnListEntry> list(SpawnListEntry... entries) {
        List<SpawnListEntry> list = new ArrayList<SpawnListEntry>();
        Collections.addAll(list, entries);
        return list;
    }

    /** The biome's own water creatures plus glow squid. */
    public static List withGlowSquid(List biomeList) {
        List result = new ArrayList();
        if (biomeList != null) result.addAll(biomeList);
        result.add(glowSquid());
        return result;
    }

    /** The 3D biome at a block: the Futura biome volume where one exists, otherwise the surface biome. */
    public static BiomeGenBase biomeAt(World world, int x, int y, int z) {
        if (world == null) return null;
        BiomeGenBase biome = FuturaWorldType120.isFutura(world) ? FuturaBiomeVolume118.biomeAt(world, x, y, z) : null;
        return biome != null ? biome : world.func_72807_a(x, z);
    }

    private FuturaCaveCreatureSpawns120() {}
}
