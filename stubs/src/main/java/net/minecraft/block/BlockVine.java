// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** Vines tick randomly, and spread down into the air below them on a random tick. */
public class BlockVine extends Block {
    public BlockVine() { super(net.minecraft.block.material.Material.field_151585_k); func_149675_a(true); }
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) {
        if (!a0.field_72995_K && a0.func_147437_c(a1, a2 - 1, a3)) a0.func_147465_d(a1, a2 - 1, a3, this, a0.func_72805_g(a1, a2, a3), 2);
    }
}
