/*
 * Describes the Deimos dimension: where Mars hangs in its sky and how large it looks, which
 * celestial body it is, and its gravity, fall damage, temperature, day length and rocket gate. Its
 * ground comes from the shared ChunkProviderSolSys through the SolSysSurface answers here, Deimos
 * core rock over the MARS_MOONS strata. Its nested chunk manager reports the Deimos biome.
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

public final class WorldProviderDeimos extends AbstractMarsMoonProvider implements SolSysSurface {
    protected float marsHorizontalAngle() { return -30F; }
    protected float marsVerticalAngle() { return 35F; }
    /**
     * Mars is drawn at size 3.5 here, against 9.0 from Phobos.
     */
    protected float marsSize() { return 3.5F; }
    public CelestialBody getCelestialBody() { return SolSysExpanded.deimos; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderSolSys.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }
    public Block surfaceBlock() { return MarsMoonBlocks.deimosCoreRock; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.MARS_MOONS; }
    public String func_80007_l() { return "Deimos"; }
    public float getGravity() { return 0.015F; }
    public float getFallDamageModifier() { return 0.1F; }
    public float getThermalLevelModifier() { return -1.7F; }
    /**
     * 30357 ticks is about 1.26 standard 24000-tick days, roughly four times Phobos's 7655.
     */
    public long getDayLength() { return 30357L; }
    /**
     * Only rockets of tier 3 or higher pass, so tiers 1 and 2 are refused.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= 3; }

    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.deimos; }
    }
}
