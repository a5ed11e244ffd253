// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityFireworkRocket extends net.minecraft.entity.Entity {
    public EntityFireworkRocket(net.minecraft.world.World a0) { super(a0); }
}
