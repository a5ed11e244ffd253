// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityFireball extends net.minecraft.entity.Entity {
    public EntityFireball(net.minecraft.world.World a0) { super(a0); }
    public net.minecraft.entity.EntityLivingBase field_70235_a;
}
