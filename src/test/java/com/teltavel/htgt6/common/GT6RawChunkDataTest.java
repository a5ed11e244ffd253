/*
 * Checks that GT6RawChunkData's raw-terrain markers (water, stone) ride along with a chunk through
 * save and load. The first test registers the handler on a private EventBus and posts the Save and
 * Load events by hand, with no world behind the chunks. The second test runs inside a started game
 * and sends a real overworld chunk through its region file.
 */
package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.eventhandler.EventBus;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.world.ChunkDataEvent;
import org.junit.jupiter.api.Test;

class GT6RawChunkDataTest {
    @Test
    void terrainMarkersSurviveAChunkSaveAndLoad() {
        EventBus bus = new EventBus();
        bus.register(new GT6RawChunkData());
        // The array has 65,536 slots, one for each block of a 16 by 16 by 256 chunk; only water is
        // marked in it, so the reloaded chunk must report no stone.
        Block[] blocks = new Block[65536];
        GT6RawChunkData.markWater(blocks);
        Chunk generated = new Chunk(null, 3, 4);
        GT6RawChunkData.attach(generated, blocks);
        assertTrue(GT6RawChunkData.hasWater(generated));

        NBTTagCompound saved = new NBTTagCompound();
        bus.post(new ChunkDataEvent.Save(generated, saved));
        Chunk reloaded = new Chunk(null, 3, 4);
        // A fresh Chunk at the same coordinates reads the markers back only from the compound that
        // Save filled.
        bus.post(new ChunkDataEvent.Load(reloaded, saved));
        assertTrue(GT6RawChunkData.hasWater(reloaded));
        assertFalse(GT6RawChunkData.hasStone(reloaded));

        // A chunk loaded from an empty compound has no saved markers and so must report no water.
        Chunk plain = new Chunk(null, 5, 5);
        bus.post(new ChunkDataEvent.Load(plain, new NBTTagCompound()));
        assertFalse(GT6RawChunkData.hasWater(plain));
    }

    /** A chunk of the start's overworld, unloaded into its region file and loaded again, gets its raw-terrain markers back. */
    public static class Reload implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            ChunkProviderServer chunks = (ChunkProviderServer) world.func_72863_F();
            // The chunk is fetched, queued for unloading, the queue is run, and it is fetched
            // again, so the second fetch has to come from disk.
            Chunk generated = chunks.func_73158_c(-40, 40);
            chunks.func_73241_b(-40, 40);
            chunks.func_73156_b();
            Chunk reloaded = chunks.func_73158_c(-40, 40);
            return GT6RawChunkData.hasWater(generated) + " " + (reloaded != generated) + " " + GT6RawChunkData.hasWater(reloaded);
        }
    }

    @Test
    void markersComeBackWithAChunkFromItsRegionFile() throws Exception {
        // The three words stand for: water on the generated chunk, a different Chunk object after
        // reloading, and water on the reloaded one.
        assertEquals("true true true", Launched.call(Reload.class), Launched.log());
    }
}
