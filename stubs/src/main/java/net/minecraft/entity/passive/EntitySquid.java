// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntitySquid extends net.minecraft.entity.passive.EntityWaterMob {
    public EntitySquid(net.minecraft.world.World a0) { super(a0); }
    /** Squid spawn only between heights 46 and 62 (and where any living entity may). */
    @Override public boolean func_70601_bi() { return field_70163_u > 45.0D && field_70163_u < 63.0D && super.func_70601_bi(); }
}
