package com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerSleep120;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.world.BlockEvent;
import org.junit.jupiter.api.Test;

/** A jobless villager claims a placed lectern and becomes a librarian by day; at night it sleeps in the bed it claimed. */
class VillagePoiHandler120Test {
    public static class Probe implements Callable<String> {
        private static void place(World world, int x, Block block, int meta) {
            world.func_147465_d(x, 64, 700, block, meta, 3);
            MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(new BlockSnapshot(world, x, 64, 700, block, meta), Blocks.field_150348_b, null));
        }

        private static void tickAt(World world, long dayTime) {
            world.func_72877_b(dayTime);
            world.field_72986_A.func_82572_b((world.func_82737_E() / 20 + 1) * 20);
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            place(world, 700, VillagePillageContent.lectern, 0);
            place(world, 703, Blocks.field_150324_C, 8);
            EntityVillager villager = new EntityVillager(world);
            villager.func_70107_b(703.5, 64.6, 700.5);
            world.func_72838_d(villager);
            try {
                tickAt(world, 1000);
                String job = VillagerCareers112.getModernProfession(villager) + " " + villager.func_70946_n();
                tickAt(world, 13000);
                for (EntityAITasks.EntityAITaskEntry entry : villager.field_70714_bg.field_75782_a) {
                    EntityAIBase task = entry.field_75733_a;
                    if (task.getClass().getSimpleName().equals("SleepAI") && task.func_75250_a()) { task.func_75249_e(); task.func_75246_d(); }
                }
                return job + " " + VillagerSleep120.isSleeping(villager);
            } finally {
                world.func_72900_e(villager);
            }
        }
    }

    @Test
    void villagerTakesTheLecternByDayAndItsBedAtNight() throws Exception {
        assertEquals("librarian 1 true", Launched.call(Probe.class), Launched.log());
    }
}
