/*
 * Keeps one FakePlayer per loaded server world, all sharing one fixed profile. Each at() call
 * moves that world's agent to the calling player's dimension, position and view. It is
 * synchronized because it changes the shared map.
 */
package com.teltavel.htgt6.common.agent;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.FakePlayer;

/** One server-side agent (a FakePlayer) per world, moved to the player who calls it. */
final class HTGT6AgentController {
    /**
     * nameUUIDFromBytes gives the same UUID from the same bytes on every run.
     */
    static final GameProfile PROFILE = new GameProfile(UUID.nameUUIDFromBytes("HTGT6Agent".getBytes()), "[HTGT6 Agent]");
    private static final Map<WorldServer, FakePlayer> AGENTS = new HashMap<>();

    private HTGT6AgentController() {}

    static synchronized FakePlayer at(EntityPlayerMP player) {
        WorldServer world = (WorldServer) player.field_70170_p;
        // Drops the agents of worlds that are no longer loaded before looking one up.
        AGENTS.keySet().retainAll(Arrays.asList(DimensionManager.getWorlds()));
        FakePlayer agent = AGENTS.computeIfAbsent(world, w -> new FakePlayer(w, PROFILE));
        agent.field_71093_bK = player.field_71093_bK;
        // Copies position, yaw and pitch, so the agent acts from where the player stands and
        // looks.
        agent.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z, player.field_70125_A);
        return agent;
    }
}
