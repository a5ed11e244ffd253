/*
 * Describes Charon's dimension as a set of fixed answers: a client-only sky renderer, the body
 * held in SolSysExpanded.charon, Charon-specific chunk provider and chunk manager classes, and
 * constant physics, lighting and travel values. Apart from the body lookup, every method returns a
 * literal, so nothing varies between worlds or over time.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon;

import com.teltavel.htgt6.sulimited.client.SkyProviderCharon;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.client.IRenderHandler;

public final class WorldProviderCharon extends SUWorldProvider {
    /**
     * Marked client-only, so the sky renderer class is referenced only on the client; each call
     * builds a new SkyProviderCharon.
     */
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createSkyRenderer() { return new SkyProviderCharon(); }
    public CelestialBody getCelestialBody() { return SolSysExpanded.charon; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderCharon.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return WorldChunkManagerCharon.class; }
    public String func_80007_l() { return "Charon"; }
    public float getGravity() { return 0.077F; }
    public double getMeteorFrequency() { return 8.0D; }
    public float getSoundVolReductionAmount() { return 18.0F; }
    public double getFuelUsageMultiplier() { return 1.0D; }
    public float getFallDamageModifier() { return 0.12F; }
    public float getThermalLevelModifier() { return -5.5F; }
    public float getWindLevel() { return 0.0F; }
    public boolean canRainOrSnow() { return false; }
    public boolean hasSunset() { return false; }
    public long getDayLength() { return 153288L; }
    public boolean hasBreathableAtmosphere() { return false; }
    /**
     * Only tier 8 and above pass; a tier 7 ship gets false.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= 8; }
    public double getSolarEnergyMultiplier() { return 0.04D; }
    public float getSolarSize() { return 0.12F; }
    public Vector3 getFogColor() { return new Vector3(0.018D, 0.022D, 0.030D); }
    /**
     * All-zero components give a black sky, unlike the faint non-zero fog color above.
     */
    public Vector3 getSkyColor() { return new Vector3(0.0D, 0.0D, 0.0D); }
}
