/*
 * Defines the world provider for Proteus: it ties SolSysExpanded.proteus to its chunk provider and
 * chunk manager classes and returns fixed values for gravity, fall damage, temperature, solar
 * power, day length, fog and sky colour. The renderer getters inherited from SUWorldProvider call
 * createSkyRenderer only on the client, and only while no sky renderer is set, so
 * SkyProviderProteus is built once per provider.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus;

import com.teltavel.htgt6.sulimited.client.SkyProviderProteus;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.client.IRenderHandler;

public final class WorldProviderProteus extends SUWorldProvider {

    @Override
    @SideOnly(Side.CLIENT)
    protected IRenderHandler createSkyRenderer() {
        return new SkyProviderProteus();
    }

    public CelestialBody getCelestialBody() {
        return SolSysExpanded.proteus;
    }

    public Class<? extends IChunkProvider> getChunkProviderClass() {
        return ChunkProviderProteus.class;
    }

    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() {
        return WorldChunkManagerProteus.class;
    }

    public String func_80007_l() {
        return "Proteus";
    }

    public float getGravity() {
        return 0.079F;
    }

    public double getMeteorFrequency() {
        return 15.0D;
    }

    public float getSoundVolReductionAmount() {
        return 20.0F;
    }

    public double getFuelUsageMultiplier() {
        return 1.15D;
    }

    public float getFallDamageModifier() {
        return 0.05F;
    }

    public float getThermalLevelModifier() {
        return -5.55F;
    }

    public float getWindLevel() {
        return 0.0F;
    }

    public boolean canRainOrSnow() {
        return false;
    }

    public boolean hasSunset() {
        return false;
    }

    public long getDayLength() {
        return 26928L;
    }

    public boolean hasBreathableAtmosphere() {
        return false;
    }

    public boolean canSpaceshipTierPass(int tier) {
        // Only rockets of tier 7 or above may travel here: tier 6 gives false, while tier 7 or 8
        // gives true.
        return tier >= 7;
    }

    public double getSolarEnergyMultiplier() {
        return 0.03D;
    }

    public float getSolarSize() {
        return 0.1F;
    }

    public Vector3 getFogColor() {
        // A new Vector3 is built on each call, so a caller that changes the returned vector does
        // not alter later results.
        return new Vector3(0.008D, 0.010D, 0.016D);
    }

    public Vector3 getSkyColor() {
        // With all three components at zero, the sky is black.
        return new Vector3(0.000D, 0.000D, 0.000D);
    }
}
