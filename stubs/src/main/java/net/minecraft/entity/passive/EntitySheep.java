// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntitySheep extends net.minecraft.entity.passive.EntityAnimal {
    public EntitySheep(net.minecraft.world.World a0) { super(a0); }
    public EntitySheep() { super(null); }
}
