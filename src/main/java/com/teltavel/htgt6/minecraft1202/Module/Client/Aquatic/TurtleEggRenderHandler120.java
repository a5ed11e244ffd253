/*
 * Draws turtle eggs as up to four cuboids from REFERENCE_CUBES, the count being the low two
 * metadata bits plus one. For each cuboid it sets the renderer's bounds in 1/16 units and then
 * draws a standard box. The inventory call only sets the bounds of the first egg.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.world.IBlockAccess;

/** Turtle eggs: one to four egg cuboids, as many as the low two metadata bits plus one. */
public final class TurtleEggRenderHandler120 implements ISimpleBlockRenderingHandler {
    /** The egg cuboids {minX, minY, minZ, maxX, maxY, maxZ} in pixels, first egg first. */
    public static final int[][] REFERENCE_CUBES = {
        {5, 0, 4, 9, 7, 8},
        {1, 0, 7, 5, 5, 11},
        {10, 0, 3, 13, 5, 6},
        {6, 0, 9, 10, 4, 13}
    };
    private final int renderId;

    public TurtleEggRenderHandler120(int renderId) { this.renderId = renderId; }

    private static void bounds(RenderBlocks renderer, int[] c) {
        renderer.func_147782_a(c[0] / 16.0D, c[1] / 16.0D, c[2] / 16.0D, c[3] / 16.0D, c[4] / 16.0D, c[5] / 16.0D);
    }

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
        bounds(renderer, REFERENCE_CUBES[0]);
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        // For example, meta 6 gives 6&3 = 2, so three eggs. The mask keeps the count at four or
        // fewer, so the array is never overrun.
        int eggs = (world.func_72805_g(x, y, z) & 3) + 1;
        boolean drawn = false;
        for (int i = 0; i < eggs; i++) {
            bounds(renderer, REFERENCE_CUBES[i]);
            // drawn ends up true if any of the cuboids drew something.
            drawn |= renderer.func_147784_q(block, x, y, z);
        }
        return drawn;
    }

    @Override public boolean shouldRender3DInInventory(int modelId) { return true; }
    @Override public int getRenderId() { return renderId; }
}
