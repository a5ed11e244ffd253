/*
 * Connects Gliese 792 c to Galacticraft. Its terrain comes from ChunkProviderGliesec, which floods
 * the shared rocky ground to sea level, and its biome comes from the nested ChunkManager, which
 * returns one biome everywhere. The surface stone and the plant used by the generator are fields
 * of blocksGliese792C, filled by its register(), which sysGliese792.init calls before the planet
 * is set up.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c;

import com.teltavel.htgt6.sulimited.client.SkyProviderOuterSol;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.blocksGliese792C;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;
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

/** The ocean world Gliese 792 c in its star's habitable zone. */
public final class WorldProviderGliesec extends SUWorldProvider implements SolSysSurface {
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createSkyRenderer() { return new SkyProviderOuterSol(getSolarSize()); }
    public CelestialBody getCelestialBody() { return sysGliese792.planetGlieseC; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderGliesec.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }
    /**
     * This is null until blocksGliese792C.register has run; ChunkProviderSolSys reads it for the
     * top four blocks of each column.
     */
    public Block surfaceBlock() { return blocksGliese792C.GlieseCstone; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.GLIESE_792; }
    public String func_80007_l() { return "Gliese 792 c"; }
    public float getGravity() { return -0.004F; }
    public double getMeteorFrequency() { return 2.0D; }
    public float getSoundVolReductionAmount() { return 1.0F; }
    public double getFuelUsageMultiplier() { return 1.05D; }
    public float getFallDamageModifier() { return 1.05F; }
    public float getThermalLevelModifier() { return 0.5F; }
    public float getWindLevel() { return 2.0F; }
    /**
     * Unlike Gliese 792 b and Sirius B, this world allows rain and snow and has sunsets.
     */
    public boolean canRainOrSnow() { return true; }
    public boolean hasSunset() { return true; }
    /**
     * 38000 ticks is a little over one and a half vanilla days; it matches the 38000L in
     * planetGlieseC's BodiesData.
     */
    public long getDayLength() { return 38000L; }
    public boolean hasBreathableAtmosphere() { return false; }
    /**
     * This is the same TIER 8 gate as Gliese 792 b, so tier 8 and above pass.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= sysGliese792.TIER; }
    public double getSolarEnergyMultiplier() { return 0.9D; }
    public float getSolarSize() { return 0.9F; }
    public Vector3 getFogColor() { return new Vector3(0.25D, 0.35D, 0.5D); }
    public Vector3 getSkyColor() { return new Vector3(0.2D, 0.3D, 0.5D); }

    /**
     * Gives every column the glieseC biome regardless of position.
     */
    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.glieseC; }
    }
}
