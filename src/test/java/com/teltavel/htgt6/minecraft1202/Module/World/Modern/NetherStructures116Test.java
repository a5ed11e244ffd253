/*
 * Two probes run inside a launched game and check Nether structures through block counts. Each
 * probe asks StructurePlacement120.candidate for a start chunk from the world seed, region cell
 * and structure kind. It loads the 5x5 chunks around that start and posts 25 server world-tick
 * events so the queued population can run. It then counts blocks in the resulting chunks. The
 * portal probe also counts obsidian in a chunk built straight by a fresh chunk generator, so the
 * test can tell generation apart from population.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.TileEntityBastionChest116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.concurrent.Callable;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In the 1.16 Nether a ruined portal template is placed in its start chunk once the chunks around it are loaded and the world ticks. */
class NetherStructures116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(-1);
            // Region cell (0, 0) gives the start chunk coordinates as c[0], c[1].
            int[] c = StructurePlacement120.candidate(world.func_72905_C(), 0, 0, NetherStructures116.PORTAL);
            // This chunk comes from a chunk generator the provider creates, not from the world's
            // loaded chunks, so it holds only what generation lays down. The expected raw count of
            // 0 shows the portal's obsidian is not part of plain terrain.
            int raw = ChunkProviderFutura120Test.count(world.field_73011_w.func_76555_c().func_73154_d(c[0], c[1]), Blocks.field_150343_Z);
            // Loading x and z from c-2 to c+2 gives the start chunk the full 5x5 neighbourhood
            // that population waits for.
            for (int x = c[0] - 2; x <= c[0] + 2; x++) for (int z = c[1] - 2; z <= c[1] + 2; z++) world.func_72863_F().func_73158_c(x, z);
            // Population waits for the 5x5 around a chunk and then drains one chunk per world tick.
            for (int i = 0; i < 25; i++) FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
            // The reply has the form "<raw obsidian> <populated chunk has obsidian>", so the test
            // expects "0 true".
            return raw + " " + (ChunkProviderFutura120Test.count(world.func_72964_e(c[0], c[1]), Blocks.field_150343_Z) > 0);
        }
    }

    @Test
    void ruinedPortalIsPlacedInItsStartChunk() throws Exception {
        assertEquals("0 true", Launched.call(Probe.class), Launched.log());
    }

    /** The first bastion start near the origin, its chunks loaded and populated: a bastion chest inside the recorded bastion, and gilded blackstone. */
    public static class Bastion implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(-1);
            // Four region cells are tried in order (0,0), (0,1), (1,0), (1,1), and the loop stops
            // at the first one whose 3x3 area holds a bastion chest.
            for (int rx = 0; rx <= 1; rx++) for (int rz = 0; rz <= 1; rz++) {
                int[] c = StructurePlacement120.candidate(world.func_72905_C(), rx, rz, NetherStructures116.COMPLEX);
                for (int x = c[0] - 2; x <= c[0] + 2; x++) for (int z = c[1] - 2; z <= c[1] + 2; z++) world.func_72863_F().func_73158_c(x, z);
                // Twenty-five ticks let population drain one chunk per tick across the 5x5 area
                // just loaded.
                for (int i = 0; i < 25; i++) FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
                int gilded = 0;
                TileEntityBastionChest116 chest = null;
                // Both gilded blackstone and chests are looked for in the 3x3 chunks around the
                // start, which is narrower than the loaded 5x5.
                for (int x = c[0] - 1; x <= c[0] + 1; x++) for (int z = c[1] - 1; z <= c[1] + 1; z++) {
                    gilded += ChunkProviderFutura120Test.count(world.func_72964_e(x, z), EtFVanillaGapContent120.gildedBlackstone);
                    // If there are several chests, the last one found in the iteration is kept.
                    for (Object tile : world.func_72964_e(x, z).field_150816_i.values()) if (tile instanceof TileEntityBastionChest116 found) chest = found;
                }
                // The chest's block position must lie inside a bastion recorded by
                // BastionVisits116, and some gilded blackstone must be present.
                if (chest != null) return BastionVisits116.get(world).contains(chest.field_145851_c, chest.field_145848_d, chest.field_145849_e) + " " + (gilded > 0);
            }
            // This value is reached only when none of the four cells produced a chest, and it
            // makes the assertion fail with a readable value.
            return "no bastion";
        }
    }

    @Test
    void aBastionStartHoldsItsChestAndGildedBlackstone() throws Exception {
        assertEquals("true true", Launched.call(Bastion.class), Launched.log());
    }
}
