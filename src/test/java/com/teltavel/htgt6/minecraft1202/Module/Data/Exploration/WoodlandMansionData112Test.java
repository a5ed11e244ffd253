/*
 * Checks that a mansion start keeps its resolved state, base height and its completed and pending
 * pieces through an NBT tag, and that resolving it again as invalid drops pending pieces but keeps
 * completed ones.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Exploration;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class WoodlandMansionData112Test {
    @Test
    void mansionProgressSurvivesASave() {
        World world = new World();
        WoodlandMansionData112 data = WoodlandMansionData112.get(world);
        assertSame(data, WoodlandMansionData112.get(world));
        WoodlandMansionData112.Start start = data.resolve(-1, 2, 70, true);
        data.addPending(-1, 2, 0, 2);
        data.addPending(-1, 2, 1, 2);
        data.complete(start, 0, 2);
        // Piece 0,2 is already complete, so the loaded start must not list it as pending and
        // pendingCount counts only 1,2.
        data.addPending(-1, 2, 0, 2);

        NBTTagCompound tag = new NBTTagCompound();
        data.func_76187_b(tag);
        WoodlandMansionData112 loaded = new WoodlandMansionData112("loaded");
        loaded.func_76184_a(tag);
        WoodlandMansionData112.Start back = loaded.getStart(-1, 2);
        assertTrue(back.resolved && back.valid);
        assertEquals(70, back.baseY);
        assertTrue(loaded.isComplete(back, 0, 2));
        assertFalse(loaded.isPending(back, 0, 2));
        assertEquals(1, back.pendingCount());
        // Swapped coordinates (2,-1) must not find the start saved at (-1,2).
        assertNull(loaded.getStart(2, -1));

        // back was fetched before this call and still shows the change, so resolve updates the
        // loaded start in place.
        loaded.resolve(-1, 2, 70, false);
        assertEquals(0, back.pendingCount());
        assertEquals(1, back.completedCount());
    }
}
