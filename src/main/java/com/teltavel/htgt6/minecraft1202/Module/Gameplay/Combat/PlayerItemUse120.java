package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import net.minecraft.entity.player.EntityPlayer;

/** The item a player is using (a raised shield, a drawn bow) and for how many ticks, read the same way on both sides. */
public final class PlayerItemUse120 {
    private PlayerItemUse120() {}

    public static net.minecraft.item.ItemStack item(EntityPlayer player) {
        return player == null ? null : player.func_71011_bu();
    }

    /** Ticks since the use began; 0 when nothing is in use. */
    public static int duration(EntityPlayer player) {
        return item(player) == null ? 0 : player.func_71057_bx();
    }
}
