// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityGhast extends net.minecraft.entity.EntityFlying implements IMob {
    public EntityGhast(net.minecraft.world.World a0) { super(a0); }
}
