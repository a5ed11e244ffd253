/*
 * Each nested Callable runs inside a launched game through Launched.call, and its test compares
 * the returned string or number with an expected value, showing Launched.log() when the check
 * fails. Probe charges an anchor in the Nether, binds the spawn and respawns. Blast clicks charged
 * anchors in the overworld, once without water beside them and once with it. NoBed kills the
 * client start's player and asks for a respawn. Near measures the blast's damage from 5.7 blocks
 * away. Each probe builds at its own coordinates (x 40, 200 and 300, 400), so their blocks do not
 * overlap.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherUtilityContent116;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Glowstone charges an anchor in the Nether, a click binds the spawn, and respawning lands beside it and spends a charge. */
class RespawnAnchor116Test {
    /**
     * The expected "2 true -1 true true 1" reads as follows: metadata 2 after two glowstone
     * clicks, an emptied slot, dimension -1, the same Nether world, landing within 2 blocks, and
     * metadata 1 once the respawn has spent a charge.
     */
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer nether = DimensionManager.getWorld(-1);
            // This lays an 11 by 11 stone floor at y 63, covering x and z from 35 to 45, under
            // both the anchor at 40, 64, 40 and the player's spot at 41.5, 64, 40.5.
            for (int x = 35; x <= 45; x++) for (int z = 35; z <= 45; z++) nether.func_147465_d(x, 63, z, Blocks.field_150348_b, 0, 3);
            nether.func_147465_d(40, 64, 40, NetherUtilityContent116.anchor, 0, 3);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), nether, new GameProfile(UUID.randomUUID(), "anchored"), new ItemInWorldManager());
            // The dimension is set to -1 by hand; this is the value the respawned copy is expected
            // to carry.
            player.field_71093_bK = -1;
            player.func_70107_b(41.5, 64, 40.5);
            nether.func_72838_d(player);
            // The player is put in the server's player list so that the respawn below has an entry
            // to work on; the copy it returns is taken out of that list again afterwards.
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);
            // The slot holds two glowstone and each of the two clicks takes one, so the slot ends
            // up null, which gives the "true" in the result.
            player.field_71071_by.field_70462_a[0] = new ItemStack(Item.func_150898_a(Blocks.field_150426_aN), 2);
            for (int i = 0; i < 2; i++) NetherUtilityContent116.anchor.func_149727_a(nether, 40, 64, 40, player, 1, 0.5F, 1.0F, 0.5F);
            // This is read before the third click, because that empty-handed click binds the spawn
            // rather than adding a charge.
            String charged = nether.func_72805_g(40, 64, 40) + " " + (player.field_71071_by.field_70462_a[0] == null);
            NetherUtilityContent116.anchor.func_149727_a(nether, 40, 64, 40, player, 1, 0.5F, 1.0F, 0.5F);
            // The respawn returns a new player object, and every later check reads this copy, not
            // the original.
            EntityPlayerMP next = MinecraftServer.func_71276_C().func_71203_ab().func_72368_a(player, 0, false);
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(next);
            nether.func_72900_e(next);
            // The square root of the squared distance to the anchor block's centre is compared
            // below with 2 blocks.
            double distance = Math.sqrt(next.func_70092_e(40.5, 64, 40.5));
            return charged + " " + next.field_71093_bK + " " + (next.field_70170_p == nether) + " " + (distance < 2) + " " + nether.func_72805_g(40, 64, 40);
        }
    }

    @Test
    void chargedAnchorTakesTheRespawnAndSpendsACharge() throws Exception {
        assertEquals("2 true -1 true true 1", Launched.call(Probe.class), Launched.log());
    }

    /** A charged anchor clicked in the overworld explodes through the world: the blocks around it break, unless water beside it keeps them. */
    public static class Blast implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "blasted"), new ItemInWorldManager());
            StringBuilder out = new StringBuilder();
            // The same setup runs twice, 100 blocks apart; only the run at 300 gets water beside
            // the anchor.
            for (int x : new int[] {200, 300}) {
                world.func_147465_d(x + 2, 64, 0, Blocks.field_150347_e, 0, 3);
                if (x == 300) world.func_147465_d(x - 1, 64, 0, Blocks.field_150355_j, 0, 3);
                // Metadata 1 is a single charge, the same count Probe reads as the anchor's
                // metadata.
                world.func_147465_d(x, 64, 0, NetherUtilityContent116.anchor, 1, 3);
                NetherUtilityContent116.anchor.func_149727_a(world, x, 64, 0, player, 1, 0.5F, 1.0F, 0.5F);
                // The two booleans are appended with no separator and the runs are split by a
                // space, giving "truefalse truetrue": at 200 the anchor and the block two east are
                // both gone, while at 300 the water keeps that block.
                out.append(world.func_147439_a(x, 64, 0) == Blocks.field_150350_a).append(world.func_147439_a(x + 2, 64, 0) == Blocks.field_150347_e).append(' ');
            }
            return out.toString().trim();
        }
    }

    @Test
    void anchorOutsideTheNetherExplodesUnlessWaterIsBeside() throws Exception {
        assertEquals("truefalse truetrue", Launched.call(Blast.class), Launched.log());
    }

    /** The client start's player, with neither bed nor anchor, dies away from spawn and asks to respawn, as the death screen does. */
    public static class NoBed implements Callable<String> {
        @Override
        public String call() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            EntityPlayerMP player = server.func_71203_ab().func_152612_a("Player");
            // The player is moved away from the spawn first, so that landing at 0.5, 64.0, 0.5
            // shows the respawn put him there.
            player.func_70107_b(30.5, 64, -20.5);
            player.func_70097_a(net.minecraft.util.DamageSource.field_76380_i, 1000.0F);
            // The respawn request goes through the client's own connection, as the death screen's
            // request would.
            net.minecraft.client.Minecraft.func_71410_x().field_71439_g.field_71174_a.func_147297_a(
                    new net.minecraft.network.play.client.C16PacketClientStatus(net.minecraft.network.play.client.C16PacketClientStatus.EnumState.PERFORM_RESPAWN));
            // The player is looked up by name again because the respawn replaces the object;
            // "true" in the result means a new one came back.
            EntityPlayerMP next = server.func_71203_ab().func_152612_a("Player");
            WorldServer world = DimensionManager.getWorld(0);
            // The fields are the new object, health 20.0, the coordinates, whether the block below
            // the feet is solid, and whether the bounding box collides with nothing.
            return (next != player) + " " + next.func_110143_aJ() + " " + next.field_70165_t + " " + next.field_70163_u + " " + next.field_70161_v + " "
                    + world.func_147439_a(0, (int) next.field_70163_u - 1, 0).func_149688_o().func_76220_a() + " " + world.func_72945_a(next, next.field_70121_D).isEmpty();
        }
    }

    @Test
    void withoutBedOrAnchorTheRespawnStandsOnTheGroundAtTheWorldSpawn() throws Exception {
        assertEquals("true 20.0 0.5 64.0 0.5 true true", Launched.call(true, "default", NoBed.class), Launched.log());
    }

    /** A player clicks a charged anchor in the overworld from 5.7 blocks away: the power-5 blast reaches twice its power and hurts. */
    public static class Near implements Callable<Float> {
        @Override
        public Float call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "near"), new ItemInWorldManager());
            // The player stands 406.2 − 400.5 = 5.7 blocks from the anchor's centre, inside the 10
            // blocks that twice the power of 5 reaches.
            player.func_70107_b(406.2, 64.5, 0.5);
            // The player must be in the world for the blast to find him; he is removed again once
            // the click is done.
            world.func_72838_d(player);
            world.func_147465_d(400, 64, 0, NetherUtilityContent116.anchor, 1, 3);
            NetherUtilityContent116.anchor.func_149727_a(world, 400, 64, 0, player, 1, 0.5F, 1.0F, 0.5F);
            world.func_72900_e(player);
            return player.func_110143_aJ();
        }
    }

    @Test
    void theBlastHurtsAPlayerWithinTwiceItsPower() throws Exception {
        float health = (Float) Launched.call(Near.class);
        // Any health below the full 20 counts as hurt.
        assertTrue(health < 20.0F, health + "\n" + Launched.log());
    }
}
