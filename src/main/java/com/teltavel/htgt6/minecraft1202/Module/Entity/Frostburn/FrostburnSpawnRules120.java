package com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn;

import net.minecraft.entity.EntityLiving;

/** Spawn rule used by mob spawners in place of the entity's own natural-spawn check. */
public final class FrostburnSpawnRules120 {
    /** A spawner does not need open sky, so a stray falls back to the plain monster rule. */
    public static boolean canSpawnFromSpawner(EntityLiving entity) {
        if (entity instanceof EntityFrostburnStray) return ((EntityFrostburnStray) entity).canSpawnAsMonster();
        return entity.func_70601_bi();
    }

    private FrostburnSpawnRules120() {}
}
