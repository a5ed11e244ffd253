// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockRedstoneWire extends net.minecraft.block.Block {
    public BlockRedstoneWire() { super(net.minecraft.block.material.Material.field_151594_q); }
    public static boolean func_150174_f(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return false; }
    /** Off while a wire recomputes its level, so it does not count its own power as coming from outside. */
    private boolean wiresProvidePower = true;
    @Override public boolean func_149744_f() { return wiresProvidePower; }
    /** A wire gives its level (its metadata) to every side. */
    @Override public int func_149709_b(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return wiresProvidePower ? a0.func_72805_g(a1, a2, a3) : 0; }
    /** The wire renderer. */
    @Override public int func_149645_b() { return 5; }
    @Override public void func_149726_b(net.minecraft.world.World a0, int a1, int a2, int a3) { if (!a0.field_72995_K) updatePower(a0, a1, a2, a3); }
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { if (!a0.field_72995_K) updatePower(a0, a1, a2, a3); }
    /** The level becomes the strongest power from outside or one less than the strongest wire beside it; a change is passed on to the neighbours. */
    private void updatePower(net.minecraft.world.World a0, int a1, int a2, int a3) {
        wiresProvidePower = false;
        int level = a0.func_94572_D(a1, a2, a3);
        wiresProvidePower = true;
        int[][] sides = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] s : sides) if (a0.func_147439_a(a1 + s[0], a2, a3 + s[1]) == this) level = Math.max(level, a0.func_72805_g(a1 + s[0], a2, a3 + s[1]) - 1);
        level = Math.max(0, Math.min(15, level));
        if (level == a0.func_72805_g(a1, a2, a3)) return;
        a0.func_72921_c(a1, a2, a3, level, 2);
        a0.func_147459_d(a1, a2, a3, this);
    }


}
