// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityWaterMob extends net.minecraft.entity.EntityLiving {
    public EntityWaterMob(net.minecraft.world.World a0) { super(a0); }
    /** A water creature may spawn wherever no entity stands in its box (its place is in the water). */
    public boolean func_70601_bi() { return field_70170_p.func_72855_b(field_70121_D); }

}
