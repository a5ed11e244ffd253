// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityFallingBlock extends net.minecraft.entity.Entity {
    public EntityFallingBlock(net.minecraft.world.World a0) { super(a0); field_70156_m = true; }
    public int field_145812_b;
    private net.minecraft.block.Block block;
    public int field_145814_a;
    public net.minecraft.block.Block func_145805_f() { return block; }
    public EntityFallingBlock(net.minecraft.world.World a0, double a1, double a2, double a3, net.minecraft.block.Block a4, int a5) { this(a0); func_70107_b(a1, a2, a3); block = a4; field_145814_a = a5; }
    public void func_145806_a(boolean a0) { }
    /** Falls (counting ticks in field_145812_b); on the server the source block is taken on the first tick, and on landing the block is placed where there is room, and a falling block's landing (func_149828_a) follows. */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        if (block == null || block.func_149688_o() == net.minecraft.block.material.Material.field_151579_a) { func_70106_y(); return; }
        field_145812_b++;
        field_70181_x -= 0.04D;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.98D; field_70181_x *= 0.98D; field_70179_y *= 0.98D;
        if (field_70170_p.field_72995_K) return;
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70163_u), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        if (field_145812_b == 1) {
            if (field_70170_p.func_147439_a(x, y, z) != block) { func_70106_y(); return; }
            field_70170_p.func_147468_f(x, y, z);
        }
        if (field_70122_E) {
            func_70106_y();
            if (field_70170_p.func_147437_c(x, y, z) && field_70170_p.func_147465_d(x, y, z, block, field_145814_a, 3) && block instanceof net.minecraft.block.BlockFalling)
                ((net.minecraft.block.BlockFalling) block).func_149828_a(field_70170_p, x, y, z, field_145814_a);
        }
    }
}
