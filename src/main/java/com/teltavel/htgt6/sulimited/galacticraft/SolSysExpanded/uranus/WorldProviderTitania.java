/*
 * Gives the Titania surface world its fixed values: Uranus's sky position, size and ring tilt, the
 * body, the chunk generator and chunk manager classes, core rock as surface block, the Uranus-moon
 * geology, gravity, fall damage, thermal level, day length and which rocket tiers may land.
 * Nothing is computed or stored here. The three static fields it returns are filled by
 * UranusMoonWorlds.init, UranusMoonBlocks.register and BiomeGenSpaceUltimate.initUranusMoons and
 * stay null before those calls.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus;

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

public final class WorldProviderTitania extends AbstractUranusMoonProvider implements SolSysSurface {
    protected float uranusHorizontalAngle() { return 40F; }
    protected float uranusVerticalAngle() { return 45F; }
    protected float uranusSize() { return 22F; }
    /**
     * The same tilt as Umbriel and Oberon; only angles and size differ between the three.
     */
    protected float ringTilt() { return -82F; }
    public CelestialBody getCelestialBody() { return UranusMoonWorlds.titania; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderSolSys.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }
    public Block surfaceBlock() { return UranusMoonBlocks.titaniaCoreRock; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.URANUS_MOONS; }
    public String func_80007_l() { return "Titania"; }
    public float getGravity() { return 0.076F; }
    public float getFallDamageModifier() { return 0.1F; }
    public float getThermalLevelModifier() { return -4.9F; }
    public long getDayLength() { return 208584L; }
    /**
     * Tier 7 or higher passes; tier 6 gets false.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= 7; }

    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.titania; }
    }
}
