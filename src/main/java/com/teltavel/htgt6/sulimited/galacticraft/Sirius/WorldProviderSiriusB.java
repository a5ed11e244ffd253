/*
 * Connects the planet form of Sirius B to Galacticraft. ChunkProviderSolSys builds its ground,
 * reading surfaceBlock and geology back through SolSysSurface, and the nested ChunkManager gives
 * one biome everywhere. Its environment values are the extremes among the providers in these
 * files.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Sirius;

import com.teltavel.htgt6.sulimited.client.SkyProviderOuterSol;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysSurface;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.block.Block;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.client.IRenderHandler;

/** The crust of the white dwarf Sirius B: crushing gravity, searing heat, Sirius A large in the sky. */
public final class WorldProviderSiriusB extends SUWorldProvider implements SolSysSurface {
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createSkyRenderer() { return new SkyProviderOuterSol(getSolarSize()); }
    public CelestialBody getCelestialBody() { return SiriusSystem.planetSiriusB; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderSolSys.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }
    /**
     * Surface and strata are the same SIRIUS_B block, so every column above bedrock is one rock;
     * the block stays null until SolSysGeology.register has run.
     */
    public Block surfaceBlock() { return SolSysGeology.Profile.SIRIUS_B.strata; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.SIRIUS_B; }
    public String func_80007_l() { return "Sirius B"; }
    /**
     * -0.08 is the most negative gravity here, against -0.016 for Gliese 792 b and -0.004 for c.
     */
    public float getGravity() { return -0.08F; }
    /**
     * The frequency is zero, where the Gliese worlds use 5.0 and 2.0.
     */
    public double getMeteorFrequency() { return 0.0D; }
    public float getSoundVolReductionAmount() { return 20.0F; }
    public double getFuelUsageMultiplier() { return 4.0D; }
    public float getFallDamageModifier() { return 4.0F; }
    public float getThermalLevelModifier() { return 12.0F; }
    public float getWindLevel() { return 0.0F; }
    public boolean canRainOrSnow() { return false; }
    public boolean hasSunset() { return false; }
    /**
     * 24000 ticks is one vanilla day.
     */
    public long getDayLength() { return 24000L; }
    public boolean hasBreathableAtmosphere() { return false; }
    public boolean canSpaceshipTierPass(int tier) { return tier >= SiriusSystem.TIER; }
    public double getSolarEnergyMultiplier() { return 6.0D; }
    /**
     * The 2.5 passed to the sky renderer is the largest solar size of the three providers.
     */
    public float getSolarSize() { return 2.5F; }
    public Vector3 getFogColor() { return new Vector3(0.55D, 0.6D, 0.75D); }
    /**
     * The sky colour is all zero, unlike the tinted skies of the Gliese worlds.
     */
    public Vector3 getSkyColor() { return new Vector3(0.0D, 0.0D, 0.0D); }

    /**
     * Returns the generic spaceUltimate biome for every column.
     */
    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.spaceUltimate; }
    }
}
