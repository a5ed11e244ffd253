/*
 * Describes the Phobos dimension: where Mars hangs in its sky and how large it looks, which
 * celestial body it is, and its gravity, fall damage, temperature, day length and rocket gate. Its
 * ground comes from the shared ChunkProviderSolSys through the SolSysSurface answers here, Phobos
 * stone over the MARS_MOONS strata. Its nested chunk manager reports the Phobos biome.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysSurface;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;

import net.minecraft.block.Block;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;

public final class WorldProviderPhobos extends AbstractMarsMoonProvider implements SolSysSurface {
    protected float marsHorizontalAngle() { return 40F; }
    protected float marsVerticalAngle() { return 55F; }
    /**
     * Mars appears at size 9.0, well over Deimos's 3.5, which matches Phobos orbiting closer.
     */
    protected float marsSize() { return 9.0F; }
    public CelestialBody getCelestialBody() { return SolSysExpanded.phobos; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderSolSys.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }
    public Block surfaceBlock() { return MarsMoonBlocks.phobosStone; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.MARS_MOONS; }
    public String func_80007_l() { return "Phobos"; }
    public float getGravity() { return 0.015F; }
    public float getFallDamageModifier() { return 0.1F; }
    public float getThermalLevelModifier() { return -1.6F; }
    /**
     * 7655 ticks is about 0.32 of a standard 24000-tick day.
     */
    public long getDayLength() { return 7655L; }
    /**
     * Only rockets of tier 3 or higher pass, the same gate as Deimos.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= 3; }

    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.phobos; }
    }
}
