// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityThrowable extends net.minecraft.entity.Entity {
    private net.minecraft.entity.EntityLivingBase thrower;
    public net.minecraft.entity.EntityLivingBase func_85052_h() { return thrower; }
    public EntityThrowable() { super(null); }
    public EntityThrowable(net.minecraft.world.World world) { super(world); }
    public EntityThrowable(net.minecraft.world.World world, net.minecraft.entity.EntityLivingBase thrower) { super(world); this.thrower = thrower; }
}
