package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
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

    /**
     * From the client start in a fresh Futura world, the host ticks until the client has the player's column and its
     * biome volume; then the player goes 21 chunks east, out of view of every column it watched, and five ticks pass:
     * whether the client had that volume, and how many of the left columns, and of their volumes, the client still holds.
     */
    public static class GoneAway implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World client = Minecraft.func_71410_x().field_71441_e;
            int cx = (int) Math.floor(player.field_70165_t) >> 4, cz = (int) Math.floor(player.field_70161_v) >> 4;
            Launched.untilOnClient(cx << 4, cz << 4);
            for (int t = 0; t < 200 && FuturaBiomeVolume118.get(client, cx, cz) == null; t++) Loader.instance().tick();
            boolean had = FuturaBiomeVolume118.get(client, cx, cz) != null;
            player.func_70634_a(player.field_70165_t + 21 * 16, player.field_70163_u, player.field_70161_v);
            for (int t = 0; t < 5; t++) Loader.instance().tick();
            int columns = 0, volumes = 0;
            for (int x = cx - 10; x <= cx + 10; x++) for (int z = cz - 10; z <= cz + 10; z++) {
                if (client.func_72863_F().func_73149_a(x, z)) columns++;
                if (FuturaBiomeVolume118.get(client, x, z) != null) volumes++;
            }
            return "volume " + had + ", left columns held " + columns + ", their volumes " + volumes;
        }
    }

    @Test
    void theClientFreesTheVolumesOfTheColumnsItDrops() throws Exception {
        assertEquals("volume true, left columns held 0, their volumes 0", Launched.alone(true, "futura", Files.createTempDirectory("futuravolumes"), GoneAway.class), Launched.log());
    }
}
