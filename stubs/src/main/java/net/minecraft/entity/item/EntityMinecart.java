// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityMinecart extends net.minecraft.entity.Entity {
    public EntityMinecart(net.minecraft.world.World a0) { super(a0); }





}
