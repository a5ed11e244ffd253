// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityArrow extends net.minecraft.entity.Entity {
    public EntityArrow(net.minecraft.world.World a0) { super(a0); }
    public net.minecraft.entity.Entity field_70250_c;
    /** The block it is stuck in, with its position and metadata. */
    private int xTile = -1, yTile = -1, zTile = -1, inData, ticksInGround;
    private net.minecraft.block.Block inTile;
    private boolean inGround;
    /** Damage per unit of speed. */
    public double damage = 1.0D;
    /**
     * Stuck in a block it stays until that block changes (counting the ticks); flying, it hits the nearest
     * collidable entity in its way (never its shooter), which takes speed times damage and removes
     * the arrow, or sticks into the first block, then moves.
     */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        if (inGround) {
            int meta = field_70170_p.func_72805_g(xTile, yTile, zTile);
            if (field_70170_p.func_147439_a(xTile, yTile, zTile) == inTile && meta == inData) { ++ticksInGround; return; }
            inGround = false; ticksInGround = 0;
        }
        net.minecraft.util.Vec3 from = net.minecraft.util.Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        net.minecraft.util.Vec3 to = net.minecraft.util.Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        net.minecraft.util.MovingObjectPosition hit = field_70170_p.func_147447_a(from, to, false, true, false);
        if (hit != null && hit.field_72307_f != null) to = hit.field_72307_f;
        net.minecraft.entity.Entity nearest = null;
        double best = 0.0D;
        java.util.List list = field_70170_p.func_72839_b(this, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y));
        for (Object o : list) {
            net.minecraft.entity.Entity e = (net.minecraft.entity.Entity) o;
            if (!e.func_70067_L() || e == field_70250_c) continue;
            net.minecraft.util.MovingObjectPosition h = e.field_70121_D.func_72327_a(from, to);
            if (h == null) continue;
            double d = from.func_72438_d(h.field_72307_f);
            if (nearest == null || d < best) { nearest = e; best = d; }
        }
        if (nearest != null) hit = new net.minecraft.util.MovingObjectPosition(nearest);
        if (hit != null && hit.field_72308_g != null) {
            float speed = (float) Math.sqrt(field_70159_w * field_70159_w + field_70181_x * field_70181_x + field_70179_y * field_70179_y);
            net.minecraft.util.DamageSource source = new net.minecraft.util.EntityDamageSourceIndirect("arrow", this, field_70250_c == null ? this : field_70250_c).func_76349_b();
            if (hit.field_72308_g.func_70097_a(source, (float) Math.ceil(speed * damage))) { func_70106_y(); return; }
        } else if (hit != null) {
            xTile = hit.field_72311_b; yTile = hit.field_72312_c; zTile = hit.field_72309_d;
            inTile = field_70170_p.func_147439_a(xTile, yTile, zTile);
            inGround = true;
            func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
            inData = field_70170_p.func_72805_g(xTile, yTile, zTile);
            field_70159_w = field_70181_x = field_70179_y = 0.0D;
            return;
        }
        EntityThrowable.fly(this, 0.0D);
    }
    @Override protected void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) {
        a0.func_74777_a("xTile", (short) xTile); a0.func_74777_a("yTile", (short) yTile); a0.func_74777_a("zTile", (short) zTile);
        a0.func_74774_a("inData", (byte) inData);
        a0.func_74768_a("inTile", net.minecraft.block.Block.func_149682_b(inTile));
        a0.func_74757_a("inGround", inGround);
        a0.func_74780_a("damage", damage);
    }
    @Override protected void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) {
        xTile = a0.func_74765_d("xTile"); yTile = a0.func_74765_d("yTile"); zTile = a0.func_74765_d("zTile");
        inData = a0.func_74771_c("inData") & 255;
        inTile = net.minecraft.block.Block.func_149729_e(a0.func_74762_e("inTile"));
        inGround = a0.func_74767_n("inGround");
        if (a0.func_74764_b("damage")) damage = a0.func_74769_h("damage");
    }
    /** Points the arrow along the direction with the speed a3 (the spread a4 is not modelled). */ public void func_70186_c(double a0, double a1, double a2, float a3, float a4) { double l = Math.sqrt(a0 * a0 + a1 * a1 + a2 * a2); if (l == 0) return; field_70159_w = a0 / l * a3; field_70181_x = a1 / l * a3; field_70179_y = a2 / l * a3; }
    /** Shot by the shooter from its eyes along its look, at 1.5 times the speed a2. */
    public EntityArrow(net.minecraft.world.World a0, net.minecraft.entity.EntityLivingBase a1, float a2) {
        this(a0);
        field_70250_c = a1;
        func_70012_b(a1.field_70165_t, a1.field_70163_u + a1.func_70047_e(), a1.field_70161_v, a1.field_70177_z, a1.field_70125_A);
        net.minecraft.util.Vec3 look = a1.func_70040_Z();
        func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, a2 * 1.5F, 1.0F);
    }
}
