/*
 * Connects Gliese 792 b to Galacticraft and to the shared terrain code. The provider names its
 * body and picks ChunkProviderSolSys, which reads surfaceBlock() and geology() back through the
 * SolSysSurface cast. It also fixes the world's environment numbers. The basalt it returns is the
 * B_database field, which stays null until B_database.register runs, so sysGliese792.init
 * registers blocks before the planet.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b;

import com.teltavel.htgt6.sulimited.client.SkyProviderOuterSol;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b.blocks.B_database;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysSurface;
import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.block.Block;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.client.IRenderHandler;

/** The magma world Gliese 792 b: basalt plains close to its red dwarf. */
public final class WorldProviderGlieseb extends SUWorldProvider implements SolSysSurface {
    /**
     * The sky renderer is built with getSolarSize(), so the 1.4 below also sets how large the star
     * is drawn.
     */
    @Override @SideOnly(Side.CLIENT) protected IRenderHandler createSkyRenderer() { return new SkyProviderOuterSol(getSolarSize()); }
    public CelestialBody getCelestialBody() { return sysGliese792.planetGlieseB; }
    public Class<? extends IChunkProvider> getChunkProviderClass() { return ChunkProviderSolSys.class; }
    public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return WorldChunkManagerGlieseb.class; }
    public Block surfaceBlock() { return B_database.Gliese792bBasalt; }
    public SolSysGeology.Profile geology() { return SolSysGeology.Profile.GLIESE_792; }
    public String func_80007_l() { return "Gliese 792 b"; }
    /**
     * Among the providers in these files, this value sits between Gliese 792 c (-0.004) and Sirius
     * B (-0.08).
     */
    public float getGravity() { return -0.016F; }
    public double getMeteorFrequency() { return 5.0D; }
    public float getSoundVolReductionAmount() { return 10.0F; }
    public double getFuelUsageMultiplier() { return 1.2D; }
    public float getFallDamageModifier() { return 1.2F; }
    public float getThermalLevelModifier() { return 8.0F; }
    public float getWindLevel() { return 0.0F; }
    public boolean canRainOrSnow() { return false; }
    public boolean hasSunset() { return false; }
    /**
     * 96000 ticks is four vanilla 24000-tick days; the same 96000L is registered for planetGlieseB
     * in sysGliese792.
     */
    public long getDayLength() { return 96000L; }
    public boolean hasBreathableAtmosphere() { return false; }
    /**
     * With TIER 8, a tier-7 rocket is refused and tier 8 or higher passes.
     */
    public boolean canSpaceshipTierPass(int tier) { return tier >= sysGliese792.TIER; }
    public double getSolarEnergyMultiplier() { return 1.6D; }
    public float getSolarSize() { return 1.4F; }
    public Vector3 getFogColor() { return new Vector3(0.35D, 0.12D, 0.05D); }
    public Vector3 getSkyColor() { return new Vector3(0.12D, 0.03D, 0.02D); }
}
