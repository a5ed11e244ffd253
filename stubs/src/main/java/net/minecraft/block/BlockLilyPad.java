// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** A lily pad grows on still water (inside the world's height). */
public class BlockLilyPad extends BlockBush {
    @Override protected boolean func_149854_a(Block a0) { return a0 == net.minecraft.init.Blocks.field_150355_j; }
    @Override public boolean func_149718_j(net.minecraft.world.World a0, int a1, int a2, int a3) {
        return a2 >= 0 && a2 < 256 && a0.func_147439_a(a1, a2 - 1, a3).func_149688_o() == net.minecraft.block.material.Material.field_151586_h && a0.func_72805_g(a1, a2 - 1, a3) == 0;
    }
    /** Breaks (dropping itself) when a neighbour changes and it can no longer stay. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { if (!func_149718_j(a0, a1, a2, a3)) a0.func_147480_a(a1, a2, a3, true); }
}
