// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityMagmaCube extends net.minecraft.entity.monster.EntitySlime {
    public EntityMagmaCube(net.minecraft.world.World a0) { super(a0); }
}
