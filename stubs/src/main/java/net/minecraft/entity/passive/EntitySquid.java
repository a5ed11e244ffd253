// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntitySquid extends net.minecraft.entity.passive.EntityWaterMob {
    public EntitySquid(net.minecraft.world.World a0) { super(a0); }
}
