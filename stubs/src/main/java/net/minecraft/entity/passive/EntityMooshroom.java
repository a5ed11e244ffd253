// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityMooshroom extends net.minecraft.entity.passive.EntityAnimal {
    public EntityMooshroom(net.minecraft.world.World a0) { super(a0); }

}
