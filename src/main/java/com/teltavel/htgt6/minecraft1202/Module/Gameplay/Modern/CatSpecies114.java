package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * 1.14 ocelots are no longer tamed into cats: a raw fish fed to one is eaten and, one time in
 * three, makes it trust players ("htgt6:Trusting" in its entity data).
 */
public final class CatSpecies114 {
    public static final String TRUSTING = "htgt6:Trusting";

    private CatSpecies114() {}

    /** True when the click was a feeding this class handled, so the vanilla taming never runs. */
    public static boolean interact(EntityOcelot ocelot, EntityPlayer player) {
        ItemStack held = player.field_71071_by.func_70448_g();
        if (!ocelot.func_70877_b(held)) return false;
        if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0)
            player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
        if (!ocelot.field_70170_p.field_72995_K && ocelot.field_70146_Z.nextInt(3) == 0)
            ocelot.getEntityData().func_74757_a(TRUSTING, true);
        return true;
    }
}
