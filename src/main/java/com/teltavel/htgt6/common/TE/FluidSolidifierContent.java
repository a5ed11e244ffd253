/*
 * Creates the solidifier's three blocks once, when the class is first loaded, and register()
 * records them and the tile entity under fixed names.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.common.block.hitech6.BlockFluidSolidifier;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

/** The fluid solidifier's controller, casing and rib, under the names its assembly recipes use. */
public final class FluidSolidifierContent {
    public static final Block controller = new BlockFluidSolidifier();
    public static final Block casing = new BlockFluidSolidifierCasing(false);
    public static final Block rib = new BlockFluidSolidifierCasing(true);

    private FluidSolidifierContent() {}

    /**
     * The registry names here are the lookup keys other code uses, so renaming one breaks recipes
     * that refer to it.
     */
    public static void register() {
        GameRegistry.registerBlock(controller, "BlockSolidifier");
        GameRegistry.registerBlock(casing, "fluid_solidifier_casing");
        GameRegistry.registerBlock(rib, "fluid_solidifier_rib");
        // Tile entities of this class are saved and loaded under this id.
        GameRegistry.registerTileEntity(FluidSolidifierTE.class, "htgt6:fluid_solidifier");
    }
}
