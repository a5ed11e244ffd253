// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntitySnowman extends net.minecraft.entity.EntityCreature {
    public EntitySnowman(net.minecraft.world.World a0) { super(a0); }
}
