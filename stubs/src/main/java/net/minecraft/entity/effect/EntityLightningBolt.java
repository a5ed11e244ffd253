// Stand-in for Minecraft (net.minecraft.entity.effect): only what this project calls.
package net.minecraft.entity.effect;

public class EntityLightningBolt extends net.minecraft.entity.Entity {
    public EntityLightningBolt(net.minecraft.world.World a0) { super(a0); }







}
