// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityFlying extends net.minecraft.entity.EntityLiving {
    public EntityFlying(net.minecraft.world.World a0) { super(a0); }



}
