// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityEnderCrystal extends net.minecraft.entity.Entity {
    public EntityEnderCrystal(net.minecraft.world.World world) { super(world); }
}
