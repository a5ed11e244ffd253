/*
 * Holds the sawmill's block instances in static fields that are created when the class loads, with
 * the glass taken from the observation glass content. register adds the controller with its
 * tooltip item, the casing, the rib and the tile entity. registerCrafting adds one shaped recipe
 * for ribs.
 */
package com.teltavel.htgt6.common.sawmill;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

/** Blocks and recipes of the precision sawmill. */
public final class PrecisionSawmillContent {
    public static final Block rib = new BlockFormedMachinePart(
            "precision_sawmill_rib",
            "multiblock_v2_mining_rib"
    );

    public static final Block controller = new BlockPrecisionSawmillController();
    public static final Block casing = new BlockPrecisionSawmillCasing();
    /**
     * The glass is the shared observation glass, so register does not register it.
     */
    public static final Block glass = ObservationGlassContent.glass;

    public static void registerCrafting() {
        // Makes four ribs from a three-by-two shape: a column of field_150411_aY on each side and
        // casing in the middle.
        GameRegistry.addRecipe(new ShapedOreRecipe(
                new ItemStack(rib, 4),
                "ICI",
                "ICI",
                'I',
                Blocks.field_150411_aY,
                'C',
                casing
        ));
    }

    private PrecisionSawmillContent() {
    }

    public static void register() {
        GameRegistry.registerBlock(
                controller,
                ItemBlockPrecisionSawmillController.class,
                "precision_sawmill"
        );
        GameRegistry.registerBlock(casing, "precision_sawmill_casing");
        // The tile entity is registered under a namespaced id, which saved worlds use to recreate
        // the tile.
        GameRegistry.registerTileEntity(
                MultiTilePrecisionSawmill.class,
                "htgt6:multi_tile_precision_sawmill"
        );
        GameRegistry.registerBlock(rib, "precision_sawmill_rib");
    }
}
