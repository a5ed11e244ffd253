// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** Flowing liquid: on its tick it runs down into air, or else out sideways one level weaker (metadata up to 7). */
public class BlockDynamicLiquid extends BlockLiquid {
    public BlockDynamicLiquid(net.minecraft.block.material.Material a0) { super(a0); }
    /** Set in the world (a bucket poured, a spread), it flows on its tick. */
    @Override public void func_149726_b(net.minecraft.world.World a0, int a1, int a2, int a3) { super.func_149726_b(a0, a1, a2, a3); a0.func_147464_a(a1, a2, a3, this, func_149738_a(a0)); }
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) {
        int meta = a0.func_72805_g(a1, a2, a3) & 7;
        if (a0.func_147437_c(a1, a2 - 1, a3)) { a0.func_147465_d(a1, a2 - 1, a3, this, 8, 3); return; }
        if (meta >= 7) return;
        for (int[] s : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) if (a0.func_147437_c(a1 + s[0], a2, a3 + s[1])) a0.func_147465_d(a1 + s[0], a2, a3 + s[1], this, meta + 1, 3);
    }
}
