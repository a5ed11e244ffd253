/*
 * Rhea's world provider places Saturn and its rings in Rhea's sky, names the body and the
 * SATURN_MOONS geology, and gives gravity, fall damage, temperature, day length and the tier 6
 * rocket gate. It uses the shared ChunkProviderSolSys and supplies Rhea rocky ice as its surface
 * through the SolSysSurface answers. Its nested chunk manager reports the Rhea biome.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysSurface;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;

import net.minecraft.block.Block;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;

public final class WorldProviderRhea extends AbstractSaturnMoonProvider implements SolSysSurface {
    protected float getSaturnHorizontalAngle() { return 20F; }
    protected float getSaturnVerticalAngle() { return 45F; }
    /**
     * Saturn is drawn at size 18 with a ring tilt of -12, between Dione's 24 and -14 and Iapetus's
     * 6 and -8.
     */
    protected float getSaturnSkySize() { return 18F; }
    protected float getSaturnRingRotation() { return -12F; }
    public CelestialBody getCelestialBody() { return SaturnMoonWorlds.rhea; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderSolSys.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }
    public Block surfaceBlock() { return SaturnMoonBlocks.rheaRockyIce; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.SATURN_MOONS; }
    public String func_80007_l() { return "Rhea"; }
    public float getGravity() { return 0.075F; }
    public float getFallDamageModifier() { return 0.1F; }
    public float getThermalLevelModifier() { return -4.3F; }
    /**
     * 108168 ticks is about 4.51 days of 24000 ticks, close to the orbit time 4.52 set in
     * SaturnMoonWorlds.
     */
    public long getDayLength() { return 108168L; }
    public boolean canSpaceshipTierPass(int tier) { return tier >= 6; }

    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.rhea; }
    }
}
