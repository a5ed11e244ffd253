/*
 * Draws a chorus plant as a central cube from 3/16 to 13/16, plus one arm on each side where
 * connects finds a neighbour. A neighbour counts if it is a chorus plant or flower, or, below
 * only, Blocks.field_150377_bs. Each piece sets the renderer bounds and draws a standard box. The
 * inventory call only sets the core's bounds.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;

/**
 * Chorus plants: a 10-pixel core with an arm toward every neighbouring chorus plant or flower (and
 * down toward end stone).
 */
public final class ChorusRenderHandler implements ISimpleBlockRenderingHandler {
    /**
     * Offsets indexed by side: 0 down, 1 up, 2 -z, 3 +z, 4 -x, 5 +x. Both connects and
     * renderWorldBlock depend on this order.
     */
    private static final int[][] DIRS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
    private final int renderId;

    public ChorusRenderHandler(int renderId) { this.renderId = renderId; }

    static boolean connects(IBlockAccess world, int x, int y, int z, int side) {
        Block other = world.func_147439_a(x + DIRS[side][0], y + DIRS[side][1], z + DIRS[side][2]);
        // && binds tighter than ||, so the extra block counts only for side 0.
        return other == CombatContent.chorusPlant || other == CombatContent.chorusFlower || side == 0 && other == Blocks.field_150377_bs;
    }

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
        renderer.func_147782_a(0.1875D, 0.1875D, 0.1875D, 0.8125D, 0.8125D, 0.8125D);
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        double lo = 0.1875D, hi = 0.8125D;
        renderer.func_147782_a(lo, lo, lo, hi, hi, hi);
        boolean drawn = renderer.func_147784_q(block, x, y, z);
        for (int side = 0; side < 6; side++) {
            if (!connects(world, x, y, z, side)) continue;
            int[] d = DIRS[side];
            // On each axis the arm spans 0..lo toward a negative offset, hi..1 toward a positive
            // one, and otherwise the core's lo..hi. For example, side 1 gives x 0.1875..0.8125, y
            // 0.8125..1 and z 0.1875..0.8125.
            renderer.func_147782_a(d[0] < 0 ? 0 : d[0] > 0 ? hi : lo, d[1] < 0 ? 0 : d[1] > 0 ? hi : lo, d[2] < 0 ? 0 : d[2] > 0 ? hi : lo,
                d[0] < 0 ? lo : d[0] > 0 ? 1 : hi, d[1] < 0 ? lo : d[1] > 0 ? 1 : hi, d[2] < 0 ? lo : d[2] > 0 ? 1 : hi);
            drawn |= renderer.func_147784_q(block, x, y, z);
        }
        return drawn;
    }

    @Override public boolean shouldRender3DInInventory(int modelId) { return true; }
    @Override public int getRenderId() { return renderId; }
}
