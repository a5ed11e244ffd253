// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** A mushroom stays inside the world's height on a solid block. */
public class BlockMushroom extends BlockBush {
    @Override public boolean func_149718_j(net.minecraft.world.World a0, int a1, int a2, int a3) {
        return a2 >= 0 && a2 < 256 && a0.func_147439_a(a1, a2 - 1, a3).func_149662_c();
    }
    /** Breaks (dropping itself) when a neighbour changes and it can no longer stay. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { if (!func_149718_j(a0, a1, a2, a3)) a0.func_147480_a(a1, a2, a3, true); }
}
