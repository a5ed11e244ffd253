/*
 * Checks that an outpost start, its slices, its height map and its guard claims survive an NBT
 * tag, and that a second record call for the same chunk keeps the first start.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class PillagerOutpostData120Test {
    @Test
    void outpostStartsSlicesAndGuardsSurviveASave() {
        World world = new World();
        PillagerOutpostData120 data = PillagerOutpostData120.get(world);
        assertSame(data, PillagerOutpostData120.get(world));
        PillagerOutpostData120.Start start = data.recordTerrainStart(3, -4, 72, 99L);
        // Surface 72 and seed 99 load back, not 10 and 1, so the known start is returned
        // unchanged.
        assertSame(start, data.recordStart(3, -4, 10, 1L));
        // 0x1FFFFFFFF needs 33 bits, so this height key only survives if it stays a long.
        start.heights.put(0x1FFFFFFFFL, 65);
        data.recordSlice(start, 4, -4);
        assertTrue(data.claimGuards(3, -4));
        assertFalse(data.claimGuards(3, -4));
        data.recordGuard(5, 5, 2);

        NBTTagCompound tag = new NBTTagCompound();
        data.func_76187_b(tag);
        PillagerOutpostData120 loaded = new PillagerOutpostData120("loaded");
        loaded.func_76184_a(tag);
        PillagerOutpostData120.Start back = loaded.start(3, -4);
        assertEquals(72, back.surfaceY);
        assertEquals(99L, back.layoutSeed);
        assertEquals(3, back.version);
        assertEquals(65, back.heights.get(0x1FFFFFFFFL));
        assertTrue(loaded.hasSlice(back, 4, -4));
        assertFalse(loaded.hasSlice(back, 3, -4));
        // claimGuards leaves a guard under index 7 for the start chunk, and the loaded record
        // still reports it.
        assertTrue(loaded.hasGuard(3, -4, 7));
        assertTrue(loaded.hasGuard(5, 5, 2));
        assertFalse(loaded.hasGuard(5, 5, 1));
    }
}
