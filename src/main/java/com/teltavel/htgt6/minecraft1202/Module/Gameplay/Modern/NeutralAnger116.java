/*
 * Keeps a timed grudge for endermen, for iron golems whose func_70850_q is false and for wolves
 * whose func_70909_n is false, stored as keys in each mob's entity data compound. Damage and
 * target events call remember, which records who the mob is angry at and starts a 400 to 780 tick
 * timer. tick runs on each living update: it re-applies the target, counts the timer down and
 * finds the remembered player again when that player is in sight. clear wipes the grudge on
 * timeout, when the target dies, or when the target is a spectator or has field_75098_d set. The
 * "universalAnger" and "forgiveDeadPlayers" game rules change who is hunted and whether a player's
 * death ends the grudge.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class NeutralAnger116 {
    /**
     * Compares exact classes, so subclasses of these three mobs are never handled. All three
     * extend EntityCreature, which is what lets the event handlers cast safely.
     */
    public static boolean supports(EntityLivingBase entity) {
        return entity.getClass() == EntityEnderman.class || entity.getClass() == EntityIronGolem.class && !((EntityIronGolem) entity).func_70850_q()
                || entity.getClass() == EntityWolf.class && !((EntityWolf) entity).func_70909_n();
    }

    /**
     * A negative stored value reads as 0, so callers can treat any result above 0 as still angry.
     */
    public static int time(EntityLivingBase entity) {
        return Math.max(0, entity.getEntityData().func_74762_e(TIME));
    }

    /**
     * Endermen are read through func_70777_m and every other mob through func_70638_az. A
     * non-living target yields null.
     */
    public static EntityLivingBase target(EntityCreature entity) {
        Entity target = entity instanceof EntityEnderman ? entity.func_70777_m() : entity.func_70638_az();
        return target instanceof EntityLivingBase ? (EntityLivingBase) target : null;
    }

    /**
     * Mirrors the getter: endermen use func_70784_b and func_70819_e, and other mobs use
     * func_70624_b. A wolf keeps func_70916_h on while its timer runs, even after its target is
     * dropped.
     */
    private static void target(EntityCreature entity, EntityLivingBase target) {
        if (entity instanceof EntityEnderman) {
            entity.func_70784_b(target);
            ((EntityEnderman) entity).func_70819_e(target != null);
        } else {
            entity.func_70624_b(target);
        }
        if (entity instanceof EntityWolf) {
            ((EntityWolf) entity).func_70916_h(target != null || time(entity) > 0);
        }
    }

    /**
     * Does nothing while a universal reset is pending, so the reset is not overwritten before tick
     * applies it.
     */
    private static void remember(EntityCreature entity, EntityLivingBase target) {
        NBTTagCompound data = entity.getEntityData();
        if (target == null || data.func_74767_n(RESET)) {
            return;
        }
        // The runtime id is refreshed on every call, so tick can look the same entity up again
        // through func_73045_a after the mob loses it as a target.
        data.func_74768_a("HTGT6NeutralTargetRuntimeId", target.func_145782_y());
        String id = target.func_110124_au().toString();
        // The timer restarts only for a new target or when the mob is calm, so repeated hits from
        // the same attacker do not extend a running grudge.
        if (time(entity) == 0 || !id.equals(data.func_74779_i(UUID))) {
            // 400 + nextInt(381) gives 400 to 780 ticks.
            data.func_74768_a(TIME, 400 + entity.func_70681_au().nextInt(381));
            data.func_74778_a(UUID, id);
            data.func_74757_a(PLAYER, target instanceof EntityPlayer);
        }
    }

    /**
     * The runtime id key stays behind, but tick only reads it while a UUID is stored, so it has no
     * effect after this.
     */
    public static void clear(EntityCreature entity) {
        NBTTagCompound data = entity.getEntityData();
        data.func_82580_o(TIME);
        data.func_82580_o(UUID);
        data.func_82580_o(PLAYER);
        data.func_82580_o(RESET);
        entity.func_70604_c(null);
        target(entity, null);
    }

    /**
     * Does nothing for unsupported mobs, when field_72995_K is set, for a null or spectator
     * attacker, or for a player attacker whose field_75098_d is set.
     */
    public static void hurt(EntityCreature entity, EntityLivingBase attacker) {
        if (!supports(entity) || entity.field_70170_p.field_72995_K || attacker == null || Spectator120.is(attacker)) {
            return;
        }
        if (attacker instanceof EntityPlayer && ((EntityPlayer) attacker).field_71075_bZ.field_75098_d) {
            return;
        }
        // With "universalAnger" on, a player's hit does not record that player. It sets a reset
        // flag instead, and tick turns that flag into a grudge against any player.
        boolean universal = attacker instanceof EntityPlayer
                && entity.field_70170_p.func_82736_K().func_82766_b("universalAnger");
        if (universal) {
            entity.getEntityData().func_74757_a(RESET, true);
            if (entity instanceof EntityWolf) {
                // Supported wolves get the same reset flag when they sit inside this mob's box,
                // widened by its field_111265_b attribute value sideways and by 10 blocks up and
                // down, so the whole pack turns together.
                for (Object value : entity.field_70170_p.func_72872_a(EntityWolf.class,
                        entity.field_70121_D.func_72314_b(
                                entity.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(), 10.0,
                                entity.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e()))) {
                    if (supports((EntityLivingBase) value)) {
                        ((EntityLivingBase) value).getEntityData().func_74757_a(RESET, true);
                    }
                }
            }
            return;
        }
        remember(entity, attacker);
    }

    /**
     * Runs on the server each tick in a fixed order: apply any pending reset, check the current
     * target, count the timer down, then search for a player.
     */
    public static void tick(EntityCreature entity) {
        if (!supports(entity) || entity.field_70170_p.field_72995_K || !entity.func_70089_S()) {
            return;
        }
        NBTTagCompound data = entity.getEntityData();
        // clear removes RESET and the UUID, and a fresh timer is then set with no UUID. An empty
        // UUID is what lets the player search below accept any player.
        if (data.func_74767_n(RESET)) {
            clear(entity);
            data.func_74768_a(TIME, 400 + entity.func_70681_au().nextInt(381));
        }
        EntityLivingBase target = target(entity);
        // A non-player grudge is dropped outright when the mob has no target but the remembered
        // entity, found by runtime id with a matching UUID, still exists.
        if (target == null && !data.func_74767_n(PLAYER) && !data.func_74779_i(UUID).isEmpty()) {
            Entity remembered = entity.field_70170_p.func_73045_a(data.func_74762_e("HTGT6NeutralTargetRuntimeId"));
            if (remembered instanceof EntityLiving && remembered.func_110124_au().toString().equals(data.func_74779_i(UUID))) {
                clear(entity);
                return;
            }
        }
        // A dead player target with forgiveDeadPlayers off is only untargeted, so the grudge stays
        // and the search can pick the player up again. Any other dead target ends the grudge.
        if (target != null && !target.func_70089_S()) {
            if (target instanceof EntityPlayer && !forgives(entity)) {
                target(entity, null);
                target = null;
            } else {
                clear(entity);
                return;
            }
        }
        // Spectator targets and player targets with field_75098_d end the grudge instead of being
        // chased.
        if (Spectator120.is(target) || target instanceof EntityPlayer && ((EntityPlayer) target).field_71075_bZ.field_75098_d) {
            clear(entity);
            return;
        }
        // Refreshes the runtime id. If the timer had reached 0, this starts a new grudge against a
        // live target.
        remember(entity, target);
        // A timer of 0 means the mob is calm, so nothing further runs.
        if (time(entity) <= 0) {
            return;
        }
        // The timer only counts down while the target is not a player, so a grudge against a
        // targeted player never expires. Example: a time of 1 becomes 0 here and clears the
        // grudge.
        if (!(target instanceof EntityPlayer)) {
            int value = time(entity) - 1;
            if (value <= 0) {
                clear(entity);
                return;
            }
            data.func_74768_a(TIME, value);
        }
        // Searches on every tenth value of field_70173_aa, or on every tick while no UUID is
        // stored.
        if (target == null && (entity.field_70173_aa % 10 == 0 || data.func_74779_i(UUID).isEmpty())) {
            // Universal mode only applies while no UUID is stored, which is right after a reset.
            boolean universal = data.func_74779_i(UUID).isEmpty()
                    && entity.field_70170_p.func_82736_K().func_82766_b("universalAnger");
            double maxDistance = entity.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e();
            double distance = maxDistance * maxDistance;
            EntityPlayer selected = null;
            for (Object value : entity.field_70170_p.field_73010_i) {
                EntityPlayer player = (EntityPlayer) value;
                // Outside universal mode, only the remembered player is a candidate.
                if (!universal && !player.func_110124_au().toString().equals(data.func_74779_i(UUID))) {
                    continue;
                }
                // A dead remembered player ends the grudge when deaths are forgiven. In universal
                // mode, dead players are simply skipped.
                if (!player.func_70089_S()) {
                    if (forgives(entity) && !universal) {
                        clear(entity);
                        return;
                    }
                    continue;
                }
                // Compares squared distances. The nearest player who is visible, not a spectator
                // and without field_75098_d is chosen. Example: an attribute value of 16 sets a
                // limit of 256, so a player at squared distance 300 is ignored.
                double next = entity.func_70068_e(player);
                if (!Spectator120.is(player) && !player.field_71075_bZ.field_75098_d && next < distance
                        && entity.func_70635_at().func_75522_a(player)) {
                    selected = player;
                    distance = next;
                }
            }
            // remember stores the chosen player's UUID and PLAYER flag, so later ticks only look
            // for that player.
            if (selected != null) {
                target(entity, selected);
                remember(entity, selected);
            }
        }
        // A wolf shows func_70916_h exactly while its timer is above 0.
        if (entity instanceof EntityWolf) {
            ((EntityWolf) entity).func_70916_h(time(entity) > 0);
        }
    }

    /**
     * A missing "forgiveDeadPlayers" rule counts as true.
     */
    private static boolean forgives(EntityLivingBase entity) {
        return !entity.field_70170_p.func_82736_K().func_82765_e(FORGIVE)
                || entity.field_70170_p.func_82736_K().func_82766_b(FORGIVE);
    }

    /**
     * Runs at the lowest priority, after other handlers. Hits whose amount is 0 or less are
     * ignored, and so are hits without a living source.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void hurt(LivingHurtEvent event) {
        if (event.ammount > 0.0F && supports(event.entityLiving) && event.source.func_76346_g() instanceof EntityLivingBase) {
            hurt((EntityCreature) event.entityLiving, (EntityLivingBase) event.source.func_76346_g());
        }
    }

    /**
     * Every target change on the server, including a cleared target, goes through remember, which
     * ignores null.
     */
    @SubscribeEvent
    public void target(LivingSetAttackTargetEvent event) {
        if (supports(event.entityLiving) && !event.entityLiving.field_70170_p.field_72995_K) {
            remember((EntityCreature) event.entityLiving, event.target);
        }
    }

    @SubscribeEvent
    public void tick(LivingEvent.LivingUpdateEvent event) {
        if (event.entityLiving instanceof EntityCreature) {
            tick((EntityCreature) event.entityLiving);
        }
    }

    /**
     * When a player dies and deaths are forgiven, every supported creature in field_72996_f whose
     * stored UUID matches that player is cleared.
     */
    @SubscribeEvent
    public void died(LivingDeathEvent event) {
        if (!(event.entityLiving instanceof EntityPlayer) || event.entityLiving.field_70170_p.field_72995_K || !forgives(event.entityLiving)) {
            return;
        }
        String id = event.entityLiving.func_110124_au().toString();
        for (Object value : event.entityLiving.field_70170_p.field_72996_f) {
            if (value instanceof EntityCreature && supports((EntityCreature) value)
                    && id.equals(((EntityCreature) value).getEntityData().func_74779_i(UUID))) {
                clear((EntityCreature) value);
            }
        }
    }

    /**
     * A rule is only added when it is missing, so values already set in a world are kept.
     */
    @SubscribeEvent
    public void world(WorldEvent.Load event) {
        if (!event.world.func_82736_K().func_82765_e("universalAnger")) {
            event.world.func_82736_K().func_82769_a("universalAnger", "false");
        }
        if (!event.world.func_82736_K().func_82765_e(FORGIVE)) {
            event.world.func_82736_K().func_82769_a(FORGIVE, "true");
        }
    }

    /**
     * Keys in each mob's entity data. FORGIVE is a game rule name, not a data key.
     */
    private static final String TIME = "HTGT6NeutralAngerTime";
    private static final String UUID = "HTGT6NeutralAngryAt";
    private static final String PLAYER = "HTGT6NeutralAngryPlayer";
    private static final String RESET = "HTGT6NeutralUniversalReset";
    private static final String FORGIVE = "forgiveDeadPlayers";
}
