package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.eventhandler.EventBus;
import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.world.ChunkDataEvent;
import org.junit.jupiter.api.Test;

class GT6RawChunkDataTest {
    @Test
    void terrainMarkersSurviveAChunkSaveAndLoad() {
        EventBus bus = new EventBus();
        bus.register(new GT6RawChunkData());
        Block[] blocks = new Block[65536];
        GT6RawChunkData.markWater(blocks);
        Chunk generated = new Chunk(null, 3, 4);
        GT6RawChunkData.attach(generated, blocks);
        assertTrue(GT6RawChunkData.hasWater(generated));

        NBTTagCompound saved = new NBTTagCompound();
        bus.post(new ChunkDataEvent.Save(generated, saved));
        Chunk reloaded = new Chunk(null, 3, 4);
        bus.post(new ChunkDataEvent.Load(reloaded, saved));
        assertTrue(GT6RawChunkData.hasWater(reloaded));
        assertFalse(GT6RawChunkData.hasStone(reloaded));

        Chunk plain = new Chunk(null, 5, 5);
        bus.post(new ChunkDataEvent.Load(plain, new NBTTagCompound()));
        assertFalse(GT6RawChunkData.hasWater(plain));
    }
}
