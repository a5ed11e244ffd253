// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityOcelot extends net.minecraft.entity.passive.EntityAnimal {
    public EntityOcelot(net.minecraft.world.World a0) { super(a0); }
    public EntityOcelot() { super(null); }
}
