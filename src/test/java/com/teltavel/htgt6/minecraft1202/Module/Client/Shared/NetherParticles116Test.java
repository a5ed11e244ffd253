package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import org.junit.jupiter.api.Test;

/** The client's player stands in a crimson forest: its ambient particles go to the particle renderer, which ticks them and drops the dead. */
class NetherParticles116Test {
    /** Once the client has the chunks within 32 blocks of its player and 20 more ticks: whether the renderer holds no dead particle, and whether it holds forest particles that have aged. */
    public static class Held implements Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.Entity player = Minecraft.func_71410_x().field_71439_g;
            // The sampler reaches 32 blocks out, so the chunks it samples reach the client first.
            for (int dx = -32; dx <= 32; dx += 16) for (int dz = -32; dz <= 32; dz += 16) Launched.untilOnClient((int) Math.floor(player.field_70165_t) + dx, (int) Math.floor(player.field_70161_v) + dz);
            for (int i = 0; i < 20; i++) cpw.mods.fml.common.Loader.instance().tick();
            List<EntityFX> held = Minecraft.func_71410_x().field_71452_i.particles;
            return held.stream().noneMatch(p -> p.field_70128_L) + " "
                    + held.stream().anyMatch(p -> p.getClass().getEnclosingClass() == NetherParticles116.class && p.field_70546_d > 0);
        }
    }

    @Test
    void theForestsParticlesAreTickedAndTheDeadDropped() throws Exception {
        assertEquals("true true", Launched.inTheNether("crimson_forest", Held.class), Launched.log());
    }
}
