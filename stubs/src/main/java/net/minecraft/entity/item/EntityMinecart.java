// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityMinecart extends net.minecraft.entity.Entity {
    public EntityMinecart(net.minecraft.world.World a0) { super(a0); field_70156_m = true; }
    /** On a rail the cart keeps its horizontal speed and loses its vertical one. */
    protected void func_94101_h() { field_70181_x = 0.0D; }
    /** How much a sloped rail speeds the cart up each tick. */
    public double getSlopeAdjustment() { return 0.0D; }
    /** Passing over an activator rail (a3: whether it is powered); a plain cart does nothing. */
    public void onActivatorRailPass(int a0, int a1, int a2, boolean a3) { }
    /**
     * Falls under gravity; on a rail (metadata 2-5 are slopes ascending +x, -x, -z, +z) it is pushed down slopes by getSlopeAdjustment()
     * (none for a plain cart), an unpowered powered rail (bit 8 clear) stops it; then it moves.
     */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        field_70181_x -= 0.03999999910593033D;
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70163_u), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        if (!(field_70170_p.func_147439_a(x, y, z) instanceof net.minecraft.block.BlockRailBase)) y--;
        net.minecraft.block.Block block = field_70170_p.func_147439_a(x, y, z);
        if (block instanceof net.minecraft.block.BlockRailBase) {
            int meta = field_70170_p.func_72805_g(x, y, z);
            int shape = meta & 7;
            double slope = getSlopeAdjustment();
            if (shape == 2) field_70159_w -= slope; else if (shape == 3) field_70159_w += slope; else if (shape == 4) field_70179_y += slope; else if (shape == 5) field_70179_y -= slope;
            if (block == net.minecraft.init.Blocks.field_150318_D && (meta & 8) == 0) { field_70159_w = 0.0D; field_70179_y = 0.0D; }
            if (block == net.minecraft.init.Blocks.field_150408_cc) onActivatorRailPass(x, y, z, (meta & 8) != 0);
            func_94101_h();
        }
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
    }





}
