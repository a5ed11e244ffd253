// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityFlying extends net.minecraft.entity.EntityLiving {
    public EntityFlying(net.minecraft.world.World a0) { super(a0); }
    /** A flying mob takes no fall. */
    @Override protected void func_70069_a(float a0) { }
    /** Nor does its fall build up as it moves down. */
    @Override protected void func_70064_a(double a0, boolean a1) { }



}
