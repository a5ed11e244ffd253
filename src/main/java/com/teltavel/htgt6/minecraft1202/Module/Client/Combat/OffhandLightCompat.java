package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** Dynamic-light mods (OptiFine, Angelica) also light up the item a player holds in the offhand. */
public final class OffhandLightCompat {
    private OffhandLightCompat() {}

    public static ItemStack stack(Entity entity) {
        return entity instanceof EntityPlayer ? OffhandHooks.getOffhand((EntityPlayer) entity) : null;
    }

    public static boolean underwater(Entity entity) {
        return entity != null && entity.func_70055_a(Material.field_151586_h);
    }

    /** OptiFine passes its entity as Object; the result is cast to its (obfuscated) ItemStack type. */
    public static Object optifineStack(Object entity) {
        return entity instanceof Entity ? stack((Entity) entity) : null;
    }
}
