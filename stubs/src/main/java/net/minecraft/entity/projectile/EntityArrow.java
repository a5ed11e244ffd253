// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityArrow extends net.minecraft.entity.Entity {
    public EntityArrow(net.minecraft.world.World a0) { super(a0); }
    public net.minecraft.entity.Entity field_70250_c;









}
