package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * A crossbow in the offhand, used with the use key: holding it charges the crossbow, and letting
 * go after a full charge loads a projectile; pressing it with a loaded crossbow fires. Both sides
 * run the same steps, the client for its own player, the server from the offhand use state.
 */
public final class OffhandCrossbowUse120 {
    private static final class State { long start = -1; boolean down; }
    private static final Map<EntityPlayer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private OffhandCrossbowUse120() {}

    static ItemStack crossbow(EntityPlayer player) {
        ItemStack offhand = OffhandHooks.getOffhand(player);
        return offhand != null && offhand.func_77973_b() instanceof ItemCrossbow ? offhand : null;
    }

    private static boolean hasProjectile(EntityPlayer player) {
        for (ItemStack stack : player.field_71071_by.field_70462_a) if (ItemCrossbow.isProjectile(stack)) return true;
        return false;
    }

    /** Whether the offhand crossbow can be used now: the main hand has no use of its own, and it is loaded or can be. */
    public static boolean available(EntityPlayer player) {
        ItemStack crossbow = player == null ? null : crossbow(player);
        return crossbow != null && !OffhandSystem.mainHandConsumesUse(player)
            && (ItemCrossbow.isCharged(crossbow) || player.field_71075_bZ.field_75098_d || hasProjectile(player));
    }

    /** Ticks the given offhand crossbow has been charging, or -1 when it is not. */
    public static int useTicks(EntityPlayer player, ItemStack stack) {
        State state = STATES.get(player);
        if (state == null || state.start < 0 || stack == null || stack != crossbow(player)) return -1;
        return (int) (player.field_70170_p.func_82737_E() - state.start);
    }

    public static void clientTick(EntityPlayer player, boolean down) { step(player, down); }

    public static void serverTick(EntityPlayer player, boolean down) { step(player, down); }

    private static void step(EntityPlayer player, boolean down) {
        if (player == null) return;
        State state = STATES.computeIfAbsent(player, p -> new State());
        ItemStack crossbow = crossbow(player);
        boolean pressed = down && !state.down;
        state.down = down;
        boolean server = !player.field_70170_p.field_72995_K;
        if (crossbow == null || !available(player)) { state.start = -1; return; }
        if (ItemCrossbow.isCharged(crossbow)) {
            state.start = -1;
            if (pressed && server) ItemCrossbow.fire(crossbow, player.field_70170_p, player, null);
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        if (down) {
            if (state.start < 0) state.start = now;
            return;
        }
        if (state.start >= 0 && now - state.start >= ItemCrossbow.chargeDuration(crossbow) && server) {
            if (player.field_71075_bZ.field_75098_d) ItemCrossbow.loadMob(player, crossbow);
            else ItemCrossbow.loadFromInventory(player, crossbow, player.field_71071_by);
        }
        state.start = -1;
    }
}
