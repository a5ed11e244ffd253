/*
 * Cancels a player's interaction with a maid whose model supports reactions while the player holds
 * one of three fixed items. The maid class is checked by name and its model id is read by
 * reflection, so no compile-time link to it is needed. The id is then classified by NoaModelStyle.
 */
package com.teltavel.htgt6.common.compat;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public final class NoaFoodReactions {

    public static boolean poisonous(ItemStack item) {
        // Null stacks are not poisonous; the item is compared by identity with three Items
        // constants.
        return item != null && (item.func_77973_b() == Items.field_151078_bh || item.func_77973_b() == Items.field_151170_bI
            || item.func_77973_b() == Items.field_151070_bp);
    }

    public static boolean isNoa(Entity entity) { return NoaModelStyle.isNoa(modelId(entity)); }
    public static boolean isFestival(Entity entity) { return NoaModelStyle.isFestival(modelId(entity)); }
    public static boolean supportsReactions(Entity entity) { return NoaModelStyle.supportsReactions(modelId(entity)); }

    public static String modelId(Entity entity) {
        // Exact class-name match, so subclasses and other entities give null.
        if (entity == null || !entity.getClass().getName().equals("com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid")) {
            return null;
        }
        try {
            // Any reflective failure gives null, and every NoaModelStyle check returns false for
            // null.
            return (String) entity.getClass().getMethod("getModelId").invoke(entity);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    @SubscribeEvent
    public void interact(EntityInteractEvent event) {
        // Both conditions must hold before the interaction is cancelled.
        if (poisonous(event.entityPlayer.func_70694_bm()) && supportsReactions(event.target)) {
            event.setCanceled(true);
        }
    }
}
