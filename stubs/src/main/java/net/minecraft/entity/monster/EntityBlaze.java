// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityBlaze extends net.minecraft.entity.monster.EntityMob {
    public EntityBlaze(net.minecraft.world.World a0) { super(a0); }
}
