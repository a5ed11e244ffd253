// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityCow extends net.minecraft.entity.passive.EntityAnimal {
    public EntityCow(net.minecraft.world.World a0) { super(a0); }
    public EntityCow() { super(null); }
}
