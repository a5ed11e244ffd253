/*
 * Gives creatures a melee attack with randomised damage and a sideways-angled throw, plus an AI
 * task that drives it. Melee chases the owner's target, repaths every 10 ticks and calls the
 * owner's attack when the target is seen and close enough. That attack can route to attack, which
 * on a landed hit runs enchantment hooks and, for non-child attackers, throwTarget. throwTarget
 * scales its push by one minus the target's resistance attribute.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.util.DamageSource;

public final class HoglinCombat116 {
    public static boolean attack(EntityLivingBase attacker, Entity target) {
        if (!(target instanceof EntityLivingBase)) {
            return false;
        }
        float base = (float) attacker.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        // Adults with base 6 deal 3 + nextInt(6), so 3 to 8. Children, or base below 1, deal base
        // unchanged, and the below-1 case also keeps nextInt's argument above zero.
        float damage = attacker.func_70631_g_() || base < 1.0F ? base : base / 2.0F + attacker.func_70681_au().nextInt((int) base);
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(attacker), damage);
        if (hit) {
            EnchantmentHelper.func_151384_a((EntityLivingBase) target, attacker);
            EnchantmentHelper.func_151385_b(attacker, target);
            if (!attacker.func_70631_g_()) {
                throwTarget(attacker, (EntityLivingBase) target);
            }
        }
        return hit;
    }

    public static void throwTarget(EntityLivingBase attacker, EntityLivingBase target) {
        double resistance = target.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e();
        // Resistance of 1.0 or more cancels the throw.
        double force = 1.0 - resistance;
        if (force <= 0.0) {
            return;
        }
        double dx = target.field_70165_t - attacker.field_70165_t;
        double dz = target.field_70161_v - attacker.field_70161_v;
        double length = Math.sqrt(dx * dx + dz * dz);
        // Random integer from -10 to 10 inclusive, used directly as the rotation argument below.
        float angle = attacker.func_70681_au().nextInt(21) - 10;
        // Horizontal push is force times a value in [0.2, 0.7), and lift is force times [0, 0.5).
        double push = force * (attacker.func_70681_au().nextFloat() * 0.5F + 0.2F);
        double vertical = force * attacker.func_70681_au().nextFloat() * 0.5;
        // With both entities on the same spot the direction can't be normalised, so only the
        // vertical push remains.
        if (length > 1.0E-5) {
            dx = dx / length * push;
            dz = dz / length * push;
        } else {
            dx = dz = 0.0;
        }
        double cosine = Math.cos(angle), sine = Math.sin(angle);
        // Rotates the horizontal push by angle with a standard 2D rotation before adding it to the
        // target's motion.
        target.func_70024_g(dx * cosine + dz * sine, vertical, dz * cosine - dx * sine);
        target.field_70133_I = true;
    }

    public interface Animated {
        int attackAnimationTicks();
    }

    public static final class Melee extends EntityAIBase {
        private final EntityCreature owner;
        private int cooldown, pathDelay, lostSight;

        public Melee(EntityCreature owner) {
            this.owner = owner;
            // Mutex bits 3 cover bits 1 and 2, so tasks using either bit cannot run alongside this
            // one.
            func_75248_a(3);
        }

        public boolean func_75250_a() {
            return owner.func_70638_az() != null && owner.func_70638_az().func_70089_S();
        }

        public boolean func_75253_b() {
            // Gives up after 200 consecutive ticks without line of sight.
            return func_75250_a() && lostSight < 200;
        }

        public void func_75251_c() {
            owner.func_70661_as().func_75499_g();
            // The target is only cleared when the task ended through lost sight. lostSight is
            // zeroed so the next start begins fresh.
            if (lostSight >= 200) {
                owner.func_70624_b(null);
            }
            lostSight = 0;
        }

        public void func_75246_d() {
            EntityLivingBase target = owner.func_70638_az();
            if (target == null) {
                return;
            }
            boolean seen = owner.func_70635_at().func_75522_a(target);
            lostSight = seen ? 0 : lostSight + 1;
            owner.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            // pathDelay starts at 0, so the first tick paths at once and later ticks every 10.
            if (--pathDelay <= 0) {
                owner.func_70661_as().func_75497_a(target, 1.0);
                pathDelay = 10;
            }
            if (cooldown > 0) {
                cooldown--;
            }
            // Squared reach is (2 × owner width)² plus target width, measured to the target's
            // feet. Width 1.4 and target width 0.6 give 7.84 + 0.6 = 8.44, about 2.9 blocks.
            double reach = owner.field_70130_N * 2.0F;
            reach = reach * reach + target.field_70130_N;
            if (seen && cooldown == 0 && owner.func_70092_e(target.field_70165_t, target.field_70121_D.field_72338_b, target.field_70161_v) <= reach) {
                owner.func_70652_k(target);
                // Child owners swing again after 15 ticks, adults after 40.
                cooldown = owner.func_70631_g_() ? 15 : 40;
            }
        }
    }

    private HoglinCombat116() {
    }
}
