// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntitySquid extends net.minecraft.entity.passive.EntityWaterMob {
    public EntitySquid(net.minecraft.world.World a0) { super(a0); }
    /** Its own spawn check, whose body WaterMobSpawnASM118 replaces; here, where any living entity may. */
    @Override public boolean func_70601_bi() { return super.func_70601_bi(); }
}
