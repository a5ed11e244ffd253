package com.teltavel.htgt6.common.achievements;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.item.ItemStack;
import net.minecraft.stats.Achievement;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/**
 * The mod's achievements: registers the progression achievements from their JSON file and awards
 * them when a player picks up one of their items.
 */
public final class HiTecch6AchivementsNEW {
    private static boolean initialized;

    /** Registers one achievement; the id without its "advancement." prefix is its text key. */
    public static Achievement registerAchievement(String id, int x, int y, ItemStack icon, Achievement parent, boolean special) {
        String key = id.startsWith("advancement.") ? id.substring("advancement.".length()) : id;
        Achievement achievement = new Achievement(id, key, x, y, icon, parent);
        if (special) achievement.func_75987_b();
        achievement.func_75971_g();
        return achievement;
    }

    /** Loads the progression achievements and starts awarding them; runs once. */
    public static synchronized void init() {
        if (initialized) return;
        ProgressionAchievements.register();
        MinecraftForge.EVENT_BUS.register(new HiTecch6AchivementsNEW());
        initialized = true;
    }

    @SubscribeEvent
    public void onPickup(EntityItemPickupEvent event) {
        if (event.item != null) ProgressionAchievements.check(event.entityPlayer, event.item.func_92059_d());
    }
}
