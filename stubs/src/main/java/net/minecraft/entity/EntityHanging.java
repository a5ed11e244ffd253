// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityHanging extends net.minecraft.entity.Entity {
    public EntityHanging(net.minecraft.world.World a0) { super(a0); }
}
