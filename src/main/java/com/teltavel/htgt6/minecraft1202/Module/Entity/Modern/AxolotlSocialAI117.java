/*
 * Provides two AI tasks for EntityAxolotl120 that share one private move helper: following the
 * nearest player who holds a breeding item, and breeding with a nearby partner. Each task owns its
 * own AxolotlWaterNavigation117 and clears it when it starts or resets, so one task's route never
 * carries over to the other. Both tasks do nothing on the client side or while the axolotl is
 * playing dead. In water they steer through the water route; on land they use the vanilla
 * navigator.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.stats.StatList;

public final class AxolotlSocialAI117 {
    private AxolotlSocialAI117() {
    }

    /**
     * Turns the head toward the target, then picks a mover by medium. In water the vanilla path is
     * cleared first so it cannot compete with route.tick, which writes motion directly. Out of
     * water the vanilla navigator chases the target at speed 1.0 and the water route is left as it
     * is.
     */
    private static void move(EntityAxolotl120 axolotl, EntityLivingBase target, AxolotlWaterNavigation117 route) {
        axolotl.socialNavigating = true;
        axolotl.func_70671_ap().func_75651_a(target, 10.0F, axolotl.func_70646_bf());
        if (axolotl.func_70090_H()) {
            axolotl.func_70661_as().func_75499_g();
            route.tick(target);
        } else {
            axolotl.func_70661_as().func_75497_a(target, 1.0D);
        }
    }

    /**
     * These overrides never call the parent methods, so the fish-bucket item passed to super is
     * not the test used here. Instead any item that func_70877_b accepts as a breeding item draws
     * the axolotl.
     */
    public static final class Tempt extends EntityAITempt {
        private final EntityAxolotl120 axolotl;
        private final AxolotlWaterNavigation117 route;
        /**
         * Chosen in func_75250_a and reused by every later tick; reset to null when the task ends.
         */
        private EntityPlayer player;

        public Tempt(EntityAxolotl120 axolotl) {
            super(axolotl, 1.0D, OceanContent.fishBucket, false);
            this.axolotl = axolotl;
            this.route = new AxolotlWaterNavigation117(axolotl);
        }

        @Override
        public boolean func_75250_a() {
            if (axolotl.field_70170_p.field_72995_K || axolotl.isPlayingDead()) {
                return false;
            }
            player = null;
            // The squared-distance cap of 100 means 10 blocks. Each closer match lowers it, so the
            // nearest qualifying player wins, and on a tie the earlier player in the list stays.
            double best = 100.0D;
            // Every player in the world is scanned; the cap above does the distance filtering.
            for (Object value : axolotl.field_70170_p.field_73010_i) {
                EntityPlayer candidate = (EntityPlayer) value;
                double distance = axolotl.func_70068_e(candidate);
                if (candidate.func_70089_S() && axolotl.func_70877_b(candidate.func_70694_bm()) && distance < best) {
                    player = candidate;
                    best = distance;
                }
            }
            return player != null;
        }

        @Override
        public boolean func_75253_b() {
            // Repeats the search tests each tick, so the task ends once the player dies, changes
            // item or gets 10 blocks away.
            return player != null
                    && player.func_70089_S()
                    && !axolotl.isPlayingDead()
                    && axolotl.func_70877_b(player.func_70694_bm())
                    && axolotl.func_70068_e(player) < 100.0D;
        }

        @Override
        public void func_75249_e() {
            // clear also zeroes the route's retry counter, so the first tick in water plans a
            // fresh route at once.
            route.clear();
        }

        @Override
        public void func_75251_c() {
            player = null;
            route.clear();
            // Also stops the vanilla navigator, which move may have started while the axolotl was
            // on land.
            axolotl.func_70661_as().func_75499_g();
        }

        @Override
        public void func_75246_d() {
            if (axolotl.field_70170_p.field_72995_K || !func_75253_b()) {
                return;
            }
            axolotl.socialNavigating = true;
            // Within 2.5 blocks (6.25 squared) the axolotl halts: its route, its vanilla path and
            // all three motion components are zeroed.
            if (axolotl.func_70068_e(player) < 6.25D) {
                route.clear();
                axolotl.func_70661_as().func_75499_g();
                axolotl.field_70179_y = axolotl.field_70181_x = axolotl.field_70159_w = 0.0D;
            } else {
                move(axolotl, player, route);
            }
        }
    }

    /**
     * Pairs two adult axolotls that are both in love and swims them together. After 60 ticks of
     * courtship it spawns a baby, once they are within 3 blocks and can see each other.
     */
    public static final class Mate extends EntityAIMate {
        private final EntityAxolotl120 axolotl;
        private final AxolotlWaterNavigation117 route;
        private EntityAxolotl120 partner;
        /**
         * Ticks spent approaching the partner, capped at 60; breeding is only tried once it
         * reaches 60.
         */
        private int courtship;
        /**
         * Cool-down ticks left before the next spawn attempt.
         */
        private int retry;

        public Mate(EntityAxolotl120 axolotl) {
            super(axolotl, 1.0D);
            this.axolotl = axolotl;
            this.route = new AxolotlWaterNavigation117(axolotl);
        }

        @Override
        public boolean func_75250_a() {
            // Only an adult with growing age exactly 0 that is in love may start.
            if (axolotl.field_70170_p.field_72995_K
                    || axolotl.isPlayingDead()
                    || axolotl.func_70874_b() != 0
                    || !axolotl.func_70880_s()) {
                return false;
            }
            partner = null;
            // A squared cap of 64 means 8 blocks, which matches the horizontal reach of the search
            // box; the box reaches only 4 blocks up and down.
            double best = 64.0D;
            for (Object value : axolotl.field_70170_p.func_72872_a(
                    EntityAxolotl120.class,
                    axolotl.field_70121_D.func_72314_b(8.0D, 4.0D, 8.0D))) {
                EntityAxolotl120 candidate = (EntityAxolotl120) value;
                double distance = axolotl.func_70068_e(candidate);
                if (candidate != axolotl
                        && candidate.func_70089_S()
                        && !candidate.isPlayingDead()
                        && candidate.func_70874_b() == 0
                        && axolotl.func_70878_b(candidate)
                        && distance < best) {
                    partner = candidate;
                    best = distance;
                }
            }
            return partner != null;
        }

        @Override
        public boolean func_75253_b() {
            // Allows up to 10 blocks apart (100 squared), wider than the 8-block start radius, so
            // a pair that drifts a little is not dropped.
            return partner != null
                    && partner.func_70089_S()
                    && !axolotl.isPlayingDead()
                    && !partner.isPlayingDead()
                    && axolotl.func_70874_b() == 0
                    && partner.func_70874_b() == 0
                    && axolotl.func_70880_s()
                    && partner.func_70880_s()
                    && axolotl.func_70068_e(partner) < 100.0D;
        }

        @Override
        public void func_75249_e() {
            courtship = 0;
            retry = 0;
            route.clear();
        }

        @Override
        public void func_75251_c() {
            partner = null;
            courtship = 0;
            route.clear();
            axolotl.func_70661_as().func_75499_g();
        }

        @Override
        public void func_75246_d() {
            if (axolotl.field_70170_p.field_72995_K || !func_75253_b()) {
                return;
            }
            // Steering continues every tick, including during the cool-down.
            move(axolotl, partner, route);
            if (courtship < 60) {
                ++courtship;
            }
            if (retry > 0) {
                --retry;
                return;
            }
            // Needs full courtship, a squared distance under 9 (3 blocks) and line of sight.
            if (courtship < 60 || axolotl.func_70068_e(partner) >= 9.0D || !axolotl.func_70685_l(partner)) {
                return;
            }
            // The cool-down is set before spawning, so a refused spawn is retried only later. For
            // example, a spawn refused at tick 60 counts retry down over ticks 61 to 80 and is
            // tried again at tick 81.
            retry = 20;
            EntityAxolotl120 child = axolotl.createChild(partner);
            // A growing age of -24000 makes the newborn a baby, since growing age counts up toward
            // 0.
            child.func_70873_a(-24000);
            child.func_70012_b(axolotl.field_70165_t, axolotl.field_70163_u, axolotl.field_70161_v, 0.0F, 0.0F);
            // If the world refuses the child, both parents keep their love state and age, and
            // nobody is rewarded.
            if (!axolotl.field_70170_p.func_72838_d(child)) {
                return;
            }
            // Credits the player recorded on this axolotl, or else the one recorded on the
            // partner.
            EntityPlayer breeder = axolotl.func_146083_cb();
            if (breeder == null) {
                breeder = partner.func_146083_cb();
            }
            // Positive age on both parents makes func_75253_b fail from the next tick on, which
            // ends the task.
            axolotl.func_70873_a(6000);
            partner.func_70873_a(6000);
            axolotl.func_70875_t();
            partner.func_70875_t();
            if (breeder != null) {
                breeder.func_71029_a(StatList.field_151186_x);
            }
            // Sends entity status 18 for this axolotl to clients.
            axolotl.field_70170_p.func_72960_a(axolotl, (byte)18);
            if (axolotl.field_70170_p.func_82736_K().func_82766_b("doMobLoot")) {
                // Spawns one orb worth 1 to 7 experience, since nextInt(7) yields 0 to 6. It is
                // skipped when doMobLoot is off.
                axolotl.field_70170_p.func_72838_d(new EntityXPOrb(
                        axolotl.field_70170_p,
                        axolotl.field_70165_t,
                        axolotl.field_70163_u,
                        axolotl.field_70161_v,
                        axolotl.func_70681_au().nextInt(7) + 1));
            }
        }
    }
}
