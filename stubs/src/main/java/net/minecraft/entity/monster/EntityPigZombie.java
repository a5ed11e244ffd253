// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityPigZombie extends net.minecraft.entity.monster.EntityZombie {
    public EntityPigZombie(net.minecraft.world.World a0) { super(a0); }
}
