// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityArrow extends net.minecraft.entity.Entity {
    public EntityArrow(net.minecraft.world.World a0) { super(a0); }
    public net.minecraft.entity.Entity field_70250_c;
    /** Points the arrow along the direction with the speed a3 and random spread a4. */ public void func_70186_c(double a0, double a1, double a2, float a3, float a4) { double l = Math.sqrt(a0 * a0 + a1 * a1 + a2 * a2); if (l == 0) return; field_70159_w = (a0 / l + field_70146_Z.nextGaussian() * 0.0075D * a4) * a3; field_70181_x = (a1 / l + field_70146_Z.nextGaussian() * 0.0075D * a4) * a3; field_70179_y = (a2 / l + field_70146_Z.nextGaussian() * 0.0075D * a4) * a3; }
}
