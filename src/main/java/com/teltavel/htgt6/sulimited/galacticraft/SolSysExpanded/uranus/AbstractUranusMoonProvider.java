/*
 * Base class for Uranus-moon world providers. Subclasses give the horizontal and vertical sky
 * angle, the size and the ring tilt, and createSkyRenderer passes them in that order to
 * SkyProviderUranusMoon. The remaining values, from meteor frequency to fog colour, are fixed here
 * for each subclass that does not override them, with no wind, weather, sunset or breathable air.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus;

import com.teltavel.htgt6.sulimited.client.SkyProviderUranusMoon;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraftforge.client.IRenderHandler;

abstract class AbstractUranusMoonProvider extends SUWorldProvider {
    @Override
    @SideOnly(Side.CLIENT)
    protected IRenderHandler createSkyRenderer() {
        // The four values are read only when the sky renderer is created, so a later change in
        // what they return does not reach a sky that has already been built.
        return new SkyProviderUranusMoon(
            uranusHorizontalAngle(),
            uranusVerticalAngle(),
            uranusSize(),
            ringTilt()
        );
    }

    protected abstract float uranusHorizontalAngle();
    protected abstract float uranusVerticalAngle();
    protected abstract float uranusSize();
    protected abstract float ringTilt();

    public double getMeteorFrequency() {
        return 7.0D;
    }

    public float getSoundVolReductionAmount() {
        return 20.0F;
    }

    public double getFuelUsageMultiplier() {
        return 1.05D;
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

    public double getSolarEnergyMultiplier() {
        return 0.0037D;
    }

    public float getSolarSize() {
        return 0.04F;
    }

    public Vector3 getFogColor() {
        return new Vector3(0.006D, 0.008D, 0.011D);
    }

    public Vector3 getSkyColor() {
        return new Vector3(0.000D, 0.000D, 0.000D);
    }
}
