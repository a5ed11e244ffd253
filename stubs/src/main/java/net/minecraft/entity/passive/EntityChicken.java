// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityChicken extends net.minecraft.entity.passive.EntityAnimal {
    public EntityChicken(net.minecraft.world.World a0) { super(a0); }
}
