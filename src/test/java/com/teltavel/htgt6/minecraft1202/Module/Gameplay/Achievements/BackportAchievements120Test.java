package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.AchievementList;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Levitating 50 blocks meets "levitate": it waits for its parent achievement, then unlocks. */
class BackportAchievements120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0),
                    new GameProfile(UUID.randomUUID(), "floater"), new ItemInWorldManager());
            Achievement levitate = null;
            for (Object a : AchievementList.field_76007_e) if (((Achievement) a).field_75975_e.endsWith("levitate")) levitate = (Achievement) a;
            player.func_70690_d(new PotionEffect(CombatContent.levitation.field_76415_H, 400, 0));
            player.func_70107_b(0, 70, 0);
            player.field_70173_aa = 1;
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            player.func_70107_b(0, 110, 0);
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            String short40 = player.func_147099_x().func_77443_a(levitate) + "";
            player.func_70107_b(0, 121, 0);
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            String waiting = player.func_147099_x().func_77443_a(levitate) + "";
            player.func_71029_a(AchievementList.field_76003_C);
            player.field_70173_aa = 20;
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            return short40 + " " + waiting + " " + player.func_147099_x().func_77443_a(levitate);
        }
    }

    @Test
    void levitationUnlocksOnceItsParentIsDone() throws Exception {
        assertEquals("false false true", Launched.call(Probe.class), Launched.log());
    }
}
