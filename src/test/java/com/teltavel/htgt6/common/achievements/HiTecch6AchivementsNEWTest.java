/*
 * Runs a probe inside the launched game through Launched.call. The probe counts the registered
 * achievements whose id starts with advancement.HiTech6., then posts an EntityItemPickupEvent for
 * an hullLV stack on the Forge event bus. It returns whether hull_lv's field_75990_d stack holds
 * that item, and whether the player now has hull_lv and hull_ulv. The expected text allows seven
 * such achievements and an award for the picked-up hull only.
 */
package com.teltavel.htgt6.common.achievements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.AchievementList;
import net.minecraft.stats.StatList;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import org.junit.jupiter.api.Test;

/** After the start, the achievements of progression.json exist and picking up a hull awards its own one. */
class HiTecch6AchivementsNEWTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            // A new player under a random UUID, so any award it holds can come only from the event
            // posted below.
            EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "builder"), null);
            Achievement lv = (Achievement) StatList.func_151177_a("advancement.HiTech6.hull_lv");
            Achievement ulv = (Achievement) StatList.func_151177_a("advancement.HiTech6.hull_ulv");
            // Counts by id prefix over the whole field_76007_e list, so every achievement with
            // this prefix is included, whatever registered it.
            long count = AchievementList.field_76007_e.stream().filter(a -> a.field_75975_e.startsWith("advancement.HiTech6.")).count();
            ItemStack hull = new ItemStack(GameRegistry.findItem("HTGT6", "hullLV"));
            MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, new EntityItem(world, 0, 64, 0, hull)));
            return count + " " + (lv.field_75990_d.func_77973_b() == hull.func_77973_b())
                    + " " + player.func_147099_x().func_77443_a(lv) + " " + player.func_147099_x().func_77443_a(ulv);
        }
    }

    @Test
    void jsonAchievementsLoadAndAPickupAwardsItsOwn() throws Exception {
        // Expected values: seven prefixed achievements, hull_lv's stack holds the hullLV item,
        // hull_lv is awarded and hull_ulv is not.
        assertEquals("7 true true false", Launched.call(Probe.class));
    }
}
