/*
 * Runs the 1.9 melee rules on a per-entity charge clock: a synchronized weak map holds one State
 * per entity, whose held stack and last reset tick are refreshed by tick, swing, strength and
 * attack. speed takes the attack speed attribute, removes the held stack's own modifiers and adds
 * speedOffset, and strength turns the ticks since the last reset into a 0 to 1 charge over 20 /
 * speed ticks. attack reads that charge before it resets the clock, scales baseDamage by it, then
 * decides crit, sweep, knockback, fire and durability from it. push is the one motion routine
 * behind both kinds of knockback.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketSweepAttackEffect;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;

import com.google.common.collect.Multimap;

import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemHoe;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSpade;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;
import net.minecraft.network.play.server.S12PacketEntityVelocity;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/**
 * The 1.9 melee attack: weapons deal their modern damage scaled by the attack charge, which
 * refills over 20 / attack speed ticks after each swing or weapon change. Fully charged hits can
 * crit (falling) or sweep (sword, on the ground), and knockback follows the modern rule. The
 * player's attack, knockback, attribute setup and swing are routed here by CombatPipelineASM120.
 */
public final class CombatAttack120 {
    /**
     * Default 4 attacks per second, clamped to 0..1024; speedOffset values are offsets from this
     * default.
     */
    public static final IAttribute ATTACK_SPEED = new RangedAttribute("generic.attackSpeed", 4.0D, 0.0D, 1024.0D);
    public static final IAttribute LUCK = new RangedAttribute("generic.luck", 0.0D, -1024.0D, 1024.0D);
    private static final String DAMAGE_NAME = "generic.attackDamage";

    /**
     * lastReset starts far in the past, so the elapsed time of a new state clamps the charge to 1;
     * half of Long.MIN_VALUE keeps now - lastReset from overflowing.
     */
    private static final class State { long lastReset = Long.MIN_VALUE / 2; ItemStack held; State(ItemStack held) { this.held = held; } }
    /**
     * Weak keys let entities that are no longer referenced drop out; the map is synchronized
     * because it is a shared static.
     */
    private static final Map<EntityLivingBase, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private CombatAttack120() {}

    /** Adds attack speed and luck to every player's attributes. */
    public static void register(EntityLivingBase entity) {
        if (!(entity instanceof EntityPlayer)) return;
        // Only players get the attributes; other entities are handled by attribute() on first use.
        entity.func_110140_aT().func_111150_b(ATTACK_SPEED);
        entity.func_110140_aT().func_111150_b(LUCK);
    }

    private static IAttributeInstance attribute(EntityLivingBase entity, IAttribute attribute) {
        IAttributeInstance instance = entity.func_110148_a(attribute);
        // Registers the attribute on demand, so callers never receive null.
        return instance != null ? instance : entity.func_110140_aT().func_111150_b(attribute);
    }

    /**
     * Without a world the clock reads 0.
     */
    private static long now(Entity entity) { return entity.field_70170_p == null ? 0L : entity.field_70170_p.func_82737_E(); }

    /** The entity's charge state, charged when first seen; switching to a different held stack restarts the charge. */
    private static State state(EntityLivingBase entity) {
        // A reference check comes first, then an equality check, so a stack replaced by an equal
        // copy keeps its charge; a change between null and a stack always counts.
        State state = STATES.computeIfAbsent(entity, e -> new State(e.func_70694_bm()));
        ItemStack held = entity.func_70694_bm();
        if (held != state.held) {
            if (state.held != null || held != null) {
                if (!ItemStack.func_77989_b(held, state.held)) state.lastReset = now(entity);
            }
            state.held = held;
        }
        return state;
    }

    /**
     * Calling state every tick makes a weapon change restart the charge even without a swing.
     */
    public static void tick(EntityLivingBase entity) { state(entity); }

    /** A swing restarts the charge. */
    public static void swing(EntityLivingBase entity) {
        if (entity instanceof EntityPlayer) state(entity).lastReset = now(entity);
    }

    /** Sum of the op-0 modifiers the stack itself gives an attribute, or NaN when it gives none. */
    private static double own(ItemStack stack, String name) {
        if (stack == null) return Double.NaN;
        Multimap modifiers = stack.func_111283_C();
        if (modifiers == null || !modifiers.containsKey(name)) return Double.NaN;
        double sum = 0.0D;
        // Only operation 0 (additive) modifiers are summed; multiplying ones are ignored.
        for (Object m : modifiers.get(name)) if (((AttributeModifier) m).func_111169_c() == 0) sum += ((AttributeModifier) m).func_111164_d();
        return sum;
    }

    /** The part of the attribute's value that the held stack's own modifiers add. */
    private static double applied(IAttributeInstance instance, ItemStack stack, String name) {
        if (stack == null) return 0.0D;
        double sum = 0.0D;
        for (Object m : stack.func_111283_C().get(name)) {
            AttributeModifier modifier = (AttributeModifier) m;
            // Looks up each of the stack's modifiers on the instance by its UUID, so only
            // modifiers actually applied are counted.
            AttributeModifier present = instance.func_111127_a(modifier.func_111167_a());
            if (present != null && present.func_111169_c() == 0) sum += present.func_111164_d();
        }
        return sum;
    }

    /** Attack speed offset from the base of 4 for the held item: its own modifier, else the 1.9 value of vanilla weapons and tools. */
    static double speedOffset(ItemStack stack) {
        double own = own(stack, ATTACK_SPEED.func_111108_a());
        if (!Double.isNaN(own)) return own;
        Item item = stack == null ? null : stack.func_77973_b();
        if (item instanceof ItemSword) return -2.4D;
        if (item instanceof ItemPickaxe) return -2.8D;
        if (item instanceof ItemSpade) return -3.0D;
        if (item instanceof ItemAxe) {
            String material = ((ItemTool) item).func_77861_e();
            // For example, an iron axe with no own modifier gives 4 - 3.1 = 0.9 attacks per
            // second.
            return "WOOD".equals(material) || "STONE".equals(material) ? -3.2D : "IRON".equals(material) ? -3.1D : -3.0D;
        }
        if (item instanceof ItemHoe) {
            String material = ((ItemHoe) item).func_77842_f();
            return "STONE".equals(material) ? -2.0D : "IRON".equals(material) ? -1.0D : "EMERALD".equals(material) ? 0.0D : -3.0D;
        }
        return 0.0D;
    }

    /** Attacks per second with the held item. */
    public static float speed(EntityLivingBase entity) {
        IAttributeInstance instance = attribute(entity, ATTACK_SPEED);
        ItemStack held = entity.func_70694_bm();
        // The stack's applied modifiers are removed and speedOffset added back, so the item's
        // value counts once; with a plain sword 4 - 2.4 gives 1.6.
        return (float) Math.max(0.0D, instance.func_111126_e() - applied(instance, held, ATTACK_SPEED.func_111108_a()) + speedOffset(held));
    }

    /** The charge from 0 to 1, partialTicks ahead. */
    public static float strength(EntityLivingBase entity, float partialTicks) {
        State state = state(entity);
        // The floor of 1.0E-4 avoids dividing by zero at speed 0. At 1.6 attacks per second the
        // period is 12.5 ticks, so 6 ticks plus 0.5 gives 6.5 / 12.5 = 0.52.
        float period = 20.0F / Math.max(1.0E-4F, speed(entity));
        return Math.max(0.0F, Math.min(1.0F, (now(entity) - state.lastReset + partialTicks) / period));
    }

    /** The attribute's value without the modifiers that the Strength and Weakness effects put on it (baseDamage adds their 1.9 amounts instead). */
    private static double withoutPotions(IAttributeInstance instance) {
        Potion[] effects = {Potion.field_76420_g, Potion.field_76437_t};
        AttributeModifier[] present = new AttributeModifier[effects.length];
        for (int i = 0; i < effects.length; i++) {
            AttributeModifier own = effects[i].func_111186_k().get(SharedMonsterAttributes.field_111264_e);
            present[i] = own == null ? null : instance.func_111127_a(own.func_111167_a());
            // Modifiers are removed only to read the value, and the loop below puts each one back,
            // leaving the attribute unchanged.
            if (present[i] != null) instance.func_111124_b(present[i]);
        }
        double value = instance.func_111126_e();
        for (AttributeModifier modifier : present) if (modifier != null) instance.func_111121_a(modifier);
        return value;
    }

    /** Full-charge damage: the attack damage attribute (less the potions' own modifiers) with the held item's 1.9 value, Strength +3 and Weakness -4 per level. */
    public static float baseDamage(EntityLivingBase entity) {
        IAttributeInstance instance = attribute(entity, SharedMonsterAttributes.field_111264_e);
        ItemStack held = entity.func_70694_bm();
        double damage = withoutPotions(instance) - applied(instance, held, DAMAGE_NAME);
        float modern = AttackCooldown112.getVanillaAttackDamage(held);
        double own = own(held, DAMAGE_NAME);
        // A vanilla weapon's 1.9 value replaces the attribute's base: with a base of 1 and an iron
        // sword, 1 - 1 + 6 gives 6. Other items add their own op-0 modifiers instead.
        if (!Float.isNaN(modern)) damage += modern - instance.func_111125_b();
        else if (!Double.isNaN(own)) damage += own;
        PotionEffect strength = entity.func_70660_b(Potion.field_76420_g);
        // Amplifier 0 is level I, so Strength II adds 3 * 2 = 6.
        if (strength != null) damage += 3.0D * (strength.func_76458_c() + 1);
        PotionEffect weakness = entity.func_70660_b(Potion.field_76437_t);
        if (weakness != null) damage -= 4.0D * (weakness.func_76458_c() + 1);
        return (float) Math.max(0.0D, damage);
    }

    /** Pushes the target away along the yaw (degrees) by the strength, less its knockback resistance. */
    public static void knockback(Entity target, double strength, float yaw) {
        double radians = yaw * Math.PI / 180.0D;
        // Yaw 0 gives (0, -1), which push turns into motion toward +Z.
        push(target, strength, Math.sin(radians), -Math.cos(radians));
    }

    /** The replaced EntityLivingBase.knockBack: a fixed 0.4 push away from (dx, dz). */
    public static void hurtKnockback(EntityLivingBase self, Entity attacker, float ignored, double dx, double dz) {
        // The given strength is ignored; every hurt knockback is 0.4 along (dx, dz).
        push(self, 0.4D, dx, dz);
    }

    private static void push(Entity target, double strength, double dx, double dz) {
        if (target instanceof EntityLivingBase) {
            IAttributeInstance resistance = ((EntityLivingBase) target).func_110148_a(SharedMonsterAttributes.field_111266_c);
            // Resistance is clamped to 0..1; with 0.6 a push of 0.4 becomes 0.16.
            if (resistance != null) strength *= 1.0D - Math.max(0.0D, Math.min(1.0D, resistance.func_111126_e()));
        }
        double length = Math.sqrt(dx * dx + dz * dz);
        // No push at all when resistance cancels it or the direction is too short to normalize.
        if (strength <= 0.0D || length < 1.0E-4D) return;
        target.field_70160_al = true;
        // Half the old motion is kept, and the unit direction is subtracted, so the target moves
        // away from (dx, dz).
        target.field_70159_w = target.field_70159_w / 2.0D - dx / length * strength;
        target.field_70179_y = target.field_70179_y / 2.0D - dz / length * strength;
        // Only a grounded target is lifted, and never above 0.4 upward.
        if (target.field_70122_E) target.field_70181_x = Math.min(0.4D, target.field_70181_x / 2.0D + strength);
    }

    /** The replaced EntityPlayer.attackTargetEntityWithCurrentItem. */
    public static void attack(EntityPlayer player, Entity target) {
        // A cancelled AttackEntityEvent stops the attack before the charge is reset.
        if (target == null || target == player || MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return;
        ItemStack held = player.func_70694_bm();
        float damage = baseDamage(player);
        EntityLivingBase living = target instanceof EntityLivingBase ? (EntityLivingBase) target : null;
        float bonus = living != null ? EnchantmentHelper.func_77512_a(player, living) : 0.0F;
        // The charge is read half a tick ahead and before the reset below; reversing these two
        // steps would always give 0.
        float charge = strength(player, 0.5F);
        state(player).lastReset = now(player);
        // A charge of 0.52 gives 0.2 + 0.2704 * 0.8 = 0.416 of the full damage; the enchantment
        // bonus scales linearly instead.
        damage *= 0.2F + charge * charge * 0.8F;
        bonus *= charge;
        // The swing still restarts the charge even when no damage is dealt.
        if (damage <= 0.0F && bonus <= 0.0F) return;
        boolean strong = charge > 0.9F;
        int knockback = EnchantmentHelper.func_77506_a(Enchantment.field_77337_m.field_77352_x, held);
        boolean sprintHit = strong && player.func_70051_ag();
        // A charged sprint hit adds one knockback level; each level pushes by 0.5 below.
        if (sprintHit) knockback++;
        boolean crit = strong && player.field_70143_R > 0.0F && !player.field_70122_E && !player.func_70090_H()
            && !player.func_70644_a(Potion.field_76440_q) && player.field_70154_o == null && living != null && !player.func_70051_ag();
        if (crit) damage *= 1.5F;
        damage += bonus;
        // Sweep, crit and sprint hit exclude one another; only a grounded, charged sword hit
        // sweeps.
        boolean sweep = strong && !crit && !sprintHit && player.field_70122_E && held != null && held.func_77973_b() instanceof ItemSword;
        int fire = EnchantmentHelper.func_77506_a(Enchantment.field_77334_n.field_77352_x, held);
        boolean lit = living != null && fire > 0 && !target.func_70027_ad();
        // Fire Aspect sets the target alight for one second before the hit and puts it out again
        // if the hit fails.
        if (lit) target.func_70015_d(1);
        // The target's motion is saved so that a hit player can get it back below.
        double mx = target.field_70159_w, my = target.field_70181_x, mz = target.field_70179_y;
        // A refused hit ends the attack with no knockback, sweep or durability loss.
        if (!target.func_70097_a(DamageSource.func_76365_a(player), damage)) {
            if (lit) target.func_70066_B();
            return;
        }
        if (knockback > 0) knockback(target, knockback * 0.5D, player.field_70177_z);
        if (sweep) {
            // Sweeping Edge III gives 0.75, so each swept entity takes 1 + 0.75 * damage.
            float sweepDamage = 1.0F + sweepRatio(held) * damage;
            for (Object o : player.field_70170_p.func_72872_a(EntityLivingBase.class, target.field_70121_D.func_72314_b(1.0D, 0.25D, 1.0D))) {
                EntityLivingBase other = (EntityLivingBase) o;
                // Besides the box test, swept entities must be within 3 blocks of the player
                // (squared distance 9).
                if (other == player || other == target || player.func_70068_e(other) >= 9.0D) continue;
                knockback(other, 0.4D, player.field_70177_z);
                other.func_70097_a(DamageSource.func_76365_a(player), sweepDamage);
            }
            // Only the server sends the effect, one block in front of the player at half its
            // height, to clients within 64 blocks.
            if (!player.field_70170_p.field_72995_K) {
                double yaw = player.field_70177_z * Math.PI / 180.0D;
                CombatUpdate.NETWORK.sendToAllAround(new PacketSweepAttackEffect(player.field_70165_t - Math.sin(yaw),
                        player.field_70163_u + player.field_70131_O * 0.5D, player.field_70161_v + Math.cos(yaw)),
                    new NetworkRegistry.TargetPoint(player.field_71093_bK, player.field_70165_t, player.field_70163_u, player.field_70161_v, 64.0D));
            }
        }
        if (held != null && living != null) {
            held.func_77961_a(living, player);
            // A stack worn down to nothing is removed from the player's hand.
            if (held.field_77994_a <= 0) player.func_71028_bD();
        }
        if (lit) target.func_70015_d(fire * 4);
        // Any other target keeps the motion the hit gave it.
        if (!(target instanceof EntityPlayer) || !target.field_70133_I) return;
        // A hit player keeps its own motion; the server tells its client through the velocity update.
        if (target instanceof EntityPlayerMP) ((EntityPlayerMP) target).field_71135_a.func_147359_a(new S12PacketEntityVelocity(target));
        target.field_70133_I = false;
        target.field_70159_w = mx; target.field_70181_x = my; target.field_70179_y = mz;
    }

    /** The share of the hit's damage that Sweeping Edge passes on: level / (level + 1). */
    static float sweepRatio(ItemStack held) {
        int level = CombatContent.sweepingEdge == null ? 0 : EnchantmentHelper.func_77506_a(CombatContent.sweepingEdge.field_77352_x, held);
        // With no Sweeping Edge the level is 0, so the ratio is 0 and swept entities take only 1.
        return level / (level + 1.0F);
    }
}
