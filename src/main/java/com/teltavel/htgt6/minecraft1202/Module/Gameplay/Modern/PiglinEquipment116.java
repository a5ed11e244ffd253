/*
 * Decides whether a piglin should swap a picked-up stack into its equipment. slot maps a stack to
 * the equipment index it would replace, canEquip compares the new stack with what already sits
 * there through a chain of rules where the first decisive rule wins, and equip applies the swap
 * only when canEquip agrees. bound and damage are helpers for that comparison.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.AttackCooldown112;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;

import java.util.Iterator;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;

public final class PiglinEquipment116 {

    private PiglinEquipment116() {}

    public static int slot(ItemStack stack) {
        // Armor goes to 4 minus its armor type, so type 0 maps to 4 and type 3 maps to 1; every
        // other item maps to 0.
        return stack.func_77973_b() instanceof ItemArmor
                ? 4 - ((ItemArmor) stack.func_77973_b()).field_77881_a
                : 0;
    }

    private static boolean bound(ItemStack stack) {
        if (stack == null || stack.func_77986_q() == null) {
            return false;
        }
        // Looks through the stack's enchantment tag list for any enchantment whose name contains
        // "binding"; ids outside the enchantment table or with no entry are skipped rather than
        // failing.
        for (int i = 0; i < stack.func_77986_q().func_74745_c(); i++) {
            int id = stack.func_77986_q().func_150305_b(i).func_74765_d("id");
            if (id >= 0
                    && id < Enchantment.field_77331_b.length
                    && Enchantment.field_77331_b[id] != null
                    && Enchantment.field_77331_b[id]
                            .func_77320_a()
                            .contains("binding")) {
                return true;
            }
        }
        return false;
    }

    private static float damage(ItemStack stack) {
        float modern = AttackCooldown112.getVanillaAttackDamage(stack);
        // NaN means no value is known there; fall back to the item's additive attack damage modifiers.
        if (!Float.isNaN(modern)) {
            return modern;
        }

        // The fallback adds only operation-0 (additive) attack damage modifiers on top of 1.0, so
        // a single +6 modifier gives 7.0.
        float result = 1.0F;
        Iterator<?> it = stack.func_111283_C().get("generic.attackDamage").iterator();
        while (it.hasNext()) {
            AttributeModifier modifier = (AttributeModifier) it.next();
            if (modifier.func_111169_c() == 0) {
                result += modifier.func_111164_d();
            }
        }
        return result;
    }

    public static boolean canEquip(EntityPiglin116 piglin, ItemStack next) {
        if (next == null || next.field_77994_a <= 0) {
            return false;
        }

        ItemStack old = piglin.func_71124_b(slot(next));
        if (old == null) {
            return true;
        }
        // An old item carrying a binding enchantment is never replaced.
        if (bound(old)) {
            return false;
        }

        boolean preferred = PiglinInventory116.loved(next)
                || next.func_77973_b() instanceof ItemCrossbow;
        boolean wasPreferred = PiglinInventory116.loved(old)
                || old.func_77973_b() instanceof ItemCrossbow;
        // Loved items and crossbows outrank everything else, whichever of the two stacks holds the
        // preferred one.
        if (preferred != wasPreferred) {
            return preferred;
        }
        // Adults keep a crossbow against any non-crossbow of equal preference; babies go on to the
        // comparisons below.
        if (!piglin.func_70631_g_()
                && old.func_77973_b() instanceof ItemCrossbow
                && !(next.func_77973_b() instanceof ItemCrossbow)) {
            return false;
        }

        Item a = next.func_77973_b();
        Item b = old.func_77973_b();
        if (a instanceof ItemArmor) {
            if (!(b instanceof ItemArmor)) {
                return true;
            }
            // Higher armor value wins; equal values fall through to the durability tie-break.
            int d = ((ItemArmor) a).field_77879_b
                    - ((ItemArmor) b).field_77879_b;
            if (d != 0) {
                return d > 0;
            }
        } else if (a instanceof ItemSword) {
            if (!(b instanceof ItemSword)) {
                return true;
            }
            float d = damage(next) - damage(old);
            if (d != 0.0F) {
                return d > 0.0F;
            }
        } else if (a instanceof ItemTool) {
            // A tool replaces anything except a sword, while a sword replaces any non-sword.
            if (!(b instanceof ItemTool)) {
                return !(b instanceof ItemSword);
            }
            float d = damage(next) - damage(old);
            if (d != 0.0F) {
                return d > 0.0F;
            }
        } else if (!(a instanceof ItemBow && b instanceof ItemBow)
                && !(a instanceof ItemCrossbow && b instanceof ItemCrossbow)) {
            return false;
        }

        // Tie-break: the new stack wins with a lower item damage value, or with enchantments when
        // the old one has none; && binds before || here.
        return next.func_77960_j() < old.func_77960_j()
                || next.func_77948_v() && !old.func_77948_v();
    }

    public static boolean equip(EntityPiglin116 piglin, ItemStack stack) {
        if (!canEquip(piglin, stack)) {
            return false;
        }
        piglin.equipPickedItem(slot(stack), stack);
        return true;
    }
}
