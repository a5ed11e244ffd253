package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import cpw.mods.fml.relauncher.ReflectionHelper;
import java.lang.reflect.Field;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** The item a player is using (a raised shield, a drawn bow) and for how many ticks, read the same way on both sides. */
public final class PlayerItemUse120 {
    // The getters are client-only, so the fields are read directly.
    private static final Field ITEM = ReflectionHelper.findField(EntityPlayer.class, "itemInUse", "field_71074_e");
    private static final Field COUNT = ReflectionHelper.findField(EntityPlayer.class, "itemInUseCount", "field_71072_f");

    private PlayerItemUse120() {}

    public static ItemStack item(EntityPlayer player) {
        try {
            return player == null ? null : (ItemStack) ITEM.get(player);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ticks since the use began; 0 when nothing is in use. */
    public static int duration(EntityPlayer player) {
        ItemStack using = item(player);
        try {
            return using == null ? 0 : using.func_77988_m() - COUNT.getInt(player);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
