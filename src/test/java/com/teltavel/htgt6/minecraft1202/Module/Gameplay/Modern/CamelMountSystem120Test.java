/*
 * Camel riding scenarios run inside a launched game. Probe drives CamelInputHandler120 directly
 * with a bare client player; the rest use the client start's player named "Player", often together
 * with extra server players. Each Callable spawns its mounts and players, ticks the loader or
 * posts tick events, reads positions, riders and seats, and returns one string that its @Test
 * compares, with the launch log as the failure message. A camel's second rider sits on an
 * EntityCamelSeat120, so several scenarios check the seat rather than the camel. onClientCopy
 * finds the client world's copy of a server entity by its id.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.CamelInputHandler120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamelSeat120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Holding jump on a camel charges a dash; releasing it sends the dash, and the server's ridden camel leaps, once per rest. */
class CamelMountSystem120Test {
    public static class Probe implements Callable<String> {
        /**
         * Returns a saddled camel flagged as on the ground and spawned into the world, ready for
         * the dash.
         */
        private static EntityCamel120 camel(World world) {
            EntityCamel120 camel = new EntityCamel120(world);
            camel.setSaddled(true);
            camel.field_70122_E = true;
            world.func_72838_d(camel);
            return camel;
        }

        /**
         * Holds jump for the given number of client handler ticks, releases it, and runs one more
         * handler tick so the release is seen. A server tick is then posted so the server applies
         * the dash before the caller reads the camel.
         */
        private static void dash(CamelInputHandler120 input, int ticks) {
            int jump = Minecraft.func_71410_x().field_71474_y.field_74314_A.func_151463_i();
            KeyBinding.func_74510_a(jump, true);
            for (int i = 0; i < ticks; i++) input.tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            KeyBinding.func_74510_a(jump, false);
            input.tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "rider");
            EntityPlayerMP server = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0), profile, new ItemInWorldManager());
            world.func_72838_d(server);
            EntityCamel120 camel = camel(world);
            // The server player rides the returned camel, whose motion is what the scenario reads.
            server.func_70078_a(camel);
            EntityClientPlayerMP client = new EntityClientPlayerMP(world, profile);
            // The client player rides a separate camel of its own, so the handler sees a ridden
            // camel on the client while the dash is applied to the server's camel.
            client.func_70078_a(new EntityCamel120(world));
            Minecraft mc = Minecraft.func_71410_x();
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(server);
            mc.field_71439_g = client;
            try {
                CamelInputHandler120 input = new CamelInputHandler120();
                // The first dash is charged for 5 ticks, then the camel's field_70179_y is read as
                // a three-decimal string.
                dash(input, 5);
                String first = String.format("%.3f", camel.field_70179_y);
                // Both reads must be 0.778: the second, longer charge of 9 ticks leaves
                // field_70179_y where the first dash put it.
                dash(input, 9);
                return first + " " + String.format("%.3f", camel.field_70179_y);
            } finally {
                // The server player is removed from the list and the world, and the game's player
                // cleared, even if a dash throws.
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(server);
                world.func_72900_e(server);
                world.func_72900_e(camel);
                mc.field_71439_g = null;
            }
        }
    }

    /** The client start's player saddles a camel, rides it and dashes; a second player's right click seats him behind; the seat goes when he gets off. */
    public static class Saddle implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            // The client start's player is found in the server's player list by the name "Player".
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            World world = player.field_70170_p;
            EntityCamel120 camel = new EntityCamel120(world);
            camel.func_70012_b(player.field_70165_t + 2, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(camel);
            // The second player stands 4 blocks along x from the start player, 2 past the camel.
            EntityPlayerMP second = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, new GameProfile(UUID.randomUUID(), "second"), new ItemInWorldManager());
            second.func_70012_b(player.field_70165_t + 4, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(second);
            int slot = player.field_71071_by.field_70461_c;
            // The held stack is kept and put back in the finally block, since the hand is emptied
            // below.
            ItemStack before = player.field_71071_by.field_70462_a[slot];
            try {
                player.field_71071_by.field_70462_a[slot] = new ItemStack(Items.field_151141_av);
                Loader.instance().tick();
                // The first click uses the held item on the camel and the second mounts it. The
                // expected "true null true" means the camel ends saddled, the hand empty and the
                // player riding the camel.
                player.func_70998_m(camel);
                player.func_70998_m(camel);
                // Twenty ticks pass before the starting z is recorded; then jump is held for 10
                // ticks, released, and 10 more ticks let the dash carry the camel.
                for (int tick = 0; tick < 20; tick++) Loader.instance().tick();
                double z = camel.field_70161_v;
                int jump = mc.field_71474_y.field_74314_A.func_151463_i();
                KeyBinding.func_74510_a(jump, true);
                for (int tick = 0; tick < 10; tick++) Loader.instance().tick();
                KeyBinding.func_74510_a(jump, false);
                for (int tick = 0; tick < 10; tick++) Loader.instance().tick();
                // The last check wants the dash to have moved the camel more than one block along
                // z.
                String out = camel.isSaddled() + " " + player.field_71071_by.field_70462_a[slot] + " " + (camel.field_70153_n == player) + " " + (mc.field_71439_g.field_70154_o instanceof EntityCamel120) + " " + (camel.field_70161_v - z > 1);
                second.func_70998_m(camel);
                // The seat is kept right after the click, so it can still be checked after the
                // second player gets off and no longer rides it.
                Entity seat = second.field_70154_o;
                Loader.instance().tick();
                // The expected 0.5 is the camel's z minus the second rider's, so he sits half a
                // block behind along z.
                out += " " + (seat instanceof EntityCamelSeat120) + " " + String.format("%.1f", camel.field_70161_v - second.field_70161_v);
                second.func_70078_a(null);
                Loader.instance().tick();
                // The seat counts as gone once it is marked dead; a null seat gives false.
                return out + " " + (seat != null && seat.field_70128_L);
            } finally {
                // Dismounting before the removals keeps the start player riding nothing after the
                // scenario, even on failure.
                player.func_70078_a(null);
                player.field_71071_by.field_70462_a[slot] = before;
                world.func_72900_e(second);
                world.func_72900_e(camel);
            }
        }
    }

    /** In the client start's world, a camel, a strider, a boat and a chest boat each move off and carry their rider on their seat. */
    public static class Carry implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            World world = player.field_70170_p;
            String out = "";
            // All four mounts go through the same steps, each adding three numbers to the output.
            for (Entity mount : new Entity[] {new EntityCamel120(world), new EntityStrider116(world), new EntityCombatBoat(world), new EntityChestBoat119(world)}) {
                EntityPlayerMP rider = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, new GameProfile(UUID.randomUUID(), "rider"), new ItemInWorldManager());
                rider.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
                mount.func_70012_b(player.field_70165_t + 3, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
                world.func_72838_d(mount);
                world.func_72838_d(rider);
                rider.func_70078_a(mount);
                // A z speed of 0.5 makes the mount move during the single tick that follows.
                mount.field_70179_y = 0.5D;
                Loader.instance().tick();
                // The rider's offset from the mount on x, above the mount's func_70042_X on y, and
                // on z. All are 0.00 except the chest boat's 0.15 along z; -0.00 is a small
                // negative value rounded to two places.
                out += String.format(" %.2f %.2f %.2f", rider.field_70165_t - mount.field_70165_t, rider.field_70163_u - mount.field_70163_u - mount.func_70042_X(), rider.field_70161_v - mount.field_70161_v);
                // The rider gets off before both are removed, so the next mount starts with
                // nothing left on it.
                rider.func_70078_a(null);
                world.func_72900_e(rider);
                world.func_72900_e(mount);
            }
            return out.trim();
        }
    }

    /** With a rider and a second rider on a camel, a third player's click is refused until the second gets off. */
    public static class Third implements Callable<String> {
        @Override
        public String call() {
            World world = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player").field_70170_p;
            EntityCamel120 camel = new EntityCamel120(world);
            camel.setSaddled(true);
            world.func_72838_d(camel);
            EntityPlayerMP[] players = new EntityPlayerMP[3];
            for (int i = 0; i < 3; i++) {
                players[i] = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, new GameProfile(UUID.randomUUID(), "p" + i), new ItemInWorldManager());
                world.func_72838_d(players[i]);
                // The third player's click inside this loop is already his first try, refused
                // because both places are taken.
                players[i].func_70998_m(camel);
            }
            // "false null": the second try is refused too, and he rides nothing.
            String out = players[2].func_70998_m(camel) + " " + players[2].field_70154_o;
            players[1].func_70078_a(null);
            Loader.instance().tick();
            // Once the second rider has got off and a tick has passed, the click succeeds, and he
            // rides a seat.
            out += " " + players[2].func_70998_m(camel) + " " + (players[2].field_70154_o instanceof EntityCamelSeat120);
            for (EntityPlayerMP p : players) { p.func_70078_a(null); world.func_72900_e(p); }
            world.func_72900_e(camel);
            return out;
        }
    }

    /** Whether the client's player rides the client copy of the server's entity, and how far across from it he is. */
    static String onClientCopy(Entity ridden) {
        // The client world's entity with the server entity's id is its client copy.
        Entity copy = Minecraft.func_71410_x().field_71441_e.func_73045_a(ridden.func_145782_y());
        EntityClientPlayerMP client = Minecraft.func_71410_x().field_71439_g;
        // Gives "false -1.00" when no copy exists; otherwise whether the client player rides the
        // copy, and his horizontal distance from it.
        return copy == null ? "false -1.00" : String.format("%s %.2f", client.field_70154_o == copy, Math.hypot(client.field_70165_t - copy.field_70165_t, client.field_70161_v - copy.field_70161_v));
    }

    /** The client start's player rides a camel, a strider, a boat and a chest boat as each moves off; on the client he sits on its client copy. */
    public static class ClientSeat implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            World world = player.field_70170_p;
            String out = "";
            for (Entity mount : new Entity[] {new EntityCamel120(world), new EntityStrider116(world), new EntityCombatBoat(world), new EntityChestBoat119(world)}) {
                mount.func_70012_b(player.field_70165_t + 3, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
                world.func_72838_d(mount);
                // One tick passes with the mount in the world before the player gets on it.
                Loader.instance().tick();
                player.func_70078_a(mount);
                // The z speed is set again before each of the 20 ticks, so the mount keeps moving
                // off.
                for (int tick = 0; tick < 20; tick++) { mount.field_70179_y = 0.5D; Loader.instance().tick(); }
                // Each mount should give "true 0.00", except the chest boat at 0.15, the same
                // offset Carry finds on the server.
                out += " " + onClientCopy(mount);
                player.func_70078_a(null);
                world.func_72900_e(mount);
                // The tick after removing the mount lets the removal take effect before the next
                // mount is spawned.
                Loader.instance().tick();
            }
            return out.trim();
        }
    }

    /** The client start's player clicks a camel and a boat that a second player rides; on the client he sits on his seat's copy as the mount moves off. */
    public static class SecondSeat implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            String out = "";
            for (Entity mount : new Entity[] {new EntityCamel120(world), new EntityCombatBoat(world)}) {
                // Only the camel is saddled; the boat is clicked as it is.
                if (mount instanceof EntityCamel120 camel) camel.setSaddled(true);
                mount.func_70012_b(player.field_70165_t + 3, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
                world.func_72838_d(mount);
                EntityPlayerMP first = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, new GameProfile(UUID.randomUUID(), "first"), new ItemInWorldManager());
                world.func_72838_d(first);
                // The second player gets on first and a tick passes, so the start player's click
                // gives him the second place.
                first.func_70998_m(mount);
                Loader.instance().tick();
                player.func_70998_m(mount);
                // The seat is whatever he rides after the click, and onClientCopy checks him
                // against that seat's copy.
                Entity seat = player.field_70154_o;
                double x = mc.field_71439_g.field_70165_t;
                for (int tick = 0; tick < 20; tick++) { mount.field_70159_w = 0.3D; Loader.instance().tick(); }
                // For each mount: riding the seat's copy, 0.00 from it, and more than one block
                // moved along x after 20 ticks at 0.3.
                out += " " + onClientCopy(seat) + " " + (mc.field_71439_g.field_70165_t - x > 1);
                player.func_70078_a(null);
                first.func_70078_a(null);
                world.func_72900_e(first);
                world.func_72900_e(mount);
                Loader.instance().tick();
            }
            return out.trim();
        }
    }

    /** The client start's player clicks a camel that a second player rides: his height above the camel on the server, then on the client. */
    public static class SecondSeatHeight implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            EntityCamel120 camel = new EntityCamel120(world);
            camel.setSaddled(true);
            camel.func_70012_b(player.field_70165_t + 3, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(camel);
            EntityPlayerMP first = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, new GameProfile(UUID.randomUUID(), "first"), new ItemInWorldManager());
            world.func_72838_d(first);
            try {
                first.func_70998_m(camel);
                Loader.instance().tick();
                player.func_70998_m(camel);
                // Five ticks pass before the heights are read, so the client has caught up with
                // the server.
                for (int tick = 0; tick < 5; tick++) Loader.instance().tick();
                Entity copy = Minecraft.func_71410_x().field_71441_e.func_73045_a(camel.func_145782_y());
                // Both heights must be 2.38: the client puts the second rider as high above the
                // camel as the server does.
                return String.format("%.2f %.2f", player.field_70163_u - camel.field_70163_u, Minecraft.func_71410_x().field_71439_g.field_70163_u - copy.field_70163_u);
            } finally {
                // Both riders get off and the tick after the removals lets them take effect, even
                // if the scenario throws.
                player.func_70078_a(null);
                first.func_70078_a(null);
                world.func_72900_e(first);
                world.func_72900_e(camel);
                Loader.instance().tick();
            }
        }
    }

    /** A baby piglin rides a baby hoglin for 100 ticks. */
    public static class Jockey implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            World world = player.field_70170_p;
            EntityHoglin116 hoglin = new EntityHoglin116(world);
            // The hoglin gets a growing age of -24000 and the piglin setChild(true): the baby pair
            // the scenario needs.
            hoglin.func_70873_a(-24000);
            hoglin.func_70012_b(player.field_70165_t + 6, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            EntityPiglin116 piglin = new EntityPiglin116(world);
            piglin.setChild(true);
            // The piglin starts one block above the hoglin, then mounts it.
            piglin.func_70012_b(hoglin.field_70165_t, hoglin.field_70163_u + 1, hoglin.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(hoglin);
            world.func_72838_d(piglin);
            piglin.func_70078_a(hoglin);
            for (int tick = 0; tick < 100; tick++) Loader.instance().tick();
            // After 100 ticks the expected output is health 16.0 and not dead.
            String out = String.format("%.1f %s", piglin.func_110143_aJ(), piglin.field_70128_L);
            world.func_72900_e(piglin);
            world.func_72900_e(hoglin);
            return out;
        }
    }

    /** A camel killed under the client start's player, and a second rider who logs out of its seat. */
    public static class Gone implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            World world = player.field_70170_p;
            EntityCamel120 camel = new EntityCamel120(world);
            camel.setSaddled(true);
            camel.func_70012_b(player.field_70165_t + 2, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(camel);
            Loader.instance().tick();
            player.func_70998_m(camel);
            Loader.instance().tick();
            String out = (mc.field_71439_g.field_70154_o instanceof EntityCamel120) + "";
            // The camel takes 1000 damage from DamageSource.field_76377_j, and the tick that
            // follows lets its death reach both sides.
            camel.func_70097_a(DamageSource.field_76377_j, 1000.0F);
            Loader.instance().tick();
            // Expected "null null": the player rides nothing on the server or on the client.
            out += " " + player.field_70154_o + " " + mc.field_71439_g.field_70154_o;
            camel = new EntityCamel120(world);
            camel.setSaddled(true);
            world.func_72838_d(camel);
            EntityPlayerMP[] players = new EntityPlayerMP[3];
            for (int i = 0; i < 3; i++) {
                players[i] = new EntityPlayerMP(MinecraftServer.func_71276_C(), (net.minecraft.world.WorldServer) world, new GameProfile(UUID.randomUUID(), "p" + i), new ItemInWorldManager());
                world.func_72838_d(players[i]);
                // Only the first two players click, so the camel has a rider and a second rider,
                // and the third stays on foot.
                if (i < 2) players[i].func_70998_m(camel);
            }
            // The second rider logs out, and a tick passes, before the third player tries.
            MinecraftServer.func_71276_C().func_71203_ab().logout(players[1]);
            Loader.instance().tick();
            // "true true": the click succeeds and gives a seat, so the logged-out rider's place
            // was freed.
            out += " " + players[2].func_70998_m(camel) + " " + (players[2].field_70154_o instanceof EntityCamelSeat120);
            for (EntityPlayerMP p : players) world.func_72900_e(p);
            world.func_72900_e(camel);
            return out;
        }
    }

    @Test
    void aMountCarriesItsRiderOnItsSeat() throws Exception {
        // Per mount: camel, strider, boat, chest boat, three offsets each.
        assertEquals("0.00 0.00 0.00 0.00 0.00 0.00 0.00 -0.00 0.00 0.00 -0.00 0.15", Launched.call(true, "default", Carry.class), Launched.log());
    }

    @Test
    void aThirdPlayerSitsOnACamelOnlyOnceItsSecondRiderGetsOff() throws Exception {
        assertEquals("false null true true", Launched.call(true, "default", Third.class), Launched.log());
    }

    @Test
    void onTheClientTheRiddenPlayerSitsOnHisMountsClientCopy() throws Exception {
        assertEquals("true 0.00 true 0.00 true 0.00 true 0.15", Launched.call(true, "default", ClientSeat.class), Launched.log());
    }

    @Test
    void aPlayersSaddleLetsHimRideAndDashAndASecondPlayerSitsBehindUntilHeGetsOff() throws Exception {
        assertEquals("true null true true true true 0.5 true", Launched.call(true, "default", Saddle.class), Launched.log());
    }

    @Test
    void releasedJumpDashesTheRiddenCamelOncePerRest() throws Exception {
        // Unlike the other tests, Probe is launched without the true and "default" arguments.
        assertEquals("0.778 0.778", Launched.call(Probe.class), Launched.log());
    }

    @Test
    void onTheClientAPlayerWhoClicksARiddenCamelOrBoatSitsOnTheSeatsCopyAndMovesWithIt() throws Exception {
        assertEquals("true 0.00 true true 0.00 true", Launched.call(true, "default", SecondSeat.class), Launched.log());
    }

    @Test
    void onTheClientASecondRiderSitsAsHighOnTheCamelAsOnTheServer() throws Exception {
        assertEquals("2.38 2.38", Launched.call(true, "default", SecondSeatHeight.class), Launched.log());
    }

    @Test
    void aBabyPiglinRidingAHoglinKeepsItsHealth() throws Exception {
        // 16.0 with false: the baby piglin keeps its health and is not dead after 100 ticks
        // riding.
        assertEquals("16.0 false", Launched.call(true, "default", Jockey.class), Launched.log());
    }

    @Test
    void aRiderOfAKilledCamelRidesNothingOnBothSidesAndAQuittingSecondRiderFreesTheSeat() throws Exception {
        // The camel rider is shown riding, then riding nothing on both sides after the camel dies,
        // and the third player gets the freed seat.
        assertEquals("true null null true true", Launched.call(true, "default", Gone.class), Launched.log());
    }
}
