/*
 * Checks that lightning rod positions survive an NBT tag, and that nearest skips and drops a
 * stored position whose block is not a rod.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLightningRod117;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class LightningRodData117Test {
    @Test
    void rodsSurviveASaveAndStaleOnesArePruned() {
        World world = new World();
        world.func_147465_d(-3, 70, 5, new BlockLightningRod117(false), 0, 3);
        LightningRodData117 data = LightningRodData117.get(world);
        assertSame(data, LightningRodData117.get(world));
        data.add(-3, 70, 5);
        world.func_147465_d(10, 60, 10, net.minecraft.init.Blocks.field_150348_b, 0, 3);
        // Stored at y 70, where no rod stands, since the stone went in at y 60.
        data.add(10, 70, 10);

        NBTTagCompound tag = new NBTTagCompound();
        data.func_76187_b(tag);
        LightningRodData117 loaded = new LightningRodData117("loaded");
        loaded.func_76184_a(tag);
        // From (9,64,9) the stale (10,70,10) is about 6.2 blocks away and the real rod about 14,
        // so getting the real rod shows the stale one was skipped.
        ChunkCoordinates rod = loaded.nearest(world, 9, 64, 9);
        assertEquals(-3, rod.field_71574_a);
        assertEquals(70, rod.field_71572_b);
        assertEquals(5, rod.field_71573_c);

        NBTTagCompound again = new NBTTagCompound();
        loaded.func_76187_b(again);
        // Only one entry remains under Rods (tag type 10, compound) after that lookup, so the
        // stale position was pruned.
        assertEquals(1, again.func_150295_c("Rods", 10).func_74745_c());
        loaded.remove(-3, 70, 5);
        assertNull(loaded.nearest(world, 9, 64, 9));
    }
}
