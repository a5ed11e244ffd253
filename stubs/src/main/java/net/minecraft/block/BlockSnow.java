// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** A snow layer stands on leaves, on a full layer (metadata 7), or on a block that is opaque and blocks movement, but never on ice or packed ice. */
public class BlockSnow extends net.minecraft.block.Block {
    public BlockSnow() { super(net.minecraft.block.material.Material.field_151576_e); }
    @Override public boolean func_149742_c(net.minecraft.world.World a0, int a1, int a2, int a3) {
        Block below = a0.func_147439_a(a1, a2 - 1, a3);
        if (below == net.minecraft.init.Blocks.field_150432_aD || below == net.minecraft.init.Blocks.field_150403_cj) return false;
        if (below.isLeaves(a0, a1, a2 - 1, a3)) return true;
        if (below == this) return (a0.func_72805_g(a1, a2 - 1, a3) & 7) == 7;
        return below.func_149662_c() && below.func_149688_o().func_76230_c();
    }
}
