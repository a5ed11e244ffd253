/*
 * Sends a glide request five times for one elytra-wearing server player, changing one condition
 * per round, and records whether the server started the glide. Each round resets position, ground
 * flag, vertical speed, creative flight and elytra damage, so only that round's condition differs.
 * It then stops any glide so the next round starts from the same state. The glide state is read
 * straight after sendToServer, and the expected true in the last round shows the request has been
 * handled by then.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketElytraStart;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The server refuses a glide request on the ground, while rising, while creative-flying or with a worn-out elytra. */
class ElytraStartRulesTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0),
                    new GameProfile(UUID.randomUUID(), "grounded"), new ItemInWorldManager());
            // The player is in the server's player list only for this scenario; the finally block
            // removes it even if a round throws.
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);
            try {
                ItemStack elytra = new ItemStack(CombatContent.elytra);
                player.field_71071_by.field_70460_b[2] = elytra;
                StringBuilder out = new StringBuilder();
                // Rounds: 0 on the ground, 1 rising at 0.3, 2 creative-flying, 3 elytra one point
                // from its maximum damage, 4 none of these. Only round 4 should glide.
                for (int rule = 0; rule < 5; rule++) {
                    player.func_70107_b(0, 100, 0);
                    player.field_70122_E = rule == 0;
                    player.field_70181_x = rule == 1 ? 0.3D : -0.5D;
                    player.field_71075_bZ.field_75100_b = rule == 2;
                    // Round 3 sets the damage one under the maximum, the worn-out case; every
                    // other round resets it to 0.
                    elytra.func_77964_b(rule == 3 ? elytra.func_77958_k() - 1 : 0);
                    CombatUpdate.NETWORK.sendToServer(new PacketElytraStart());
                    out.append(ElytraFlight.isFlying(player)).append(' ');
                    // Stopping after every round, glide or not, keeps a glide that did start from
                    // showing up in the next round's result.
                    ElytraFlight.stop(player);
                }
                return out.toString().trim();
            } finally {
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(player);
            }
        }
    }

    @Test
    void glideStartsOnlyWhenFallingFreelyWithAUsableElytra() throws Exception {
        // The order matches the rounds, so only the free fall with a usable elytra gives true.
        assertEquals("false false false false true", Launched.call(Probe.class), Launched.log());
    }
}
