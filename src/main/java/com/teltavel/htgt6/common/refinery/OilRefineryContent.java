/*
 * Holds the refinery's blocks and residue fluid and registers them with the game and Forge. The
 * blocks are built when the class loads, but residue stays null until register() has run, so it
 * must not be read before then.
 */
package com.teltavel.htgt6.common.refinery;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

public final class OilRefineryContent {
    public static final Block controller = new BlockOilRefineryController();
    public static final Block casing = new BlockFormedMachinePart("oil_refinery_casing", "multiblock_v2_chemical_casing");
    public static final Block frame = new BlockFormedMachinePart("oil_refinery_frame", "multiblock_v2_mining_inner");
    public static final Block machinery = new BlockFormedMachinePart("oil_refinery_machinery", "multiblock_v2_chemical_inner");
    public static Fluid residue;

    public static void register() {
        GameRegistry.registerBlock(controller, ItemBlockOilRefineryController.class, "oil_refinery");
        GameRegistry.registerBlock(casing, "oil_refinery_casing");
        GameRegistry.registerBlock(frame, "oil_refinery_frame");
        GameRegistry.registerBlock(machinery, "oil_refinery_machinery");
        GameRegistry.registerTileEntity(MultiTileOilRefinery.class, "htgt6:oil_refinery");
        // The residue fluid is registered by name and then looked up again, so residue holds
        // whichever instance the registry keeps for that name.
        FluidRegistry.registerFluid(new Fluid("htgt6_refinery_residue").setUnlocalizedName("htgt6_refinery_residue")
                .setDensity(1400).setViscosity(6000));
        residue = FluidRegistry.getFluid("htgt6_refinery_residue");
    }

    private OilRefineryContent() {
    }
}
