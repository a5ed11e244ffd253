/*
 * Turns a MinorWorlds.Definition into a world provider. Subclasses return the definition and a
 * chunk manager class, and every per-body value here (name, gravity, heat, day length, rocket
 * tier, solar output and body) is read from that definition on each call. Moons get one fixed sky,
 * other bodies get a sky sized from the solar multiplier, and all of them share
 * ChunkProviderMinorWorld.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor;

import com.teltavel.htgt6.sulimited.client.SkyProviderOuterSol;
import com.teltavel.htgt6.sulimited.client.SkyProviderUranusMoon;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.client.IRenderHandler;

abstract class AbstractMinorWorldProvider extends SUWorldProvider {
    protected abstract MinorWorlds.Definition definition();
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createSkyRenderer() {
        // Any Moon gets the same four sky parameters, whichever planet it orbits.
        if (definition().body instanceof Moon) return new SkyProviderUranusMoon(72F, 31F, 32F, -22F);
        // Scales the multiplier by 10 with a floor of 0.28: 0.02 gives 0.2, which is raised to
        // 0.28, while 0.05 gives 0.5.
        return new SkyProviderOuterSol((float)Math.max(0.28D, definition().solarMultiplier * 10.0D));
    }
    public CelestialBody getCelestialBody() { return definition().body; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderMinorWorld.class; }
    public abstract Class<? extends WorldChunkManager> getWorldChunkManagerClass();
    public String func_80007_l() { return definition().name; }
    public float getGravity() { return definition().gravity; }
    public double getMeteorFrequency() { return 7.0D; }
    public float getSoundVolReductionAmount() { return 18.0F; }
    public double getFuelUsageMultiplier() { return 1.0D; }
    /**
     * Ties fall damage to gravity, so a gravity of 0.04 gives 0.05.
     */
    public float getFallDamageModifier() { return definition().gravity * 1.25F; }
    public float getThermalLevelModifier() { return definition().thermal; }
    public float getWindLevel() { return 0.0F; }
    public boolean canRainOrSnow() { return false; }
    public boolean hasSunset() { return false; }
    public long getDayLength() { return definition().dayLength; }
    public boolean hasBreathableAtmosphere() { return false; }
    public boolean canSpaceshipTierPass(int tier) { return tier >= definition().tier; }
    public double getSolarEnergyMultiplier() { return definition().solarMultiplier; }
    /**
     * Floor of 0.025: a multiplier of 0.01 gives 0.018, which is raised to 0.025, while 0.1 gives
     * 0.18.
     */
    public float getSolarSize() { return (float)Math.max(0.025D, definition().solarMultiplier * 1.8D); }
    public Vector3 getFogColor() { return new Vector3(0.012D, 0.014D, 0.018D); }
    public Vector3 getSkyColor() { return new Vector3(0.0D, 0.0D, 0.0D); }
}
