package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatZombieVillager;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/**
 * Called at the head of EntityZombie.onKillEntity. A villager killed by a zombie turns into the
 * 1.10 zombie villager (always on hard, half the time on normal, never on easy); true ends the
 * vanilla method, so the legacy zombie villager is not made as well.
 */
public final class ZombieVillagerHooks {
    private ZombieVillagerHooks() {}

    public static boolean infectVillager(EntityZombie zombie, EntityLivingBase killed) {
        if (!(killed instanceof EntityVillager)) return false;
        World world = zombie.field_70170_p;
        if (world.field_72995_K) return true;
        EnumDifficulty difficulty = world.field_73013_u;
        if (difficulty != EnumDifficulty.HARD
                && (difficulty != EnumDifficulty.NORMAL || world.field_73012_v.nextBoolean())) return true;
        EntityVillager villager = (EntityVillager) killed;
        EntityCombatZombieVillager infected = new EntityCombatZombieVillager(world);
        infected.func_70012_b(villager.field_70165_t, villager.field_70163_u, villager.field_70161_v,
                villager.field_70177_z, villager.field_70125_A);
        infected.setProfession(villager.func_70946_n());
        if (villager.func_70631_g_()) infected.func_82227_f(true);
        world.func_72900_e(villager);
        world.func_72838_d(infected);
        return true;
    }
}
