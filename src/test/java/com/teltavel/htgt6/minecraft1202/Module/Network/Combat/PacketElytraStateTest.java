/*
 * Checks that a respawned player's elytra flight is seen on the client as well as on the server,
 * in a single-player start rooted in a temporary home. Probe damages the first listed server
 * player, sends the respawn status packet from the client and ticks. It then takes the new server
 * player and puts both it and the client player into the same falling state with an elytra
 * equipped. A jump key held for one tick follows, and the result reports whether the player object
 * was replaced and whether ElytraFlight sees each side flying.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C16PacketClientStatus;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In the client start, after a death and respawn, the player who opens an elytra in mid-air is flying on the client too. */
class PacketElytraStateTest {
    /**
     * JUnit supplies a fresh folder for each test, and it serves as the game's home, so the start
     * does not reuse saved state.
     */
    @TempDir
    Path home;

    public static class Probe implements Callable<String> {
        /**
         * Clears field_70122_E, sets field_70181_x to -0.5 and puts the elytra in
         * field_70460_b[2]. It is applied to both players, so the server and the client agree
         * before the jump.
         */
        private static void falling(EntityPlayer player) {
            player.field_70122_E = false;
            player.field_70181_x = -0.5D;
            player.field_71071_by.field_70460_b[2] = new ItemStack(CombatContent.elytra);
        }

        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            // The first entry of the server's player list is the player that gets killed.
            EntityPlayerMP dead = MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.get(0);
            // The damage of 1000 is meant to kill. The first part of the result checks that a new
            // player object exists afterwards.
            dead.func_70097_a(DamageSource.field_76380_i, 1000.0F);
            // The death screen's respawn button.
            mc.field_71439_g.field_71174_a.func_147297_a(new C16PacketClientStatus(C16PacketClientStatus.EnumState.PERFORM_RESPAWN));
            Loader.instance().tick();
            // The list is read again after the tick because the respawned player is a different
            // object; player != dead checks this.
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.get(0);
            falling(player);
            falling(mc.field_71439_g);
            // The key code bound to jump is looked up, so the press follows whatever binding the
            // settings hold.
            int jump = mc.field_71474_y.field_74314_A.func_151463_i();
            KeyBinding.func_74510_a(jump, true);
            Loader.instance().tick();
            // The key is released after exactly one tick, so later ticks do not see it still held.
            KeyBinding.func_74510_a(jump, false);
            return (player != dead) + " " + ElytraFlight.isFlying(player) + " " + ElytraFlight.isFlying(mc.field_71439_g);
        }
    }

    @Test
    void theClientSeesItsOwnFlightAfterARespawn() throws Exception {
        assertEquals("true true true", Launched.alone(true, home, Probe.class), Launched.log());
    }
}
