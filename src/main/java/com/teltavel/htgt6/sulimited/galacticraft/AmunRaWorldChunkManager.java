package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;
import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;
import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.DimensionManager;

/**
 * The biome source the coremod puts in place of AmunRa's own for AmunRa's world providers: a planet of the Ra system
 * has SU-Limited's biome of its name (Horus, Neper, Maahes, Seth, Anubis), any other body Space Ultimate. The provider
 * builds it without arguments, so it finds its body through the loaded world whose provider holds it.
 */
public class AmunRaWorldChunkManager extends WorldChunkManagerSpace {
    private BiomeGenBase biome;

    @Override
    public BiomeGenBase getBiome() {
        if (biome == null) for (WorldServer world : DimensionManager.getWorlds())
            if (world.field_73011_w.field_76578_c == this && world.field_73011_w instanceof IGalacticraftWorldProvider space) biome = ra(space.getCelestialBody().getName());
        return biome != null ? biome : BiomeGenSpaceUltimate.spaceUltimate;
    }

    private static BiomeGenBase ra(String body) {
        for (BiomeGenBase ra : new BiomeGenBase[] {BiomeGenSpaceUltimate.raHorus, BiomeGenSpaceUltimate.raNeper, BiomeGenSpaceUltimate.raMaahes,
                BiomeGenSpaceUltimate.raSeth, BiomeGenSpaceUltimate.raAnubis})
            if (ra != null && ra.field_76791_y.equalsIgnoreCase(body)) return ra;
        return BiomeGenSpaceUltimate.spaceUltimate;
    }
}
