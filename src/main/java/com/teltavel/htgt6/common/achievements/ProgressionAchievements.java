/*
 * Loads a JSON list of progression entries, registers one achievement per entry, and indexes it by
 * item and integer metadata so that check can award it when a player holds a matching stack.
 * register must run before check, because until then awards is empty and check returns without
 * doing anything. An entry that names an ore is linked to each stack the ore dictionary returns
 * for it. Otherwise it is linked to a single stack looked up in the item registry with the entry's
 * meta.
 */
package com.teltavel.htgt6.common.achievements;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Achievement;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Shared progression achievements loaded from one JSON file.
 */
final class ProgressionAchievements {
    /**
     * Outer key is the value from func_77973_b and inner key the int from func_77960_j; a later
     * entry with the same pair replaces the earlier one.
     */
    private static final Map<Item, Map<Integer, Achievement>> awards = new HashMap<>();

    /**
     * Gson fills these fields by name from the JSON; when both ore and item are set, ore wins.
     */
    private static final class Entry {
        String id, ore, item;
        int meta, x, y;
    }

    static void register() {
        try (InputStreamReader reader = new InputStreamReader(
                ProgressionAchievements.class.getResourceAsStream(
                        "/assets/htgt6/achievements/progression.json"),
                StandardCharsets.UTF_8)) {
            for (Entry entry : new Gson().fromJson(reader, Entry[].class)) {
                List<ItemStack> items;
                if (entry.ore != null) {
                    items = OreDictionary.getOres(entry.ore);
                } else {
                    Item found = (Item) Item.field_150901_e.func_82594_a(entry.item);
                    if (found == null)
                        throw new IllegalStateException(
                                "Missing achievement item: " + entry.item);
                    items = Collections.singletonList(new ItemStack(found, 1, entry.meta));
                }
                if (items.isEmpty())
                    throw new IllegalStateException(
                            "Missing achievement material: " + entry.ore);
                // The icon is taken from the first stack only, even when an ore yields several.
                Achievement achievement = HiTecch6AchivementsNEW.registerAchievement(
                        "advancement.HiTech6." + entry.id,
                        entry.x,
                        entry.y,
                        items.get(0).func_77946_l(),
                        null,
                        false);
                // An ore returning two stacks maps both keys to this one achievement.
                for (ItemStack item : items)
                    awards.computeIfAbsent(item.func_77973_b(), ignored -> new HashMap<>())
                            .put(item.func_77960_j(), achievement);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to load HiTech6 achievements", e);
        }
    }

    static void check(EntityPlayer player, ItemStack stack) {
        // The cast in the final check depends on this instanceof test.
        if (!(player instanceof EntityPlayerMP) || stack == null)
            return;
        Map<Integer, Achievement> entries = awards.get(stack.func_77973_b());
        if (entries == null)
            return;
        // A stack with meta 3 that was registered only under the wildcard misses here and is found
        // by the fallback.
        Achievement achievement = entries.get(stack.func_77960_j());
        // fall back to the wildcard metadata registration
        if (achievement == null)
            achievement = entries.get(OreDictionary.WILDCARD_VALUE);
        if (achievement != null
                && !((EntityPlayerMP) player).func_147099_x().func_77443_a(achievement))
            player.func_71029_a(achievement);
    }
}
