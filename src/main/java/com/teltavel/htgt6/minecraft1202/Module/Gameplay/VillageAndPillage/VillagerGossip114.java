/*
 * Forge event handlers keep a per-player score in each villager's entity data and act on it. A
 * player's hit lowers the hurt villager's score, and a player's kill lowers it for every other
 * villager within 16 blocks. Every 1200 ticks of a villager's age, each score moves 2 toward zero.
 * Iron golems check every 20 ticks for a player to target. Each handler returns early when the
 * world's field_72995_K flag is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Villager gossip: villagers remember, per player, harm done to them (a hurt villager -25) and to
 * their neighbours (a killed villager -100 for every villager within 16 blocks). The memory fades
 * by 2 every minute. Iron golems turn on players whose standing with a nearby villager is below
 * {@link #HOSTILE}. Kept in each villager's entity data under "Gossip120", by player UUID.
 */
public final class VillagerGossip114 {
    public static final String KEY = "Gossip120";
    /**
     * Golems act only strictly below HOSTILE, so one kill (-100) is not enough on its own, but a
     * kill plus a hit (-125) is.
     */
    public static final int HURT = -25, KILLED = -100, HOSTILE = -100, DECAY = 2;
    public static final double NEIGHBOURS = 16.0D;

    public static int reputation(EntityVillager villager, EntityPlayer player) {
        // A player with no entry reads as 0, because a missing integer key reads as 0.
        return villager.getEntityData().func_74775_l(KEY).func_74762_e(player.func_110124_au().toString());
    }

    public static void gossip(EntityVillager villager, EntityPlayer player, int amount) {
        NBTTagCompound gossip = villager.getEntityData().func_74775_l(KEY);
        String id = player.func_110124_au().toString();
        // Scores are clamped to -200 to 200. For example, -190 hurt again becomes -200, not -215.
        gossip.func_74768_a(id, Math.max(-200, Math.min(200, gossip.func_74762_e(id) + amount)));
        // Writing the compound back keeps it when KEY did not exist yet and the read returned a
        // fresh compound.
        villager.getEntityData().func_74782_a(KEY, gossip);
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        Entity source = event.source.func_76346_g();
        if (event.entityLiving instanceof EntityVillager && source instanceof EntityPlayer && !source.field_70170_p.field_72995_K)
            gossip((EntityVillager) event.entityLiving, (EntityPlayer) source, HURT);
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        Entity source = event.source.func_76346_g();
        // Only villagers killed by a player spread gossip.
        if (!(event.entityLiving instanceof EntityVillager) || !(source instanceof EntityPlayer) || source.field_70170_p.field_72995_K) return;
        Entity dead = event.entityLiving;
        // The search box reaches 16 blocks each way on every axis. The dead villager is skipped,
        // so it gets no entry.
        for (Object o : dead.field_70170_p.func_72872_a(EntityVillager.class, around(dead, NEIGHBOURS)))
            if (o != dead) gossip((EntityVillager) o, (EntityPlayer) source, KILLED);
    }

    @SubscribeEvent
    public void onUpdate(LivingEvent.LivingUpdateEvent event) {
        Entity entity = event.entityLiving;
        // Counts on each entity's own age, so every villager fades on its own schedule. All other
        // living entities return after the check.
        if (entity.field_70170_p.field_72995_K || entity.field_70173_aa % 1200 != 0) return;
        if (entity instanceof EntityVillager) {
            NBTTagCompound gossip = ((EntityVillager) entity).getEntityData().func_74775_l(KEY);
            // Copies the keys to an array first, because entries are removed inside the loop.
            for (Object key : gossip.func_150296_c().toArray()) {
                int value = gossip.func_74762_e((String) key);
                // Moves a score 2 toward zero without crossing it: -25 becomes -23, and 1 becomes
                // 0 and is removed, so forgotten players drop out of the compound.
                int faded = value > 0 ? Math.max(0, value - DECAY) : Math.min(0, value + DECAY);
                if (faded == 0) gossip.func_82580_o((String) key); else gossip.func_74768_a((String) key, faded);
            }
        }
    }

    @SubscribeEvent
    public void onGolemUpdate(LivingEvent.LivingUpdateEvent event) {
        if (!(event.entityLiving instanceof EntityIronGolem) || event.entityLiving.field_70170_p.field_72995_K
                || event.entityLiving.field_70173_aa % 20 != 0) return;
        EntityIronGolem golem = (EntityIronGolem) event.entityLiving;
        // A golem whose func_70638_az is already set keeps it, and no new target is chosen.
        if (golem.func_70638_az() != null) return;
        // The first villager and player pair found decides the target, and the method returns as
        // soon as it is set. Players with field_75098_d set and players 16 or more blocks from the
        // golem are passed over.
        for (Object v : golem.field_70170_p.func_72872_a(EntityVillager.class, around(golem, NEIGHBOURS))) {
            for (Object p : golem.field_70170_p.field_73010_i) {
                EntityPlayer player = (EntityPlayer) p;
                if (!player.field_71075_bZ.field_75098_d && golem.func_70068_e(player) < NEIGHBOURS * NEIGHBOURS
                        && reputation((EntityVillager) v, player) < HOSTILE) {
                    golem.func_70624_b(player);
                    return;
                }
            }
        }
    }

    private static AxisAlignedBB around(Entity e, double r) {
        // A cube with side 2r centred on the entity's position.
        return AxisAlignedBB.func_72330_a(e.field_70165_t - r, e.field_70163_u - r, e.field_70161_v - r, e.field_70165_t + r, e.field_70163_u + r, e.field_70161_v + r);
    }
}
