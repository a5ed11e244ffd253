/*
 * onLava lays a lava sheet and joins a player, with a bare connection, over its centre. Probe
 * types game rules as chat packets and checks strider spawning and the time of day. Jockey spawns
 * packs at 400-tick boundaries until a strider carries a rider, in both a default and a futura
 * start. ClientJockey checks the rider seen on the client's copy. JockeyWalk and JockeyRestarted
 * run as two launches sharing one home, with jockey and jockeyState building and reading the named
 * pair. The probes that snapshot the Nether's entities first remove every entity not in that
 * snapshot before returning.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;
import cpw.mods.fml.common.Loader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The game rules an operator types in the Nether hold there: no striders spawn on the lava around him while doMobSpawning is false, and the day stands still while doDaylightCycle is. */
class StriderNether116Test {
    /** Lava at y 120, with air above it, over the 13 by 13 chunks around chunk cx, cz; the player, with a connection, joins the Nether over its centre. */
    static EntityPlayerMP onLava(WorldServer nether, int cx, int cz, EntityPlayerMP player) {
        // The range covers 13 chunks, or 208 blocks, on each axis; for example cx = −150 gives x
        // from −2496 up to −2289.
        for (int x = (cx - 6) * 16; x < (cx + 7) * 16; x++) for (int z = (cz - 6) * 16; z < (cz + 7) * 16; z++) {
            nether.func_147465_d(x, 120, z, Blocks.field_150353_l, 0, 2);
            nether.func_147465_d(x, 121, z, Blocks.field_150350_a, 0, 2);
            // Air at 121 and 122 leaves two free blocks above the lava at 120.
            nether.func_147465_d(x, 122, z, Blocks.field_150350_a, 0, 2);
        }
        // A handler pointing back at the player, plus a network manager, is just enough for the
        // Probe to hand chat packets to it.
        player.field_71135_a = new NetHandlerPlayServer();
        player.field_71135_a.field_147369_b = player;
        player.field_71135_a.field_147371_a = new NetworkManager();
        // cx * 16 + 8.5 is the middle of chunk cx; for cx = 20 that is 328.5.
        player.func_70107_b(cx * 16 + 8.5, 64, cz * 16 + 8.5);
        nether.func_72838_d(player);
        return player;
    }

    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            WorldServer nether = DimensionManager.getWorld(-1), overworld = DimensionManager.getWorld(0);
            int cx = -150, cz = -150;
            List<Object> before = new ArrayList<Object>(nether.field_72996_f);
            // The same 13 by 13 chunks that onLava covers are loaded before it writes blocks into
            // them.
            for (int x = cx - 6; x <= cx + 6; x++) for (int z = cz - 6; z <= cz + 6; z++) nether.func_72964_e(x, z);
            EntityPlayerMP player = onLava(nether, cx, cz, new EntityPlayerMP(server, nether, new GameProfile(UUID.randomUUID(), "op"), new ItemInWorldManager()) {
                // Returning true for every level and command makes this player the operator that
                // the class comment speaks of, so the /gamerule chat goes through.
                @Override public boolean func_70003_b(int level, String command) { return true; }
            });
            StringBuilder out = new StringBuilder();
            for (String rule : new String[] {"false", "true"}) {
                player.field_71135_a.func_147354_a(new C01PacketChatMessage("/gamerule doMobSpawning " + rule));
                // Time is moved to one tick before the next multiple of 400; for example 1234
                // becomes (3 + 1) * 400 − 1 = 1599, so the single tick below reaches 1600.
                nether.func_72912_H().func_82572_b((nether.func_82737_E() / 400 + 1) * 400 - 1);
                Loader.instance().tick();
                // Only striders that are not in the snapshot count, so "false" then "true" is
                // expected to give "none striders ".
                out.append(nether.field_72996_f.stream().filter(e -> e instanceof EntityStrider116 && !before.contains(e)).count() > 0 ? "striders " : "none ");
            }
            player.field_71135_a.func_147354_a(new C01PacketChatMessage("/gamerule doDaylightCycle false"));
            long day = nether.func_72820_D(), overworldDay = overworld.func_72820_D();
            Loader.instance().tick();
            // The time advance in the Nether and in the overworld over one tick; the expected "0
            // 0" shows that the rule typed in the Nether stopped both.
            out.append(nether.func_72820_D() - day).append(' ').append(overworld.func_72820_D() - overworldDay);
            player.field_71135_a.func_147354_a(new C01PacketChatMessage("/gamerule doDaylightCycle true"));
            for (Object e : nether.field_72996_f.toArray()) if (!before.contains(e)) nether.func_72900_e((Entity) e);
            return out.toString();
        }
    }

    @Test
    void gameRulesTypedInTheNetherHoldThere() throws Exception {
        assertEquals("none striders 0 0", Launched.call(Probe.class), Launched.log());
    }

    /** Packs spawned on the lava around a player in the Nether, a second apart: whether a jockey comes to ride one of them. */
    public static class Jockey implements Callable<String> {
        @Override
        public String call() {
            WorldServer nether = DimensionManager.getWorld(-1);
            // The loop loads 17 by 17 chunks around chunk 150, −150, wider than the 13 by 13 that
            // onLava covers and away from Probe's area.
            int cx = 150, cz = -150;
            List<Object> before = new ArrayList<Object>(nether.field_72996_f);
            for (int x = cx - 8; x <= cx + 8; x++) for (int z = cz - 8; z <= cz + 8; z++) nether.func_72964_e(x, z);
            EntityPlayerMP player = onLava(nether, cx, cz, new EntityPlayerMP(MinecraftServer.func_71276_C(), nether, new GameProfile(UUID.randomUUID(), "rider"), new ItemInWorldManager()));
            boolean jockey = false;
            // Up to 50 packs are tried, and the loop stops at the first strider found carrying a
            // rider.
            for (int pack = 0; pack < 50 && !jockey; pack++) {
                nether.func_72912_H().func_82572_b((nether.func_82737_E() / 400 + 1) * 400 - 1);
                // 21 ticks after each boundary is a little over one second at 20 ticks per second.
                for (int i = 0; i < 21; i++) Loader.instance().tick();
                jockey = nether.field_72996_f.stream().anyMatch(e -> e instanceof EntityStrider116 && !before.contains(e) && ((Entity) e).field_70153_n != null);
                // Every new entity except the player is removed, so each pack starts on empty
                // lava.
                for (Object e : nether.field_72996_f.toArray()) if (e != player && !before.contains(e)) nether.func_72900_e((Entity) e);
            }
            nether.func_72900_e(player);
            return jockey ? "a jockey rides a strider" : "no jockey";
        }
    }

    @Test
    void aStriderSpawnedInTheNetherGetsItsJockey() throws Exception {
        // The same probe runs on a client start with the default type and on a non-client futura
        // start.
        assertEquals("a jockey rides a strider", Launched.call(true, "default", Jockey.class), Launched.log());
    }

    @Test
    void striderJockeysSpawnInAFuturaSavesNetherToo() throws Exception {
        assertEquals("a jockey rides a strider", Launched.call(false, "futura", Jockey.class), Launched.log());
    }

    /** A strider, then a piglin that boards it, join the world beside the client start's player in one tick: what rides the strider's copy on his client. */
    public static class ClientJockey implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            EntityStrider116 strider = jockey(world, player.field_70165_t + 3, player.field_70163_u, player.field_70161_v);
            // The three ticks give the client time to receive both entities before its copy is
            // read.
            for (int i = 0; i < 3; i++) Loader.instance().tick();
            // The client's copy is found through the strider's entity id, giving "no copy",
            // "nothing", or the rider's simple class name.
            Entity copy = Minecraft.func_71410_x().field_71441_e.func_73045_a(strider.func_145782_y());
            String out = copy == null ? "no copy" : copy.field_70153_n == null ? "nothing" : copy.field_70153_n.getClass().getSimpleName();
            // The rider is removed before its strider, and one more tick follows these removals.
            world.func_72900_e(strider.field_70153_n);
            world.func_72900_e(strider);
            Loader.instance().tick();
            return out;
        }
    }

    @Test
    void aJockeyThatJoinsAfterItsStriderRidesItOnTheClient() throws Exception {
        assertEquals("EntityZombifiedPiglin116", Launched.call(true, "default", ClientJockey.class), Launched.log());
    }

    /** A saddled strider named Mount joins the world at x, y, z, then a piglin named Rider that boards it. */
    static EntityStrider116 jockey(World world, double x, double y, double z) {
        EntityStrider116 strider = new EntityStrider116(world);
        strider.func_70107_b(x, y, z);
        strider.func_94058_c("Mount");
        // The strider joins first and the piglin second, then it is saddled and boarded; this is
        // the order in which the rider joins after its mount.
        world.func_72838_d(strider);
        EntityZombifiedPiglin116 piglin = new EntityZombifiedPiglin116(world);
        piglin.func_70107_b(x, y + 2, z);
        piglin.func_94058_c("Rider");
        world.func_72838_d(piglin);
        strider.setSaddled(true);
        piglin.func_70078_a(strider);
        return strider;
    }

    /** The named strider and piglin in the Nether, how many of each, and whether the piglin rides the strider. */
    static String jockeyState(WorldServer nether) {
        List<Entity> striders = new ArrayList<>(), piglins = new ArrayList<>();
        for (Object e : nether.field_72996_f) {
            if (e instanceof EntityStrider116 s && "Mount".equals(s.func_94057_bL())) striders.add(s);
            if (e instanceof EntityZombifiedPiglin116 p && "Rider".equals(p.func_94057_bL())) piglins.add(p);
        }
        // "rides" needs exactly one Rider whose ridden entity is one of the Mount striders; any
        // other case prints "apart".
        return striders.size() + " " + piglins.size() + (piglins.size() == 1 && striders.contains(piglins.get(0).field_70154_o) ? " rides" : " apart");
    }

    /** A strider jockey on the lava; its rider walks 40 chunks away and back; then the server stops and saves. */
    public static class JockeyWalk implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer nether = DimensionManager.getWorld(-1);
            int cx = 20, cz = 20;
            EntityPlayerMP player = onLava(nether, cx, cz, new EntityPlayerMP(MinecraftServer.func_71276_C(), nether, new GameProfile(UUID.randomUUID(), "walker"), new ItemInWorldManager()));
            // y 121 is the air cell just above the lava at 120.
            jockey(nether, cx * 16 + 8.5, 121, cz * 16 + 8.5);
            for (int i = 0; i < 5; i++) Loader.instance().tick();
            // Forty chunks east puts the player at x (20 + 40) * 16 + 8.5 = 968.5.
            player.func_70107_b((cx + 40) * 16 + 8.5, 64, cz * 16 + 8.5);
            for (int i = 0; i < 5; i++) Loader.instance().tick();
            // After five ticks away, chunk 20, 20 is expected to be unloaded, which gives the
            // "unloaded" in the result.
            String away = nether.func_72863_F().func_73149_a(cx, cz) ? "loaded" : "unloaded";
            player.func_70107_b(cx * 16 + 8.5, 64, cz * 16 + 8.5);
            for (int i = 0; i < 5; i++) Loader.instance().tick();
            String back = jockeyState(nether);
            nether.func_72900_e(player);
            // Stopping here is the stop that saves, per the class comment, so the next launch sees
            // the saved chunk.
            Loader.instance().stop();
            return away + ", " + back;
        }
    }

    /** After the restart, the jockey's chunk loaded again. */
    public static class JockeyRestarted implements Callable<String> {
        @Override
        public String call() {
            WorldServer nether = DimensionManager.getWorld(-1);
            // Loading chunk 20, 20 brings back the entities saved there before jockeyState counts
            // them.
            nether.func_72964_e(20, 20);
            return jockeyState(nether);
        }
    }

    /**
     * Both Launched.alone calls in the test use this same directory, so the second launch reads
     * what the first one saved.
     */
    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void aJockeyStillRidesItsStriderAfterAWalkAwayAndBackAndARestart() throws Exception {
        assertEquals("unloaded, 1 1 rides", Launched.alone(false, home, JockeyWalk.class), Launched.log());
        assertEquals("1 1 rides", Launched.alone(false, home, JockeyRestarted.class), Launched.log());
    }
}
