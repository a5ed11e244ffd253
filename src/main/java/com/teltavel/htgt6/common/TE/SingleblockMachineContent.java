/*
 * Creates one instance of each single-block machine block when the class is first loaded, and
 * register() hands them to the Forge GameRegistry and binds the generator and assembler tile
 * entity classes to their save ids. Touching any field constructs all six blocks, so they exist
 * before register() runs and can be referenced earlier.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.common.block.hitech6.BlockAssembler;
import com.teltavel.htgt6.common.block.hitech6.BlockMagicEnergyGenerator;
import com.teltavel.htgt6.common.block.hitech6.BlockMetaMachine;
import com.teltavel.htgt6.common.block.hitech6.BlockRadioisotopeGenerator;
import com.teltavel.htgt6.common.block.hitech6.BlockUniversalEngine;
import com.teltavel.htgt6.common.block.hitech6.BlockUniversalGasTurbine;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlockWithMetadata;

/**
 * The single-block machines: each block under the name it gives itself (recipes look the assembler
 * up as "HTGT6:assembler"), with its tile entity.
 */
public final class SingleblockMachineContent {
    public static final Block assembler = new BlockAssembler();
    public static final Block radioisotopeGenerator = new BlockRadioisotopeGenerator();
    public static final Block magicEnergyGenerator = new BlockMagicEnergyGenerator();
    public static final Block universalEngine = new BlockUniversalEngine();
    public static final Block universalGasTurbine = new BlockUniversalGasTurbine();
    public static final Block machine = new BlockMetaMachine();

    private SingleblockMachineContent() {}

    public static void register() {
        GameRegistry.registerBlock(assembler, "assembler");
        GameRegistry.registerBlock(radioisotopeGenerator, "radioisotope_generator");
        GameRegistry.registerBlock(magicEnergyGenerator, "magic_energy_generator");
        GameRegistry.registerBlock(universalEngine, "universal_engine");
        GameRegistry.registerBlock(universalGasTurbine, "universal_gas_turbine");
        // ItemBlockWithMetadata, with the block itself passed as its extra argument, keeps the
        // item's damage value as the placed block's metadata, and BlockMetaMachine picks its tile
        // entity from that metadata.
        GameRegistry.registerBlock(machine, ItemBlockWithMetadata.class, "blockMachine", machine);
        // These id strings are stored with each saved tile entity and used to recreate it on load,
        // so renaming one leaves existing tiles of that kind unloadable.
        GameRegistry.registerTileEntity(TileEntityAssembler.class, "HTGT6_Assembler");
        GameRegistry.registerTileEntity(RadioisotopeGeneratorTE.class, "HTGT6_RadioisotopeGenerator");
        GameRegistry.registerTileEntity(MagicEnergyGeneratorTE.class, "HTGT6_MagicEnergyGenerator");
        GameRegistry.registerTileEntity(UniversalEngineTE.class, "HTGT6_UniversalEngine");
        GameRegistry.registerTileEntity(UniversalGasTurbineTE.class, "HTGT6_UniversalGasTurbine");
    }
}
