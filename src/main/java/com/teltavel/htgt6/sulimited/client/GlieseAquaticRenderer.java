/*
 * Block render handler for the Gliese 792 c plants. register obtains a render id once and stores
 * it in BlockGlieseCPlant.renderType, so the block is routed to this handler. renderWorldBlock
 * draws the plant, then water at the same position. For the water pass it swaps the renderer's
 * world view for a GlieseWaterloggedAccess that wraps the real world and water, and restores the
 * real view afterwards.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.BlockGlieseCPlant;
import com.teltavel.htgt6.sulimited.world.GlieseWaterloggedAccess;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.client.registry.RenderingRegistry;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;

/**
 * Draws Gliese 792 c's sea plants standing in water: the plant as crossed squares, then the water
 * of its own block, rendered through GlieseWaterloggedAccess so the plant reads as water around it.
 */
public final class GlieseAquaticRenderer implements ISimpleBlockRenderingHandler {
    public static int renderId = -1;

    public static void register() {
        // A second call would take a fresh id and register a second handler, so registering twice
        // is ignored.
        if (renderId >= 0) return;
        renderId = RenderingRegistry.getNextAvailableRenderId();
        RenderingRegistry.registerBlockHandler(new GlieseAquaticRenderer());
        BlockGlieseCPlant.renderType = renderId;
    }

    /**
     * Nothing is drawn in inventories, and shouldRender3DInInventory returns false to match.
     */
    @Override public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) { }

    @Override public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        boolean drawn = renderer.func_147746_l(block, x, y, z);
        // The renderer's original world view is kept here so it can be put back after the water
        // pass.
        IBlockAccess previous = renderer.field_147845_a;
        renderer.field_147845_a = new GlieseWaterloggedAccess(world, Blocks.field_150355_j);
        // The finally restores the original view even if the water pass throws, so later blocks
        // drawn by the same renderer do not read through the wrapper.
        try {
            // The |= reports the block as drawn when either the plant pass or the water pass drew
            // something.
            drawn |= renderer.func_147721_p(Blocks.field_150355_j, x, y, z);
        } finally {
            renderer.field_147845_a = previous;
        }
        return drawn;
    }

    @Override public boolean shouldRender3DInInventory(int modelId) { return false; }
    @Override public int getRenderId() { return renderId; }
}
