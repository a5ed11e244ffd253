// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityFlying extends net.minecraft.entity.EntityLiving {
    public EntityFlying(net.minecraft.world.World a0) { super(a0); }
    /** A flying mob takes no fall. */
    @Override protected void func_70069_a(float a0) { }
    /** Nor does its fall build up as it moves down. */
    @Override protected void func_70064_a(double a0, boolean a1) { }
    /** Flies: moves by its motion with no gravity, slowed by the air's drag on every axis (in water, as the living do). */
    @Override public void func_70612_e(float a0, float a1) {
        if (func_70090_H()) { super.func_70612_e(a0, a1); return; }
        func_70060_a(a0, a1, 0.02F);
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.91F;
        field_70181_x *= 0.91F;
        field_70179_y *= 0.91F;
    }



}
