// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityMob extends net.minecraft.entity.EntityCreature {
    public EntityMob(net.minecraft.world.World a0) { super(a0); }











}
