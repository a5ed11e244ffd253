// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityCreeper extends net.minecraft.entity.monster.EntityMob {
    public EntityCreeper(net.minecraft.world.World a0) { super(a0); }
}
