package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import org.junit.jupiter.api.Test;

/** In the Nether, and at night in the overworld of the default and the Futura world, monsters go on spawning around the client start's player as the hours pass, past 5. */
class LocalMobCaps118Test {
    public static class Hours implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer nether = (WorldServer) player.field_70170_p;
            List<Object> before = new ArrayList<Object>(nether.field_72996_f);
            // The monsters that earlier ticks left in the Nether are set aside meanwhile, so its count starts under 5.
            List<Object> aside = before.stream().filter(e -> ((Entity) e).isCreatureType(EnumCreatureType.monster, true)).toList();
            nether.field_72996_f.removeAll(aside);
            float health = player.func_110143_aJ();
            long fresh = 0;
            try {
                for (int i = 0; i < 2400 && fresh < 10; i++) {
                    Loader.instance().tick();
                    // Healed each tick, as the monsters may hurt him.
                    player.func_70606_j(health);
                    fresh = nether.field_72996_f.stream().filter(e -> !before.contains(e) && ((Entity) e).isCreatureType(EnumCreatureType.monster, true)).count();
                }
                return player.field_71093_bK + " " + (fresh >= 10);
            } finally {
                for (Object e : nether.field_72996_f.toArray()) if (!before.contains(e)) nether.func_72900_e((Entity) e);
                nether.field_72996_f.addAll(aside);
            }
        }
    }

    /** The same at midnight in the player's world; also how many monsters joined it within 24 blocks of him. */
    public static class Night implements Callable<String> {
        int near;
        @SubscribeEvent public void joined(EntityJoinWorldEvent e) {
            if (!e.world.field_72995_K && e.entity.isCreatureType(EnumCreatureType.monster, true) && e.entity.func_70068_e(Launched.player()) < 24 * 24) near++;
        }
        @Override
        public String call() {
            WorldServer world = (WorldServer) Launched.player().field_70170_p;
            long time = world.func_72820_D();
            world.func_72877_b(18000L);
            MinecraftForge.EVENT_BUS.register(this);
            try {
                return new Hours().call() + " " + near;
            } finally {
                MinecraftForge.EVENT_BUS.unregister(this);
                world.func_72877_b(time);
            }
        }
    }

    @Test
    void overworldMonstersGoOnSpawningAtNight() throws Exception {
        assertEquals("0 true 0", Launched.call(true, "default", Night.class), Launched.log());
        assertEquals("0 true 0", Launched.call(true, "futura", Night.class), Launched.log());
    }

    @Test
    void netherMonstersGoOnSpawningPastFive() throws Exception {
        assertEquals("-1 true", Launched.inTheNether(null, Hours.class), Launched.log());
    }
}
