/*
 * Places BlockObserver112 with value 1 under stone. A change reported at 1, 64, 0 leaves its
 * output at 0 after two world ticks. A change reported at the block above gives 15 after two ticks
 * and 0 after two more.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class BlockObserver112Test {
    @Test
    void aChangeInFrontGivesATwoTickPulse() {
        World world = new World();
        BlockObserver112 observer = new BlockObserver112();
        world.func_147465_d(0, 64, 0, observer, 1, 3); // watches the block above
        world.func_147465_d(0, 65, 0, Blocks.field_150348_b, 0, 3);

        observer.observedChange(world, 0, 64, 0, 1, 64, 0); // not the watched side
        world.func_72835_b(); world.func_72835_b();
        assertEquals(0, observer.func_149709_b(world, 0, 64, 0, 1));

        observer.observedChange(world, 0, 64, 0, 0, 65, 0);
        // The output is read only after two ticks have run, and it is read again two ticks later,
        // so the test pins both the pulse's start and its end.
        world.func_72835_b(); world.func_72835_b();
        assertEquals(15, observer.func_149709_b(world, 0, 64, 0, 1));
        world.func_72835_b(); world.func_72835_b();
        assertEquals(0, observer.func_149709_b(world, 0, 64, 0, 1));
    }
}
