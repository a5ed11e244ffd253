package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.world.IBlockAccess;

/**
 * The end rod: a thin rod of 2x15x2 pixels on a 4x1x4 base, lying along the axis of its facing
 * (metadata 0/1 up-down, 2/3 north-south, 4/5 west-east). Drawn in the inventory as well.
 */
public final class EndRodRenderHandler implements ISimpleBlockRenderingHandler {
    private final int renderId;

    public EndRodRenderHandler(int renderId) { this.renderId = renderId; }

    /** The rod and base bounds {minX, minY, minZ, maxX, maxY, maxZ} in pixels for the facing. */
    static float[][] bounds(int meta) {
        float[] rod = {7, 1, 7, 9, 16, 9}, base = {6, 0, 6, 10, 1, 10};
        int facing = meta % 6;
        boolean flip = (facing & 1) == 0;
        float[][] out = {rod.clone(), base.clone()};
        for (float[] b : out) {
            if (flip) { float y0 = 16 - b[4], y1 = 16 - b[1]; b[1] = y0; b[4] = y1; }
            if (facing >= 2) {
                // Turns the vertical box to lie along z (2/3) or x (4/5).
                float[] t = facing < 4 ? new float[] {b[0], b[2], b[1], b[3], b[5], b[4]} : new float[] {b[1], b[0], b[2], b[4], b[3], b[5]};
                System.arraycopy(t, 0, b, 0, 6);
            }
        }
        return out;
    }

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
        for (float[] b : bounds(1)) renderer.func_147782_a(b[0] / 16, b[1] / 16, b[2] / 16, b[3] / 16, b[4] / 16, b[5] / 16);
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        boolean drawn = false;
        for (float[] b : bounds(world.func_72805_g(x, y, z))) {
            renderer.func_147782_a(b[0] / 16, b[1] / 16, b[2] / 16, b[3] / 16, b[4] / 16, b[5] / 16);
            drawn |= renderer.func_147784_q(block, x, y, z);
        }
        return drawn;
    }

    @Override public boolean shouldRender3DInInventory(int modelId) { return modelId == renderId; }
    @Override public int getRenderId() { return renderId; }
}
