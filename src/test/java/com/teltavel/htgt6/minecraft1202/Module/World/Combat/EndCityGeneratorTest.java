package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.nio.file.Files;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.item.Item;
import java.util.concurrent.Callable;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, the End's patched provider plans cities on outer islands and builds one in its start chunk once the chunk's neighbours are loaded. */
class EndCityGeneratorTest {
    /** The start chunk key of the first city the provider has planned, or null. */
    static Long plannedCity(ChunkProviderCombatEnd provider) {
        return provider.cityPlans.entrySet().stream().filter(plan -> plan.getValue() != null).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer end = DimensionManager.getWorld(1);
            ChunkProviderServer server = (ChunkProviderServer) end.func_72863_F();
            ChunkProviderCombatEnd provider = (ChunkProviderCombatEnd) server.field_73246_d;
            Long start = null;
            for (int i = 0; i < 10 && start == null; i++) {
                for (int n = 0; n < 4; n++) server.func_73158_c(80 + 60 * i + (n & 1), n >> 1);
                for (Map.Entry<Long, ?> plan : provider.cityPlans.entrySet()) if (plan.getValue() != null) start = plan.getKey();
            }
            if (start == null) return "no city planned";
            int startX = (int) (start >> 32), startZ = start.intValue();
            for (int n = 1; n < 4; n++) server.func_73158_c(startX + (n & 1), startZ + (n >> 1));
            Chunk chunk = server.func_73158_c(startX, startZ);
            int purpur = 0;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < ChunkProviderCombatEnd.HEIGHT; y++)
                if (chunk.func_150810_a(x, y, z) == CombatContent.purpurBlock) purpur++;
            return provider.isIslandChunk(startX, startZ) + " " + (purpur > 0);
        }
    }

    /** Around a city's start chunk, the chorus that worldgen grows leaves no items lying on the islands. */
    public static class Chorus implements Callable<Integer> {
        @Override
        public Integer call() {
            WorldServer end = DimensionManager.getWorld(1);
            new Probe().call();
            long start = plannedCity((ChunkProviderCombatEnd) ((ChunkProviderServer) end.func_72863_F()).field_73246_d);
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) end.func_72863_F().func_73158_c((int) (start >> 32) + x, (int) start + z);
            int items = 0;
            for (Object o : end.field_72996_f)
                if (o instanceof EntityItem item && item.func_92059_d().func_77973_b() == Item.func_150898_a(CombatContent.chorusFlower)) items++;
            return items;
        }
    }

    @Test
    void chorusGrowthDropsNothing() throws Exception {
        assertEquals(0, Launched.call(Chorus.class));
    }

    @Test
    void cityIsBuiltInAnIslandStartChunk() throws Exception {
        assertEquals("true true", Launched.call(Probe.class), Launched.log());
    }
    /**
     * A city's start chunk holds chests that EndCityLoot120 filled and shulkers at its sentry places; the chunks around
     * a planned city's ship (the cities along the islands are planned until one has a ship) hold the ship's filled
     * chests and its frame with the elytra.
     */
    public static class Markers implements Callable<String> {
        private static String found(WorldServer end, AxisAlignedBB box) {
            int chests = 0, shulkers = 0, elytras = 0;
            for (Object o : end.field_147482_g)
                if (o instanceof TileEntityChest chest && box.func_72318_a(Vec3.func_72443_a(chest.field_145851_c, chest.field_145848_d, chest.field_145849_e)))
                    for (int i = 0; i < chest.func_70302_i_(); i++) if (chest.func_70301_a(i) != null) { chests++; break; }
            for (Object o : end.func_72872_a(EntityCombatShulker.class, box)) shulkers++;
            for (Object o : end.func_72872_a(EntityItemFrame.class, box))
                if (((EntityItemFrame) o).func_82335_i() != null && ((EntityItemFrame) o).func_82335_i().func_77973_b() == CombatContent.elytra) elytras++;
            return (chests > 0 ? "filled chests" : "no loot") + ", " + (shulkers > 0 ? "shulkers" : "no shulker") + ", " + (elytras > 0 ? "elytra" : "no elytra");
        }

        @Override
        public String call() throws Exception {
            WorldServer end = DimensionManager.getWorld(1);
            ChunkProviderServer server = (ChunkProviderServer) end.func_72863_F();
            ChunkProviderCombatEnd provider = (ChunkProviderCombatEnd) server.field_73246_d;
            new Probe().call();
            long start = plannedCity(provider);
            int sx = (int) (start >> 32) * 16, sz = (int) start * 16;
            String out = found(end, AxisAlignedBB.func_72330_a(sx, 0, sz, sx + 16, 256, sz + 16));
            for (int i = 0; i < 40; i++) {
                for (EndCityGenerator.City city : provider.cityPlans.values()) {
                    if (city == null || !city.ship) continue;
                    Object ship = ((java.util.List<?>) city.pieces).stream().filter(piece -> "ship".equals(Launched.field(piece, "name"))).findFirst().get();
                    AxisAlignedBB box = (AxisAlignedBB) Launched.field(ship, "box");
                    for (int x = ((int) box.field_72340_a >> 4) - 1; x <= ((int) box.field_72336_d >> 4) + 1; x++)
                        for (int z = ((int) box.field_72339_c >> 4) - 1; z <= ((int) box.field_72334_f >> 4) + 1; z++) server.func_73158_c(x, z);
                    return out + "; ship: " + found(end, box.func_72314_b(1, 0, 1));
                }
                for (int n = 0; n < 4; n++) server.func_73158_c(80 + 20 * i + (n & 1), -100 + (n >> 1));
            }
            return out + "; no ship planned";
        }
    }

    @Test
    void aCityHoldsLootShulkersAndItsShipsElytra() throws Exception {
        assertEquals("filled chests, shulkers, no elytra; ship: filled chests, no shulker, elytra", Launched.call(Markers.class), Launched.log());
    }

    /**
     * From the client start, in a fresh End, the player goes out along the islands until a city is planned, then to the
     * city's start, while the host ticks: the chest blocks that the server holds around it, and how many of them its client has.
     */
    public static class Seen implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer end = Launched.toTheEnd();
            ChunkProviderCombatEnd provider = (ChunkProviderCombatEnd) ((ChunkProviderServer) end.func_72863_F()).field_73246_d;
            Long start = null;
            for (int i = 0; i < 10 && start == null; i++) {
                player.func_70634_a((80 + 60 * i) * 16 + 8, 100.0D, 8.0D);
                for (int t = 0; t < 3; t++) Loader.instance().tick();
                start = plannedCity(provider);
            }
            if (start == null) return "no city";
            int sx = (int) (start >> 32), sz = start.intValue();
            player.func_70634_a(sx * 16 + 8, 100.0D, sz * 16 + 8);
            for (int t = 0; t < 3; t++) Loader.instance().tick();
            int server = 0, client = 0;
            for (Object o : end.field_147482_g)
                if (o instanceof TileEntityChest chest && Math.abs((chest.field_145851_c >> 4) - sx) <= 3 && Math.abs((chest.field_145849_e >> 4) - sz) <= 3) {
                    server++;
                    if (Minecraft.func_71410_x().field_71441_e.func_147439_a(chest.field_145851_c, chest.field_145848_d, chest.field_145849_e) == chest.func_145838_q()) client++;
                }
            return client + " of " + server;
        }
    }

    @Test
    void everyChestOfACityInAFreshEndReachesTheClient() throws Exception {
        assertEquals("14 of 14", Launched.alone(true, Files.createTempDirectory("endcity"), Seen.class), Launched.log());
    }

    /**
     * From the client start, in a fresh End, the player goes to a city's start as above, while the host ticks: the sky
     * light and the sky's darkening there at noon and at midnight, on the server and its client; and the city's chests,
     * purpur blocks and shulkers from y 128 up around its start, on the server and on its client.
     */
    public static class NoSky implements Callable<String> {
        @Override
        public String call() {
            new Seen().call();
            EntityPlayerMP player = Launched.player();
            WorldServer end = (WorldServer) player.field_70170_p;
            net.minecraft.world.World client = Minecraft.func_71410_x().field_71441_e;
            int x = (int) Math.floor(player.field_70165_t), z = (int) Math.floor(player.field_70161_v), y = end.func_72976_f(x, z);
            StringBuilder out = new StringBuilder();
            for (long time : new long[] {6000L, 18000L}) {
                end.func_72877_b(time);
                Loader.instance().tick();
                out.append(time == 6000L ? "noon " : "; midnight ").append(end.func_72972_b(net.minecraft.world.EnumSkyBlock.Sky, x, y, z)).append('/')
                        .append(client.func_72972_b(net.minecraft.world.EnumSkyBlock.Sky, x, y, z)).append(" darkening ").append(end.field_73008_k);
            }
            int chests = 0, seenChests = 0, purpur = 0, seenPurpur = 0, shulkers = 0;
            for (Object o : end.field_147482_g)
                if (o instanceof TileEntityChest chest && chest.field_145848_d >= 128 && Math.abs(chest.field_145851_c - x) < 56 && Math.abs(chest.field_145849_e - z) < 56) {
                    chests++;
                    if (client.func_147439_a(chest.field_145851_c, chest.field_145848_d, chest.field_145849_e) == chest.func_145838_q()) seenChests++;
                }
            for (int bx = x - 56; bx < x + 56; bx++) for (int bz = z - 56; bz < z + 56; bz++) for (int by = 128; by < 256; by++)
                if (end.func_147439_a(bx, by, bz) == CombatContent.purpurBlock) {
                    purpur++;
                    if (client.func_147439_a(bx, by, bz) == CombatContent.purpurBlock) seenPurpur++;
                }
            for (Object o : end.func_72872_a(EntityCombatShulker.class, AxisAlignedBB.func_72330_a(x - 56, 128, z - 56, x + 56, 256, z + 56))) shulkers++;
            return out + "; from y 128: " + (chests > 0 && seenChests == chests ? "chests on both sides" : seenChests + " of " + chests + " chests")
                    + ", " + (purpur > 0 && seenPurpur == purpur ? "purpur on both sides" : seenPurpur + " of " + purpur + " purpur")
                    + ", " + (shulkers > 0 ? "shulkers" : "no shulker");
        }
    }

    @Test
    void theEndHasNoSkyAndItsCitiesStandWholeAboveY128() throws Exception {
        assertEquals("noon 0/0 darkening 0; midnight 0/0 darkening 0; from y 128: chests on both sides, purpur on both sides, shulkers",
                Launched.alone(true, Files.createTempDirectory("endnosky"), NoSky.class), Launched.log());
    }

    /**
     * From the client start, the player goes to the End and out over its void, 40 chunks from the middle and away from
     * any island, while the host ticks; then the server sets a glowstone block there: what the server's column held
     * before, and what the client shows.
     */
    public static class OverTheVoid implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer end = Launched.toTheEnd();
            ChunkProviderCombatEnd provider = (ChunkProviderCombatEnd) ((ChunkProviderServer) end.func_72863_F()).field_73246_d;
            int x = 40 * 16 + 8, z = 8;
            player.func_70634_a(x, 100.0D, z);
            Launched.untilOnClient(x, z);
            boolean air = !provider.isIslandChunk(x >> 4, z >> 4) && java.util.Arrays.stream(end.func_72964_e(x >> 4, z >> 4).func_76587_i()).allMatch(s -> s == null || s.func_76663_a());
            end.func_147465_d(x, 64, z, net.minecraft.init.Blocks.field_150426_aN, 0, 3);
            for (int t = 0; t < 3; t++) Loader.instance().tick();
            return (air ? "void" : "ground") + ", client " + (Minecraft.func_71410_x().field_71441_e.func_147439_a(x, 64, z) == net.minecraft.init.Blocks.field_150426_aN ? "glowstone" : "no glowstone");
        }
    }

    @Test
    void aBlockSetOverTheVoidShowsOnTheClient() throws Exception {
        assertEquals("void, client glowstone", Launched.alone(true, Files.createTempDirectory("endvoid"), OverTheVoid.class), Launched.log());
    }
}
