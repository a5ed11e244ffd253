package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class EndSpikeGeneratorTest {
    @Test
    void respawnRegeneratesASpikeWithItsCrystal() {
        World world = new World();
        EndSpikeGenerator.Spike[] spikes = EndSpikeGenerator.spikes(world.func_72905_C());
        assertEquals(EndSpikeGenerator.COUNT, spikes.length);
        EndSpikeGenerator.Spike spike = spikes[3];
        world.func_147465_d(spike.x, spike.height + 1, spike.z, Blocks.field_150348_b, 0, 3); // debris on top

        EndSpikeGenerator.regenerate(world, 3);

        assertEquals(Blocks.field_150343_Z, world.func_147439_a(spike.x, spike.height - 1, spike.z));
        assertEquals(Blocks.field_150357_h, world.func_147439_a(spike.x, spike.height, spike.z));
        assertEquals(Blocks.field_150480_ab, world.func_147439_a(spike.x, spike.height + 1, spike.z));
        assertTrue(world.field_72996_f.stream().anyMatch(e -> e instanceof EntityEnderCrystal
                && ((EntityEnderCrystal) e).field_70163_u == spike.height + 1));
        EndSpikeGenerator.regenerate(world, 10); // past the ring: nothing happens
        assertEquals(1, world.field_72996_f.size());
    }
}
