// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** Cactus stays on sand or cactus, with nothing solid beside it. */
public class BlockCactus extends Block {
    public BlockCactus() { super(net.minecraft.block.material.Material.field_151585_k); }
    @Override public boolean func_149742_c(net.minecraft.world.World a0, int a1, int a2, int a3) { return super.func_149742_c(a0, a1, a2, a3) && func_149718_j(a0, a1, a2, a3); }
    @Override public boolean func_149718_j(net.minecraft.world.World a0, int a1, int a2, int a3) {
        for (int[] s : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) if (a0.func_147439_a(a1 + s[0], a2, a3 + s[1]).func_149688_o().func_76220_a()) return false;
        Block below = a0.func_147439_a(a1, a2 - 1, a3);
        return below == this || below == net.minecraft.init.Blocks.field_150354_m;
    }
    /** Breaks (dropping itself) when a neighbour changes and it can no longer stay. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { if (!func_149718_j(a0, a1, a2, a3)) a0.func_147480_a(a1, a2, a3, true); }
}
