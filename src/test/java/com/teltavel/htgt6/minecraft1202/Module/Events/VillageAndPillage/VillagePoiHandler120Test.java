/*
 * Exercises villager points of interest in a launched game through three probes. Probe places a
 * lectern and a bed at z 700, each followed by a hand-posted PlaceEvent, and spawns a villager on
 * the bed. It then posts one world tick at day time 1000 and one at 13000, and starts any ready
 * SleepAI task by hand. BedScan places a bed's two halves at -1100,64,1500 and 1501, then reloads
 * their chunk with a queued update in between. It reads VillagePoiData120 entries and claims
 * around each reload. BedDig repeats BedScan's setup in the client start and digs the bed's foot.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerSleep120;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.world.BlockEvent;
import org.junit.jupiter.api.Test;

/** A jobless villager claims a placed lectern and becomes a librarian by day; at night it sleeps in the bed it claimed. */
class VillagePoiHandler120Test {
    public static class Probe implements Callable<String> {
        /**
         * Every block goes at y 64, z 700 with flag 3. It is followed by a PlaceEvent whose second
         * argument is stone and whose player is null.
         */
        private static void place(World world, int x, Block block, int meta) {
            world.func_147465_d(x, 64, 700, block, meta, 3);
            MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(new BlockSnapshot(world, x, 64, 700, block, meta), Blocks.field_150348_b, null));
        }

        /**
         * Sets the day time, moves the tick counter to the next multiple of 20 above it (4019
         * becomes 4020), and posts one END server world tick. Each call therefore lands a single
         * tick on a 20-tick boundary at the chosen time of day.
         */
        private static void tickAt(World world, long dayTime) {
            world.func_72877_b(dayTime);
            world.field_72986_A.func_82572_b((world.func_82737_E() / 20 + 1) * 20);
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            place(world, 700, VillagePillageContent.lectern, 0);
            place(world, 703, Blocks.field_150324_C, 8);
            EntityVillager villager = new EntityVillager(world);
            // The villager is spawned on the block placed at x 703.
            villager.func_70107_b(703.5, 64.6, 700.5);
            world.func_72838_d(villager);
            try {
                tickAt(world, 1000);
                String job = VillagerCareers112.getModernProfession(villager) + " " + villager.func_70946_n();
                tickAt(world, 13000);
                // Only a task whose class is named SleepAI is touched, and only when func_75250_a
                // returns true. It then gets func_75249_e followed by one func_75246_d, so the
                // sleep check follows a single start and update of that task.
                for (EntityAITasks.EntityAITaskEntry entry : villager.field_70714_bg.field_75782_a) {
                    EntityAIBase task = entry.field_75733_a;
                    if (task.getClass().getSimpleName().equals("SleepAI") && task.func_75250_a()) { task.func_75249_e(); task.func_75246_d(); }
                }
                return job + " " + VillagerSleep120.isSleeping(villager);
            } finally {
                world.func_72900_e(villager);
            }
        }
    }

    @Test
    void villagerTakesTheLecternByDayAndItsBedAtNight() throws Exception {
        // Expected: profession librarian, func_70946_n reading 1, and sleeping true.
        assertEquals("librarian 1 true", Launched.call(Probe.class), Launched.log());
    }

    /** A bed's halves set into a chunk as the ancient city sets them; a block change there while it lies unloaded, met by the next server tick, has it rescanned on its next load: the head alone is a home, kept with its owner over the next rescan. */
    public static class BedScan implements Callable<String> {
        /**
         * Chunk -69,93 holds both halves: -1100 >> 4 = -69, and 1500 >> 4 = 1501 >> 4 = 93. The
         * calls on it put a queued update for the foot and one full loader tick between its
         * unloading and its next load, as the class comment describes.
         */
        private static void reload(World world, VillagePoiData120 data) {
            ChunkProviderServer chunks = (ChunkProviderServer) world.func_72863_F();
            chunks.func_73241_b(-69, 93);
            chunks.func_73156_b();
            data.queueUpdate(-1100, 64, 1500);
            cpw.mods.fml.common.Loader.instance().tick();
            chunks.func_73158_c(-69, 93);
        }

        /** The bed's halves set, its chunk rescanned, and the home nearest the foot claimed by "sleeper". */
        static VillagePoiData120.Entry scannedAndClaimed(World world, VillagePoiData120 data) {
            // The two halves go at z 1500 and z 1501, with metas 0 and 8.
            world.func_147465_d(-1100, 64, 1500, VillagePillageContent.coloredBed("lime"), 0, 2);
            world.func_147465_d(-1100, 64, 1501, VillagePillageContent.coloredBed("lime"), 8, 2);
            reload(world, data);
            // The claim is made from the foot's position; the expected z 1501 shows that the
            // nearest home found is the head.
            return data.claimNearestHome(world, -1100, 64, 1500, "sleeper");
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            VillagePoiData120 data = VillagePoiData120.get(world);
            VillagePoiData120.Entry home = scannedAndClaimed(world, data);
            // hasEntry at the foot is expected false, since only the head is a home; a null claim
            // prints "none".
            String scanned = data.hasEntry(-1100, 64, 1500) + " " + (home == null ? "none" : home.z);
            reload(world, data);
            // After a second reload, homeOwnedBy finds the claim again by its owner name, still
            // expected at z 1501.
            home = data.homeOwnedBy(world, "sleeper");
            return scanned + " " + (home == null ? "none" : home.z);
        }
    }

    @Test
    void theBedsHeadIsScannedAsAHomeAndKeptOverAReload() throws Exception {
        assertEquals("false 1501 1501", String.valueOf(Launched.call(BedScan.class)), Launched.log());
    }

    /** In the client start, the bed scanned as above and its head claimed; a player digs its foot: the head goes with it, dropping nothing, and so does the home's entry. */
    public static class BedDig implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            VillagePoiData120 data = VillagePoiData120.get(world);
            String claimed = String.valueOf(BedScan.scannedAndClaimed(world, data).z);
            // Launched.dig at the foot with field_151035_b and 10; the size of the list it returns
            // starts the drop count.
            int drops = Launched.dig(-1100, 64, 1500, new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151035_b), 10).size();
            // Item entities lying between z 1499 and 1503, around both halves, are counted too and
            // removed, so loose drops near the bed count and none stay in the world.
            for (Object entity : world.field_72996_f.toArray())
                if (entity instanceof net.minecraft.entity.item.EntityItem item && item.field_70161_v > 1499 && item.field_70161_v < 1503) { drops++; world.func_72900_e(item); }
            // Reports the claimed z, func_147437_c at the head's spot, the drop count and hasEntry
            // at the head; expected "1501 true 1 false".
            String out = claimed + " " + world.func_147437_c(-1100, 64, 1501) + " " + drops + " " + data.hasEntry(-1100, 64, 1501);
            // The head's spot is cleared after the readings, so a head that survived the dig does
            // not linger for later probes.
            world.func_147468_f(-1100, 64, 1501);
            return out;
        }
    }

    @Test
    void diggingTheBedsFootRemovesItsHeadAndTheHome() throws Exception {
        assertEquals("1501 true 1 false", String.valueOf(Launched.call(true, "default", BedDig.class)), Launched.log());
    }
}
