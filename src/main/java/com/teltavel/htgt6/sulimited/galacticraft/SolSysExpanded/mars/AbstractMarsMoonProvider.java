/*
 * Collects the environment values shared by Mars' moons and builds their sky from three numbers
 * each subclass supplies. Gravity, day length, the celestial body and terrain classes are not set
 * here and come from subclasses or SUWorldProvider.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars;

import com.teltavel.htgt6.sulimited.client.SkyProviderMarsMoon;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraftforge.client.IRenderHandler;

/** Shared Mars-system environment. */
abstract class AbstractMarsMoonProvider extends SUWorldProvider {
    /**
     * Calls the three abstract methods each time a renderer is made and passes them in the order
     * horizontal angle, vertical angle, size.
     */
    @SideOnly(Side.CLIENT)
    @Override protected IRenderHandler createSkyRenderer() { return new SkyProviderMarsMoon(marsHorizontalAngle(), marsVerticalAngle(), marsSize()); }
    /**
     * Subclass hooks read here only by createSkyRenderer.
     */
    protected abstract float marsHorizontalAngle();
    protected abstract float marsVerticalAngle();
    protected abstract float marsSize();
    public double getMeteorFrequency() { return 9.0D; }
    public float getSoundVolReductionAmount() { return 20.0F; }
    /**
     * 0.80 is lower than the 1.0 that Charon and the minor worlds return.
     */
    public double getFuelUsageMultiplier() { return 0.80D; }
    public float getWindLevel() { return 0.0F; }
    public boolean canRainOrSnow() { return false; }
    public boolean hasSunset() { return false; }
    public boolean hasBreathableAtmosphere() { return false; }
    public double getSolarEnergyMultiplier() { return 0.82D; }
    public float getSolarSize() { return 0.91F; }
    public Vector3 getFogColor() { return new Vector3(0.012D, 0.009D, 0.008D); }
    public Vector3 getSkyColor() { return new Vector3(0.0D, 0.0D, 0.0D); }
}
