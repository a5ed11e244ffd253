/*
 * Renders the waterlogged light block in the world by drawing the vanilla water liquid at its
 * position, and draws nothing in the inventory.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Technical117;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;

/** The waterlogged light block: the light itself is invisible, so only its water is drawn. */
public final class LightWaterRenderer117 implements ISimpleBlockRenderingHandler {
    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        // Draws vanilla water's liquid faces at this position and returns whether anything was
        // drawn.
        return renderer.func_147721_p(Blocks.field_150355_j, x, y, z);
    }

    @Override public boolean shouldRender3DInInventory(int modelId) { return false; }
    /**
     * The block must report this same render id for this handler to be chosen.
     */
    @Override public int getRenderId() { return Technical117.renderId; }
}
