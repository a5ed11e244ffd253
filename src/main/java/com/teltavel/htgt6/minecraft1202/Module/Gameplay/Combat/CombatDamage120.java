package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.ISpecialArmor;

/**
 * The 1.9 damage pipeline, reached through CombatPipelineASM120: armour with toughness in place of
 * the flat 4% per point, deterministic protection and the modern Sharpness, Smite and Bane values.
 */
public final class CombatDamage120 {
    private CombatDamage120() {}

    /** Toughness of an ordinary armour piece: 2 for diamond, 3 for netherite, else none. */
    static float toughness(ItemStack stack) {
        if (stack == null || !(stack.func_77973_b() instanceof ItemArmor)) return 0.0F;
        String material = ((ItemArmor) stack.func_77973_b()).func_82812_d().name();
        return "DIAMOND".equals(material) ? 2.0F : "NETHERITE".equals(material) ? 3.0F : 0.0F;
    }

    static int armor(ItemStack stack) {
        if (stack == null || !(stack.func_77973_b() instanceof ItemArmor)) return 0;
        ItemArmor armor = (ItemArmor) stack.func_77973_b();
        return armor.func_82812_d().func_78044_b(armor.field_77881_a);
    }

    /** Forge's armour step for players: wears every piece by a quarter of the incoming damage. */
    public static float ApplyArmor(EntityLivingBase entity, ItemStack[] inventory, DamageSource source, double damage) {
        return ApplyArmor(entity, inventory, source, damage, true);
    }

    /**
     * Special armour (ISpecialArmor) absorbs first, by priority, its ratio of what is left (up to its
     * maximum); the rest goes through the modern formula with the ordinary pieces' armour and toughness.
     * Each piece wears by a quarter of the incoming damage (at least 1) when wear is on.
     */
    public static float ApplyArmor(EntityLivingBase entity, ItemStack[] inventory, DamageSource source, double damage, boolean wear) {
        if (source.func_76363_c() || inventory == null) return (float) damage;
        double left = damage;
        List<Integer> special = new ArrayList<>();
        for (int slot = 0; slot < inventory.length; slot++)
            if (inventory[slot] != null && inventory[slot].func_77973_b() instanceof ISpecialArmor) special.add(slot);
        special.sort((a, b) -> Integer.compare(properties(entity, inventory, a, source, damage).Priority, properties(entity, inventory, b, source, damage).Priority) * -1);
        int armor = 0;
        float toughness = 0.0F;
        for (int slot = 0; slot < inventory.length; slot++) {
            if (special.contains(slot)) continue;
            armor += armor(inventory[slot]);
            toughness += toughness(inventory[slot]);
        }
        for (int slot : special) {
            ISpecialArmor.ArmorProperties p = properties(entity, inventory, slot, source, damage);
            double absorbed = Math.min(p.AbsorbMax, left * p.AbsorbRatio);
            left -= absorbed;
            if (wear && absorbed > 0) {
                ((ISpecialArmor) inventory[slot].func_77973_b()).damageArmor(entity, inventory[slot], source, (int) Math.max(1, damage / 4.0D), slot);
                if (inventory[slot].field_77994_a <= 0) inventory[slot] = null;
            }
        }
        if (wear) {
            int wearAmount = (int) Math.max(1.0D, Math.floor(damage / 4.0D));
            for (int slot = 0; slot < inventory.length; slot++) {
                ItemStack stack = inventory[slot];
                if (stack == null || special.contains(slot) || !(stack.func_77973_b() instanceof ItemArmor)) continue;
                stack.func_77972_a(wearAmount, entity);
                if (stack.field_77994_a <= 0) inventory[slot] = null;
            }
        }
        return CombatRules120.damageAfterAbsorb((float) left, armor, toughness);
    }

    private static ISpecialArmor.ArmorProperties properties(EntityLivingBase entity, ItemStack[] inventory, int slot, DamageSource source, double damage) {
        return ((ISpecialArmor) inventory[slot].func_77973_b()).getProperties(entity, inventory[slot], source, damage, slot);
    }

    /** The replaced armour step of living entities: the modern formula over the worn armour. */
    public static float armorResult(float vanilla, EntityLivingBase self, DamageSource source, float damage) {
        if (source.func_76363_c()) return damage;
        int armor = 0;
        float toughness = 0.0F;
        for (int slot = 1; slot <= 4; slot++) {
            ItemStack stack = self.func_71124_b(slot);
            armor += armor(stack);
            toughness += toughness(stack);
        }
        return CombatRules120.damageAfterAbsorb(damage, Math.max(armor, self.func_70658_aO()), toughness);
    }

    /**
     * Protection points of the stacks against the damage, without vanilla's random share:
     * Protection its level, Fire, Blast and Projectile Protection twice their level against their
     * damage, Feather Falling three times its level against falls. At most 20.
     */
    public static int protection(ItemStack[] stacks, DamageSource source) {
        if (stacks == null || source.func_76363_c() && source != DamageSource.field_76379_h) return 0;
        int sum = 0;
        for (ItemStack stack : stacks) {
            NBTTagList list = stack == null ? null : stack.func_77986_q();
            for (int i = 0; list != null && i < list.func_74745_c(); i++) {
                int id = list.func_150305_b(i).func_74765_d("id"), level = list.func_150305_b(i).func_74765_d("lvl");
                if (id == 0) sum += level;
                else if (id == 1 && source.func_76347_k()) sum += 2 * level;
                else if (id == 2 && source == DamageSource.field_76379_h) sum += 3 * level;
                else if (id == 3 && source.func_94541_c()) sum += 2 * level;
                else if (id == 4 && source.func_76352_a()) sum += 2 * level;
            }
        }
        return Math.min(20, sum);
    }

    /** Extra damage of Sharpness (type 0: 0.5 per level plus 0.5), Smite (1: 2.5 per level against undead) and Bane of Arthropods (2). */
    public static float sharpness(int level, int type, EnumCreatureAttribute target) {
        if (level <= 0) return 0.0F;
        if (type == 0) return 0.5F * level + 0.5F;
        if (type == 1 && target == EnumCreatureAttribute.UNDEAD) return 2.5F * level;
        if (type == 2 && target == EnumCreatureAttribute.ARTHROPOD) return 2.5F * level;
        return 0.0F;
    }
}
