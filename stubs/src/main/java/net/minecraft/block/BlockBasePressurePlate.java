// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public abstract class BlockBasePressurePlate extends net.minecraft.block.Block {
    protected BlockBasePressurePlate(String a0, net.minecraft.block.material.Material a1) { super(a1); func_149658_d(a0); }
    @Override public boolean func_149744_f() { return true; }
    /** 15 on every side while the metadata says pressed. */
    @Override public int func_149709_b(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return a0.func_72805_g(a1, a2, a3) != 0 ? 15 : 0; }
    /** The same, as strong power, to the block beneath only. */
    @Override public int func_149748_c(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return a4 == 1 ? func_149709_b(a0, a1, a2, a3, a4) : 0; }
    /** On the server, a touch on an unpressed plate checks what stands on it. */
    @Override public void func_149670_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.Entity a4) { if (!a0.field_72995_K && a0.func_72805_g(a1, a2, a3) == 0) check(a0, a1, a2, a3); }
    /** A pressed plate checks again at its scheduled tick. */
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) { if (!a0.field_72995_K && a0.func_72805_g(a1, a2, a3) != 0) check(a0, a1, a2, a3); }
    /** A pressed plate checks again every 20 ticks. */
    @Override public int func_149738_a(net.minecraft.world.World a0) { return 20; }
    protected abstract int func_150065_e(net.minecraft.world.World a0, int a1, int a2, int a3);
    /** Presses or releases the plate as what stands on it says, telling its neighbours and the block beneath; schedules the next check while pressed. */
    private void check(net.minecraft.world.World w, int x, int y, int z) {
        boolean pressed = func_150065_e(w, x, y, z) > 0;
        if (pressed != (w.func_72805_g(x, y, z) != 0) && w.func_72921_c(x, y, z, pressed ? 1 : 0, 2)) {
            w.func_147459_d(x, y, z, this);
            w.func_147459_d(x, y - 1, z, this);
            w.func_147458_c(x, y, z, x, y, z);
        }
        if (pressed) w.func_147464_a(x, y, z, this, func_149738_a(w));
    }
}
