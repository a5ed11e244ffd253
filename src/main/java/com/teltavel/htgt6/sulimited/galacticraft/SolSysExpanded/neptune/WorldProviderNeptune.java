/*
 * Gives Neptune's dimension fixed values: its own sky, a shared cloud renderer, terrain classes,
 * and constant physics, light and travel limits. Rain and snow are allowed for the world as a
 * whole, but per-chunk rain, ice and lightning are refused, which leaves NeptuneStormHandler to
 * set the weather flags and spawn bolts itself.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import com.teltavel.htgt6.sulimited.client.CloudRendererNeptune;
import com.teltavel.htgt6.sulimited.client.SkyProviderNeptune;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.client.IRenderHandler;

public final class WorldProviderNeptune extends SUWorldProvider {
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createSkyRenderer() { return new SkyProviderNeptune(); }
    /**
     * Returns the shared CloudRendererNeptune.INSTANCE instead of a new object per call, unlike
     * the sky renderer above.
     */
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createCloudRenderer() { return CloudRendererNeptune.INSTANCE; }
    public CelestialBody getCelestialBody() { return SolSysExpanded.neptune; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderNeptune.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return WorldChunkManagerNeptune.class; }
    public String func_80007_l() { return "Neptune"; }
    /**
     * Negative, unlike Charon's 0.077.
     */
    public float getGravity() { return -0.012F; }
    /**
     * Zero meteor frequency, against 7.0 to 9.0 for the other bodies here.
     */
    public double getMeteorFrequency() { return 0.0D; }
    public float getSoundVolReductionAmount() { return 1.2F; }
    /**
     * 1.8 is the highest fuel multiplier among these providers; Charon and the minor worlds use
     * 1.0 and the Mars moons use 0.80.
     */
    public double getFuelUsageMultiplier() { return 1.8D; }
    public float getFallDamageModifier() { return 0.65F; }
    public float getThermalLevelModifier() { return -5.35F; }
    public float getWindLevel() { return 12.0F; }
    public int AtmosphericPressure() { return 100; }
    public boolean canRainOrSnow() { return true; }
    public boolean canDoRainSnowIce(Chunk chunk) { return false; }
    public boolean canDoLightning(Chunk chunk) { return false; }
    public boolean hasSunset() { return false; }
    /**
     * 16110 ticks, far shorter than Charon's 153288.
     */
    public long getDayLength() { return 16110L; }
    public boolean hasBreathableAtmosphere() { return false; }
    /**
     * Same tier-8 minimum as Charon.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= 8; }
    public double getSolarEnergyMultiplier() { return 0.030D; }
    public float getSolarSize() { return 0.10F; }
    public Vector3 getFogColor() { return new Vector3(0.025D, 0.110D, 0.290D); }
    /**
     * A non-zero blue, unlike the black skies of the other providers.
     */
    public Vector3 getSkyColor() { return new Vector3(0.035D, 0.190D, 0.480D); }
}
