/*
 * Base class for Saturn-moon world providers. Each subclass supplies four floats, and
 * createSkyRenderer passes them to SkyProviderSaturnMoon in this order: horizontal angle, vertical
 * angle, size, ring rotation. Every other environment value is fixed here and shared by each
 * subclass that does not override it, with no breathable air, rain, snow, wind or sunsets.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn;

import com.teltavel.htgt6.sulimited.client.SkyProviderSaturnMoon;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraftforge.client.IRenderHandler;

abstract class AbstractSaturnMoonProvider extends SUWorldProvider {
    @Override
    @SideOnly(Side.CLIENT)
    protected IRenderHandler createSkyRenderer() {
        // The four abstract getters are read only once, when the sky renderer is built. A later
        // change in what they return does not reach a sky that already exists.
        return new SkyProviderSaturnMoon(getSaturnHorizontalAngle(), getSaturnVerticalAngle(), getSaturnSkySize(), getSaturnRingRotation());
    }

    protected abstract float getSaturnHorizontalAngle();
    protected abstract float getSaturnVerticalAngle();
    protected abstract float getSaturnSkySize();
    protected abstract float getSaturnRingRotation();

    public float getSoundVolReductionAmount() {
        return 19.0F;
    }

    public double getFuelUsageMultiplier() {
        return 1.0D;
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

    public boolean hasBreathableAtmosphere() {
        return false;
    }

    public double getMeteorFrequency() {
        return 8.0D;
    }

    public double getSolarEnergyMultiplier() {
        return 0.015D;
    }

    public float getSolarSize() {
        return 0.08F;
    }

    public Vector3 getFogColor() {
        return new Vector3(0.012D, 0.015D, 0.021D);
    }

    public Vector3 getSkyColor() {
        return new Vector3(0.000D, 0.000D, 0.000D);
    }
}
