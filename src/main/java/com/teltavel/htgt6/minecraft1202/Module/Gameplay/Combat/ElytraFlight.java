/*
 * Keeps one flight state per player (flying flag, tick count, boost counter) in a weak map that
 * both sides use. On the server, start opens a flight only when canStart passes. Tick then ends
 * the flight when one of its checks fails; otherwise it advances the tick count, runs glide and
 * wears the elytra. Start and stop broadcast the state. On the client, acceptState records the
 * received state so tick can glide with the same physics.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketElytraState;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;

import cpw.mods.fml.common.network.NetworkRegistry;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;

/**
 * 1.9 elytra gliding. The server starts and ends a flight, applies the glide each tick, wears the
 * elytra down, and tells the clients (PacketElytraState); clients keep the state for rendering.
 */
public final class ElytraFlight {
    /**
     * The boost counter drops by one on each glide call while it is positive.
     */
    static final class State { boolean flying; int ticks; int boost; }
    /**
     * The map itself is not synchronized, so every access holds the ElytraFlight.class monitor;
     * the static synchronized methods lock that same monitor.
     */
    private static final Map<EntityPlayer, State> STATES = new WeakHashMap<EntityPlayer, State>();

    private ElytraFlight() {}

    /**
     * Creates and stores an empty state on first lookup, so unlike isFlying it never returns null.
     */
    private static synchronized State state(EntityPlayer player) {
        State state = STATES.get(player);
        if (state == null) STATES.put(player, state = new State());
        return state;
    }

    public static synchronized boolean isFlying(EntityPlayer player) {
        State state = player == null ? null : STATES.get(player);
        return state != null && state.flying;
    }

    public static synchronized int flightTicks(EntityPlayer player) {
        State state = STATES.get(player);
        return state == null || !state.flying ? 0 : state.ticks;
    }

    /** An elytra in the chest slot with more than one point of durability left. */
    public static boolean wearsUsableElytra(EntityPlayer player) {
        ItemStack chest = player.func_71124_b(3);
        // A damage value one below the maximum fails, so with a maximum of 432, damage 430 passes
        // and 431 does not.
        return chest != null && chest.func_77973_b() == CombatContent.elytra
                && chest.func_77960_j() < chest.func_77958_k() - 1;
    }

    public static boolean canStart(EntityPlayer player) {
        // Matches the checks tick uses to end a flight, except func_70089_S, and adds the negative
        // field_70181_x and not-already-flying checks.
        return !player.field_70122_E && player.field_70181_x < 0.0D && !player.field_71075_bZ.field_75100_b
                && player.field_70154_o == null && !player.func_70090_H() && !isFlying(player)
                && wearsUsableElytra(player);
    }

    /** Server side, from PacketElytraStart: jumping in mid-air opens the wings. */
    public static boolean start(EntityPlayer player) {
        if (!canStart(player)) return false;
        State state = state(player);
        // The counters are reset so a new flight starts at tick 0 with no boost left.
        synchronized (ElytraFlight.class) { state.flying = true; state.ticks = 0; state.boost = 0; }
        send(player, state);
        return true;
    }

    public static void stop(EntityPlayer player) {
        State state;
        // Reading and clearing under one lock means only a call that really ends a flight sends a
        // packet; a missing state returns without creating an entry.
        synchronized (ElytraFlight.class) {
            state = STATES.get(player);
            if (state == null || !state.flying) return;
            state.flying = false; state.ticks = 0; state.boost = 0;
        }
        send(player, state);
    }

    /** Runs once per player tick on both sides. */
    public static void tick(EntityPlayer player) {
        // On a client this passes only after acceptState has marked the player as flying.
        if (!isFlying(player)) return;
        boolean server = !player.field_70170_p.field_72995_K;
        // Only the server ends flights; a client keeps gliding until a state packet says
        // otherwise.
        if (server && (player.field_70122_E || player.func_70090_H() || player.field_70154_o != null
                || player.field_71075_bZ.field_75100_b || !wearsUsableElytra(player) || !player.func_70089_S())) {
            stop(player);
            return;
        }
        State state = state(player);
        int ticks;
        // The pre-increment makes the first flying tick 1, so wear falls on ticks 20, 40 and so
        // on.
        synchronized (ElytraFlight.class) { ticks = ++state.ticks; }
        glide(player, state);
        if (player.field_70181_x > -0.5D) player.field_70143_R = 1.0F;
        if (server && ticks % 20 == 0) {
            ItemStack chest = player.func_71124_b(3);
            if (chest != null) chest.func_77972_a(1, player);
        }
    }

    /** The 1.9 glide: gravity is traded for speed along the look direction. */
    static void glide(EntityPlayer player, State state) {
        Vec3 look = player.func_70040_Z();
        // Degrees to radians.
        float pitch = player.field_70125_A * 0.017453292F;
        // This is zero when looking straight up or down, and every division by it below is
        // guarded.
        double horizontalLook = Math.sqrt(look.field_72450_a * look.field_72450_a + look.field_72449_c * look.field_72449_c);
        double speed = Math.sqrt(player.field_70159_w * player.field_70159_w + player.field_70179_y * player.field_70179_y);
        double lift = Math.cos(pitch);
        // At pitch 0 lift is 1, so vertical speed changes by -0.08 + 0.06 = -0.02 per tick;
        // straight down lift is 0 and the full -0.08 applies.
        lift = lift * lift * Math.min(1.0D, look.func_72433_c() / 0.4D);
        player.field_70181_x += -0.08D + lift * 0.06D;
        // Example: with vertical speed -1 and lift 1, drop is 0.1, so vertical speed becomes -0.9
        // and 0.1 goes into horizontal speed along the look direction.
        if (player.field_70181_x < 0.0D && horizontalLook > 0.0D) {
            double drop = player.field_70181_x * -0.1D * lift;
            player.field_70181_x += drop;
            player.field_70159_w += look.field_72450_a * drop / horizontalLook;
            player.field_70179_y += look.field_72449_c * drop / horizontalLook;
        }
        if (pitch < 0.0F && horizontalLook > 0.0D) {
            // This uses the horizontal speed measured before the drop step; the climb takes
            // horizontal speed and returns 3.2 times it upward.
            double climb = speed * -Math.sin(pitch) * 0.04D;
            player.field_70181_x += climb * 3.2D;
            player.field_70159_w -= look.field_72450_a * climb / horizontalLook;
            player.field_70179_y -= look.field_72449_c * climb / horizontalLook;
        }
        if (horizontalLook > 0.0D) {
            // Each tick turns 10% of the horizontal velocity toward the look direction, at the
            // earlier speed.
            player.field_70159_w += (look.field_72450_a / horizontalLook * speed - player.field_70159_w) * 0.1D;
            player.field_70179_y += (look.field_72449_c / horizontalLook * speed - player.field_70179_y) * 0.1D;
        }
        synchronized (ElytraFlight.class) {
            if (state.boost > 0) {
                state.boost--;
                // Each boosted tick pulls velocity halfway toward 1.5 times the look vector, plus
                // 0.1 of it.
                player.field_70159_w += look.field_72450_a * 0.1D + (look.field_72450_a * 1.5D - player.field_70159_w) * 0.5D;
                player.field_70181_x += look.field_72448_b * 0.1D + (look.field_72448_b * 1.5D - player.field_70181_x) * 0.5D;
                player.field_70179_y += look.field_72449_c * 0.1D + (look.field_72449_c * 1.5D - player.field_70179_y) * 0.5D;
            }
        }
        player.field_70159_w *= 0.99D;
        player.field_70181_x *= 0.98D;
        player.field_70179_y *= 0.99D;
    }

    /** Client side, from PacketElytraState. The local player's own tick count is kept while it still flies. */
    public static void acceptState(EntityPlayer player, boolean flying, int ticks, int boost, boolean local) {
        State state = state(player);
        synchronized (ElytraFlight.class) {
            // The local player's own count keeps advancing in tick, so a late packet cannot rewind
            // it; other players and new flights take the sent count.
            if (!(local && state.flying && flying)) state.ticks = ticks;
            state.flying = flying;
            state.boost = boost;
        }
    }

    private static void send(EntityPlayer player, State state) {
        if (player.field_70170_p.field_72995_K) return;
        PacketElytraState packet;
        synchronized (ElytraFlight.class) {
            // Built under the lock so the flag, ticks and boost come from one consistent state.
            packet = new PacketElytraState(player.func_145782_y(), state.flying, state.ticks, state.boost);
        }
        CombatUpdate.NETWORK.sendToAllAround(packet, new NetworkRegistry.TargetPoint(player.field_71093_bK,
                player.field_70165_t, player.field_70163_u, player.field_70161_v, 128.0D));
    }
}
