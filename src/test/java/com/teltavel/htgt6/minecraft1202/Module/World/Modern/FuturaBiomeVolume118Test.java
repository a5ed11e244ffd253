package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** The 3D biome volume: cell indexing, its NBT form and the values it refuses. */
class FuturaBiomeVolume118Test {
    @Test
    void cellsAreIndexedSavedAndCheckedAsDocumented() {
        int[] ids = new int[FuturaBiomeVolume118.CELLS];
        for (int i = 0; i < ids.length; i++) ids[i] = i;
        FuturaBiomeVolume118.Volume volume = new FuturaBiomeVolume118.Volume(42L, ids);
        ids[329] = 7;
        assertEquals(329, volume.at(9, 20, 6));
        assertEquals(95 * 16 + 3, volume.at(-1, 500, 0));
        assertEquals(2, volume.at(2, -4, 0));

        FuturaBiomeVolume118.Volume back = FuturaBiomeVolume118.decode(FuturaBiomeVolume118.encode(volume));
        assertEquals(42L, back.zoomSeed);
        assertArrayEquals(volume.copy(), back.copy());

        NBTTagCompound wrongVersion = FuturaBiomeVolume118.encode(volume);
        wrongVersion.func_74768_a("Version", 2);
        assertThrows(IllegalArgumentException.class, () -> FuturaBiomeVolume118.decode(wrongVersion));
        assertThrows(IllegalArgumentException.class, () -> new FuturaBiomeVolume118.Volume(1L, new int[FuturaBiomeVolume118.CELLS - 1]));
        int[] tooHigh = new int[FuturaBiomeVolume118.CELLS];
        tooHigh[5] = 0x10000;
        assertThrows(IllegalArgumentException.class, () -> new FuturaBiomeVolume118.Volume(1L, tooHigh));

        // Chunks with a negative X keep their own entries.
        World world = new World();
        FuturaBiomeVolume118.put(world, -1, 1, volume);
        FuturaBiomeVolume118.put(world, -1, -1, back);
        assertSame(volume, FuturaBiomeVolume118.get(world, -1, 1));
        assertNull(FuturaBiomeVolume118.get(world, -1, 0));
        FuturaBiomeVolume118.unload(world, -1, 1);
        assertNull(FuturaBiomeVolume118.get(world, -1, 1));
        assertSame(back, FuturaBiomeVolume118.get(world, -1, -1));
    }
}
