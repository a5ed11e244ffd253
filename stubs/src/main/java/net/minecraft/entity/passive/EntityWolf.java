// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityWolf extends net.minecraft.entity.passive.EntityAnimal {
    public EntityWolf(net.minecraft.world.World a0) { super(a0); }
}
