// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityEnderPearl extends net.minecraft.entity.projectile.EntityThrowable {
    public EntityEnderPearl(net.minecraft.world.World a0) { super(a0); }
}
