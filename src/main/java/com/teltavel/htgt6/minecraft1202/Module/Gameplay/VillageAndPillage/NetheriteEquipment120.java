/*
 * Makes netherite gear and materials immune to fire as dropped items, and turns worn netherite
 * armor into knockback resistance. The static checks decide what counts as netherite; immune() and
 * afterItemTick() apply fire immunity to item entities. The subscribed update() counts correctly
 * worn pieces each server tick and keeps one attribute modifier, keyed by a fixed UUID, in step
 * with that count.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEvent;

/** Fireproof netherite items and knockback resistance from worn netherite armor. */
public final class NetheriteEquipment120 {
    /**
     * A fixed id lets each tick find, compare and replace the same modifier instead of stacking
     * new ones.
     */
    private static final UUID RESISTANCE = UUID.fromString("3ad3769b-26c4-4c7b-a2c8-6c7df748f40f");

    public static boolean isNetherite(ItemStack stack) {
        // Netherite here means any item stored as a value in the smithing upgrade map.
        return stack != null && SmithingContent120.upgrades.containsValue(stack.func_77973_b());
    }

    public static boolean isFireproof(ItemStack stack) {
        // An empty or zero-size stack is never fireproof.
        if (stack == null || stack.field_77994_a <= 0) return false;
        Item item = stack.func_77973_b();
        return isNetherite(stack)
                || item == EtFVanillaGapContent120.netheriteScrap
                || item == EtFVanillaGapContent120.netheriteIngot
                || item == Item.func_150898_a(EtFVanillaGapContent120.netheriteBlock)
                || item == Item.func_150898_a(EtFVanillaGapContent120.ancientDebris);
    }

    public static boolean isNetheriteArmor(ItemStack stack) {
        return isNetherite(stack) && stack.field_77994_a > 0 && stack.func_77973_b() instanceof ItemArmor;
    }

    public static boolean immune(EntityItem entity, DamageSource source) {
        // Blocks only fire damage sources, so other damage still destroys the item.
        return entity != null && source != null && source.func_76347_k()
                && isFireproof(entity.func_92059_d());
    }

    public static void afterItemTick(EntityItem entity) {
        // Puts out an item that is still burning after its tick.
        if (entity == null || !isFireproof(entity.func_92059_d()) || !entity.func_70027_ad()) return;
        entity.func_70066_B();
    }

    @SubscribeEvent
    public void update(LivingEvent.LivingUpdateEvent event) {
        // Runs on the server only, where attributes are authoritative.
        if (event.entityLiving.field_70170_p.field_72995_K) return;
        int pieces = 0;
        for (int slot = 1; slot <= 4; slot++) {
            if (!isNetheriteArmor(event.entityLiving.func_71124_b(slot))) continue;
            // Slot 1 is boots and slot 4 is the helmet, so a piece counts only when its armor type
            // equals 4 - slot (boots are type 3); misplaced pieces add nothing.
            if (((ItemArmor) event.entityLiving.func_71124_b(slot).func_77973_b()).field_77881_a == 4 - slot) pieces++;
        }
        IAttributeInstance attribute = event.entityLiving.func_110148_a(SharedMonsterAttributes.field_111266_c);
        if (attribute == null) return;
        AttributeModifier current = attribute.func_111127_a(RESISTANCE);
        // 0.1 per piece, additive (operation 0), so a full set gives 0.4.
        double amount = pieces * 0.1D;
        // Leaves the attribute alone when the value already matches, avoiding a remove and re-add
        // on every tick.
        if (current != null && Math.abs(current.func_111164_d() - amount) < 0.00000001D) return;
        if (current != null) attribute.func_111124_b(current);
        if (pieces > 0) {
            // The modifier is marked not to be saved, so it is rebuilt from the worn armor rather
            // than loaded with the entity.
            attribute.func_111121_a(new AttributeModifier(RESISTANCE, "Netherite armor", amount, 0).func_111168_a(false));
        }
    }
}
