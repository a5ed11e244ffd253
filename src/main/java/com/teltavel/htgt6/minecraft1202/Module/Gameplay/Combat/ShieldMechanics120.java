package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;

/** The 1.9 shield rules shared by both sides: warm-up, the covered side and the wear of a blocked hit. */
public final class ShieldMechanics120 {
    /** A shield raised in the main hand blocks once it has been up this many ticks. */
    public static final int WARMUP_TICKS = 5;

    private ShieldMechanics120() {}

    /** A shield used in the main hand for at least the warm-up. */
    public static boolean mainHandRaised(EntityPlayer player) {
        ItemStack using = PlayerItemUse120.item(player);
        return using != null && using == player.func_70694_bm() && using.func_77973_b() == CombatContent.shield
            && PlayerItemUse120.duration(player) >= WARMUP_TICKS;
    }

    /** Whether the 1.7 block (half damage) applies: the player blocks with an item other than the shield, whose hits the 1.9 rules handle. */
    public static boolean usesLegacyDamageBlock(EntityPlayer player) {
        if (!player.func_70632_aY()) return false;
        ItemStack using = PlayerItemUse120.item(player);
        return using == null || using.func_77973_b() != CombatContent.shield;
    }

    /** Whether the attacker stands in front of the player, the half the raised shield covers. */
    public static boolean covers(EntityPlayer player, Entity attacker) {
        Vec3 look = player.func_70040_Z();
        double dx = attacker.field_70165_t - player.field_70165_t, dz = attacker.field_70161_v - player.field_70161_v;
        return look.field_72450_a * dx + look.field_72449_c * dz > 0.0D;
    }

    /** Durability a blocked hit costs: one plus the damage, for hits of 3 or more; weaker hits cost nothing. */
    public static int wear(float damage) {
        return damage >= 3.0F ? 1 + (int) Math.floor(damage) : 0;
    }
}
