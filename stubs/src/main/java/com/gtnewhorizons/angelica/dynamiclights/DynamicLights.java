// Stand-in for Angelica (com.gtnewhorizons.angelica.dynamiclights): only what this project calls.
package com.gtnewhorizons.angelica.dynamiclights;

/** Angelica's dynamic lights: an entity glows with its fire or the block item it holds (water puts out all but the strongest). */
public class DynamicLights {
    public static int getLuminanceFromEntity(net.minecraft.entity.Entity entity) {
        if (entity.func_70027_ad()) return 15;
        if (!(entity instanceof net.minecraft.entity.EntityLivingBase living)) return 0;
        return getLuminanceFromItemStack(living.func_70694_bm(), entity.func_70090_H());
    }
    public static int getLuminanceFromItemStack(net.minecraft.item.ItemStack stack, boolean underwater) {
        int level = stack != null && stack.func_77973_b() instanceof net.minecraft.item.ItemBlock block ? block.field_150939_a.func_149750_m() : 0;
        return underwater && level < 15 ? 0 : level;
    }
}
