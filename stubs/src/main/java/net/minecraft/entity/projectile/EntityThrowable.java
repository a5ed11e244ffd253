// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityThrowable extends net.minecraft.entity.Entity {
    private net.minecraft.entity.EntityLivingBase thrower;
    public net.minecraft.entity.EntityLivingBase func_85052_h() { return thrower; }
    public EntityThrowable() { super(null); }
    public EntityThrowable(net.minecraft.world.World world) { super(world); }
    /** Thrown by the thrower: from its eyes (0.1 lower) along its look, 1.5 blocks a tick. */
    public EntityThrowable(net.minecraft.world.World world, net.minecraft.entity.EntityLivingBase thrower) { super(world); this.thrower = thrower; aim(thrower, 1.5D, 0.0F); }
    /** Places the throwable at the thrower's eyes (0.1 lower) and sends it along the thrower's look tilted up by a2 degrees, a1 blocks a tick. */
    void aim(net.minecraft.entity.EntityLivingBase a0, double a1, float a2) {
        double yaw = Math.toRadians(a0.field_70177_z), pitch = Math.toRadians(a0.field_70125_A - a2);
        func_70012_b(a0.field_70165_t, a0.field_70163_u + a0.func_70047_e() - 0.1D, a0.field_70161_v, a0.field_70177_z, a0.field_70125_A);
        field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * a1;
        field_70181_x = -Math.sin(pitch) * a1;
        field_70179_y = Math.cos(yaw) * Math.cos(pitch) * a1;
    }
    /** Flies along its motion, which then slows by a hundredth and drops by func_70185_h, and, on hitting a block or an entity (not its thrower), calls func_70184_a. */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        net.minecraft.util.MovingObjectPosition hit = trace(this, thrower);
        if (hit != null) func_70184_a(hit);
        fly(this, 0.0D);
        field_70159_w *= 0.99D; field_70181_x = field_70181_x * 0.99D - func_70185_h(); field_70179_y *= 0.99D;
    }
    /** How fast the throwable falls each tick. */
    protected float func_70185_h() { return 0.03F; }
    /** What the projectile does where it hits; a plain throwable does nothing. */
    protected void func_70184_a(net.minecraft.util.MovingObjectPosition a0) { }
    /** What a projectile's motion this tick runs into: the nearest collidable entity in the way (never a1), else the first block; null for nothing. */
    static net.minecraft.util.MovingObjectPosition trace(net.minecraft.entity.Entity a0, net.minecraft.entity.Entity a1) {
        net.minecraft.util.Vec3 from = net.minecraft.util.Vec3.func_72443_a(a0.field_70165_t, a0.field_70163_u, a0.field_70161_v);
        net.minecraft.util.Vec3 to = net.minecraft.util.Vec3.func_72443_a(a0.field_70165_t + a0.field_70159_w, a0.field_70163_u + a0.field_70181_x, a0.field_70161_v + a0.field_70179_y);
        net.minecraft.util.MovingObjectPosition hit = a0.field_70170_p.func_72933_a(from, to);
        if (hit != null && hit.field_72307_f != null) to = hit.field_72307_f;
        net.minecraft.entity.Entity nearest = null;
        double best = 0.0D;
        for (Object o : a0.field_70170_p.func_72839_b(a0, a0.field_70121_D.func_72321_a(a0.field_70159_w, a0.field_70181_x, a0.field_70179_y))) {
            net.minecraft.entity.Entity e = (net.minecraft.entity.Entity) o;
            if (e == a1 || !e.func_70067_L()) continue;
            net.minecraft.util.MovingObjectPosition h = e.field_70121_D.func_72327_a(from, to);
            if (h == null) continue;
            double d = from.func_72438_d(h.field_72307_f);
            if (nearest == null || d < best) { nearest = e; best = d; }
        }
        return nearest != null ? new net.minecraft.util.MovingObjectPosition(nearest) : hit;
    }
    /** Moves a projectile by its motion, which then drops by a1. */
    static void fly(net.minecraft.entity.Entity a0, double a1) {
        a0.func_70107_b(a0.field_70165_t + a0.field_70159_w, a0.field_70163_u + a0.field_70181_x, a0.field_70161_v + a0.field_70179_y);
        a0.field_70181_x -= a1;
    }
}
