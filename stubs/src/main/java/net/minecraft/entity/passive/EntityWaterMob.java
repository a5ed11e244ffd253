// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityWaterMob extends net.minecraft.entity.EntityLiving {
    public EntityWaterMob(net.minecraft.world.World a0) { super(a0); }

}
