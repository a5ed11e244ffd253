package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowSquid120;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import org.junit.jupiter.api.Test;

/** At night around the Futura client start's player, the glow squids alive stay within their category's cap, and the waterCreature pass is offered none. */
class SpawnCategories118Test {
    public static class Night implements Callable<String> {
        WorldServer world;
        int offered;
        /** The spawner's waterCreature picks in the player's world that list a glow squid. */
        @SubscribeEvent public void picks(WorldEvent.PotentialSpawns e) {
            if (e.world == world && e.type == EnumCreatureType.waterCreature && e.list != null)
                for (BiomeGenBase.SpawnListEntry entry : e.list) if (entry.field_76300_b == EntityGlowSquid120.class) { offered++; break; }
        }
        /** Within the player's 17 by 17 chunks, the area whose glow squids its local cap counts. */
        private boolean near(Entity e) {
            Entity p = Launched.player();
            return Math.abs(((int) Math.floor(e.field_70165_t) >> 4) - ((int) Math.floor(p.field_70165_t) >> 4)) <= 8 && Math.abs(((int) Math.floor(e.field_70161_v) >> 4) - ((int) Math.floor(p.field_70161_v) >> 4)) <= 8;
        }
        @Override
        public String call() {
            world = (WorldServer) Launched.player().field_70170_p;
            List<Object> before = new ArrayList<Object>(world.field_72996_f);
            long time = world.func_72820_D();
            world.func_72877_b(18000L);
            MinecraftForge.EVENT_BUS.register(this);
            int most = 0;
            try {
                for (int i = 0; i < 3000; i++) {
                    Loader.instance().tick();
                    most = Math.max(most, (int) world.field_72996_f.stream().filter(e -> e instanceof EntityGlowSquid120 && !((Entity) e).field_70128_L && near((Entity) e)).count());
                }
                // One player's 17 by 17 chunks: LocalMobCaps118 scales the cap by 289/289, so it stays the category's own.
                return (most <= SpawnCategories118.UNDERGROUND_WATER.func_75601_b()) + " " + offered + " (at most " + most + " alive)";
            } finally {
                MinecraftForge.EVENT_BUS.unregister(this);
                for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
                world.func_72877_b(time);
            }
        }
    }

    @Test
    void glowSquidsStayUnderTheirCap() throws Exception {
        String seen = (String) Launched.call(true, "futura", Night.class);
        assertEquals("true 0", seen.replaceAll(" \\(.*", ""), seen + "\n" + Launched.log());
    }
}
