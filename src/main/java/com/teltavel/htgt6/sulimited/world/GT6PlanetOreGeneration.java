/*
 * Connects the mod's planetary host stones to GregTech 6 ore generation and runs that generation
 * chunk by chunk. registerOreHosts puts each host block into GregTech's stone-to-normal-ore and
 * stone-to-small-ore tables. It must run after the listed block fields are set, because a null
 * block is skipped without any error. generate then fills one chunk: it tries GT6OreGrid first and
 * falls back to GT6WorldGenerator's planet lists only when the grid returns false.
 */
package com.teltavel.htgt6.sulimited.world;

import com.teltavel.htgt6.common.GT6OreGrid;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b.blocks.B_database;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.blocksGliese792C;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars.MarsMoonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor.MinorWorldBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn.SaturnMoonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus.UranusMoonBlocks;

import gregapi.code.ItemStackContainer;
import gregapi.data.CS;
import gregapi.worldgen.GT6WorldGenerator;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public final class GT6PlanetOreGeneration {
    // Dimension type passed to GT6's planet world generator.
    private static final int GT6_PLANET_DIMENSION_TYPE = 5;

    private GT6PlanetOreGeneration() {
    }

    public static void registerOreHosts() {
        // The loop covers the strata block of every SolSysGeology profile, so adding a profile
        // also registers its host without editing this list.
        for (SolSysGeology.Profile profile : SolSysGeology.Profile.values()) {
            registerOreHost(profile.strata);
        }

        registerOreHost(B_database.Gliese792bBasalt);
        registerOreHost(blocksGliese792C.GlieseCstone);
        registerOreHost(SaturnMoonBlocks.mimasCoreRock);
        registerOreHost(SaturnMoonBlocks.tethysAncientIce);
        registerOreHost(SaturnMoonBlocks.dioneRockyIce);
        registerOreHost(SaturnMoonBlocks.rheaRockyIce);
        registerOreHost(SaturnMoonBlocks.iapetusDarkRock);
        registerOreHost(MarsMoonBlocks.phobosStone);
        registerOreHost(MarsMoonBlocks.deimosCoreRock);
        registerOreHost(UranusMoonBlocks.umbrielCoreRock);
        registerOreHost(UranusMoonBlocks.titaniaCoreRock);
        registerOreHost(UranusMoonBlocks.oberonDarkRock);
        registerOreHost(MinorWorldBlocks.arielCore);
        registerOreHost(MinorWorldBlocks.haumeaCore);
        registerOreHost(MinorWorldBlocks.makemakeCore);
        registerOreHost(MinorWorldBlocks.erisCore);
        registerOreHost(MinorWorldBlocks.deeDeeCore);
    }

    private static void registerOreHost(Block block) {
        if (block == null) return;
        // The key uses metadata 0 and a count of 1. Variants of the same block with other metadata
        // are not registered by this call.
        final ItemStackContainer source = new ItemStackContainer(block, 1L, 0L);
        CS.BlocksGT.stoneToNormalOres.put(source, CS.BlocksGT.ore);
        CS.BlocksGT.stoneToSmallOres.put(source, CS.BlocksGT.oreSmall);
    }

    public static void generate(World world, int chunkX, int chunkZ) {
        // A null world is ignored rather than causing a failure. Generation is also skipped when
        // the world has field_72995_K set.
        if (world == null || world.field_72995_K) return;
        // Shifting the chunk coordinates left by 4 gives the block origin: chunk 3 becomes block
        // 48, and chunk -2 becomes block -32.
        if (!GT6OreGrid.generate(world, chunkX << 4, chunkZ << 4)) {
            GT6WorldGenerator.generate(new GT6WorldGenerator.WorldGenContainer(CS.GEN_PLANETS, CS.ORE_PLANETS, GT6_PLANET_DIMENSION_TYPE, world, chunkX << 4, chunkZ << 4));
        }
    }
}
