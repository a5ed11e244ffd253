// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockRailPowered extends net.minecraft.block.BlockRailBase {
    /** Metadata: the rail shape (0 along z, 1 along x) plus bit 8 while powered, by redstone or through up to 8 such rails in a row. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) {
        super.func_149695_a(a0, a1, a2, a3, a4);
        if (a0.field_72995_K || a0.func_147437_c(a1, a2, a3)) return;
        int meta = a0.func_72805_g(a1, a2, a3), shape = meta & 7;
        int dx = shape == 1 ? 1 : 0, dz = shape == 1 ? 0 : 1;
        boolean powered = a0.func_72864_z(a1, a2, a3) || func_150057_a(a0, a1 + dx, a2, a3 + dz, true, 1) || func_150057_a(a0, a1 - dx, a2, a3 - dz, false, 1);
        if (powered != ((meta & 8) != 0)) { a0.func_72921_c(a1, a2, a3, shape | (powered ? 8 : 0), 3); a0.func_147459_d(a1, a2, a3, this); }
    }
    /** Whether the rail at x, y, z is one of these and gets redstone power, itself or through the next rails along the line (a4 the direction), a5 rails away so far. */
    protected boolean func_150057_a(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4, int a5) {
        if (a5 >= 8 || a0.func_147439_a(a1, a2, a3) != this) return false;
        if (a0.func_72864_z(a1, a2, a3)) return true;
        int step = a4 ? 1 : -1;
        return (a0.func_72805_g(a1, a2, a3) & 7) == 1 ? func_150057_a(a0, a1 + step, a2, a3, a4, a5 + 1) : func_150057_a(a0, a1, a2, a3 + step, a4, a5 + 1);
    }


}
