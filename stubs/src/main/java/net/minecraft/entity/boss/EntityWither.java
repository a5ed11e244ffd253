// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

public class EntityWither extends net.minecraft.entity.monster.EntityMob {
    public EntityWither(net.minecraft.world.World a0) { super(a0); }
}
