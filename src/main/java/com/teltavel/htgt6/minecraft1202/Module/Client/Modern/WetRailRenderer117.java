/*
 * Renders rails under the render id kept in Rails117. In the water pass it draws water at the rail
 * through the waterlogging-aware access; otherwise it draws the normal minecart track.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRailBase;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;

public final class WetRailRenderer117 implements ISimpleBlockRenderingHandler {
    /**
     * Draws nothing in inventories, matching shouldRender3DInInventory returning false.
     */
    @Override public void renderInventoryBlock(Block block, int meta, int model, RenderBlocks renderer) {}

    @Override public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int model, RenderBlocks renderer) {
        // The water branch runs for every rail drawn in pass 1, and restores the renderer's block
        // access afterwards.
        if (ShapeWaterRenderer116.waterPass()) {
            IBlockAccess saved = renderer.field_147845_a;
            renderer.field_147845_a = new ShapeWaterRenderer116.Access(world, y);
            try { return renderer.func_147721_p(Blocks.field_150355_j, x, y, z); }
            finally { renderer.field_147845_a = saved; }
        }
        return renderer.func_147766_a((BlockRailBase) block, x, y, z);
    }

    @Override public boolean shouldRender3DInInventory(int model) { return false; }
    @Override public int getRenderId() { return Rails117.renderId; }
}
