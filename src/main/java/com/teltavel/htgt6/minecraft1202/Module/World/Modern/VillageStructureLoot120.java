/*
 * Loads JSON loot tables from the mod's assets for a fixed set of archaeology and chest ids, turns
 * them into item stacks and places those stacks into empty inventory slots. table parses each
 * allowed table once and keeps it in a static cache. roll walks every pool, picks weighted
 * entries, maps each entry name to a stack through item, and applies the entry's functions and
 * then the pool's functions. fill calls roll, spreads multi-item stacks over the free slots, and
 * writes them in shuffled order. The cache is the only shared state, and it is touched only inside
 * the synchronized table method.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.FishingEnchant116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SoulSpeed116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SwiftSneak119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerTradeItems146;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CandleColors117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherTreasure116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.VanillaHangingSigns120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageSigns114;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;

public final class VillageStructureLoot120 {
    /**
     * Keyed by the full namespaced id. It holds only tables that parsed successfully, and the same
     * JsonObject instance is handed to every caller.
     */
    private static final Map<String, JsonObject> TABLES = new HashMap<String, JsonObject>();

    /**
     * Accepted ids are the four listed archaeology tables, the two trail ruins tables, any id
     * under the chests/village/ prefix, the pillager outpost, and the nine listed chests. Any
     * other id throws IllegalArgumentException before the cache or assets are consulted.
     */
    public static synchronized JsonObject table(String id) {
        JsonObject cached = TABLES.get(id);
        if (cached != null) return cached;
        if (!Arrays.asList("minecraft:archaeology/desert_pyramid", "minecraft:archaeology/desert_well",
                "minecraft:archaeology/ocean_ruin_cold", "minecraft:archaeology/ocean_ruin_warm")
                .contains(id) && !id.equals("minecraft:archaeology/trail_ruins_common")
                && !id.equals("minecraft:archaeology/trail_ruins_rare") && !id.startsWith("minecraft:chests/village/")
                && !id.equals("minecraft:chests/pillager_outpost")
                && !Arrays.asList("minecraft:chests/ancient_city", "minecraft:chests/ancient_city_ice_box",
                "minecraft:chests/simple_dungeon", "minecraft:chests/stronghold_corridor",
                "minecraft:chests/ruined_portal", "minecraft:chests/bastion_bridge",
                "minecraft:chests/bastion_hoglin_stable", "minecraft:chests/bastion_other",
                "minecraft:chests/bastion_treasure").contains(id)) {
            throw new IllegalArgumentException(id);
        }
        // substring(10) drops the ten-character "minecraft:" prefix, so
        // "minecraft:chests/pillager_outpost" is read from
        // /assets/htgt6/loot_tables/chests/pillager_outpost.json.
        try (InputStream input = BackportResourceLoader120.open(VillageStructureLoot120.class, "/assets/htgt6/loot_tables/" + id.substring(10) + ".json")) {
            // Nothing is cached on this path or on the IOException path, so a failing id fails
            // again on every later call.
            if (input == null) throw new IllegalStateException("Missing loot table " + id);
            cached = new JsonParser().parse(new InputStreamReader(input, "UTF-8")).getAsJsonObject();
            TABLES.put(id, cached);
            return cached;
        } catch (IOException failure) {
            throw new IllegalStateException(id, failure);
        }
    }

    /**
     * Returns stacks no larger than their per-slot maximum. Oversized counts from set_count are
     * split into several stacks, and counts of zero or less add nothing.
     */
    public static List<ItemStack> roll(String id, Random random) {
        List<ItemStack> result = new ArrayList<ItemStack>();
        for (JsonElement poolElement : table(id).getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            // Entries without a weight count as 1. If a pool has no entries, total stays 0, and
            // nextInt(0) throws once a roll is attempted.
            int total = 0;
            for (JsonElement elementValue : entries) total += weight(elementValue.getAsJsonObject());
            int rolls = number(pool.get("rolls"), random);
            for (int rollIndex = 0; rollIndex < rolls; rollIndex++) {
                // Weighted pick by subtraction. With weights 3 and 1, total is 4: selected 0 to 2
                // hits the first entry (2 - 3 < 0), while 3 passes it (3 - 3 = 0) and hits the
                // second (0 - 1 < 0).
                int selected = random.nextInt(total);
                JsonObject entry = null;
                for (JsonElement elementValue : entries) {
                    selected -= weight(elementValue.getAsJsonObject());
                    if (selected < 0) {
                        entry = elementValue.getAsJsonObject();
                        break;
                    }
                }
                // An empty entry still uses up one roll but yields no item.
                if ("minecraft:empty".equals(entry.get("type").getAsString())) continue;
                ItemStack stack = item(entry.get("name").getAsString());
                if (stack == null || stack.func_77973_b() == null) {
                    throw new IllegalStateException("Unregistered loot item " + entry.get("name") + " in " + id);
                }
                // Entry functions run before pool functions, so a pool-level function sees the
                // count, damage or enchantments the entry already set.
                stack = functions(stack, entry.getAsJsonArray("functions"), random);
                stack = functions(stack, pool.getAsJsonArray("functions"), random);
                // Example: a count of 40 with a per-slot maximum of 16 yields copies of 16, 16 and
                // 8. Each copy comes from func_77946_l, so the three stacks are separate objects.
                while (stack.field_77994_a > 0) {
                    ItemStack part = stack.func_77946_l();
                    part.field_77994_a = Math.min(stack.field_77994_a, stack.func_77976_d());
                    result.add(part);
                    stack.field_77994_a -= part.field_77994_a;
                }
            }
        }
        return result;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    /**
     * Accepts either a plain integer or an object with inclusive min and max. For example, {min 2,
     * max 5} gives 2 + nextInt(4), which is 2 to 5. If max is below min, the bound is not positive
     * and nextInt throws.
     */
    private static int number(JsonElement element, Random random) {
        if (element.isJsonPrimitive()) return element.getAsInt();
        JsonObject range = element.getAsJsonObject();
        int lo = range.get("min").getAsInt(), hi = range.get("max").getAsInt();
        return lo + random.nextInt(hi - lo + 1);
    }

    /**
     * Functions run in array order. Some branches replace the stack object, so the caller must use
     * the returned stack. Any unknown function name throws.
     */
    private static ItemStack functions(ItemStack stack, JsonArray functions, Random random) {
        if (functions == null) return stack;
        for (JsonElement functionElement : functions) {
            JsonObject function = functionElement.getAsJsonObject();
            String name = function.get("function").getAsString();
            if (name.equals("minecraft:set_count")) {
                // With add set to true, the rolled number is added to the current count. Otherwise
                // it replaces the count.
                stack.field_77994_a = number(function.get("count"), random) + (function.has("add") && function.get("add").getAsBoolean() ? stack.field_77994_a : 0);
            } else if (name.equals("minecraft:set_damage")) {
                // The value is the fraction of durability left, where 1 means undamaged. Example:
                // a fixed 0.25 on an item with a maximum damage of 100 stores floor(0.75 * 100) =
                // 75 damage. A range picks a uniform float between min and max.
                JsonElement damageElement = function.get("damage");
                float value;
                if (damageElement.isJsonPrimitive()) value = damageElement.getAsFloat();
                else {
                    JsonObject range = damageElement.getAsJsonObject();
                    float minimum = range.get("min").getAsFloat();
                    value = minimum + random.nextFloat() * (range.get("max").getAsFloat() - minimum);
                }
                // With add set, the stack's current remaining fraction (1 - damage / max damage)
                // is added before clamping.
                if (function.has("add") && function.get("add").getAsBoolean()) {
                    value += 1.0F - (float) stack.func_77960_j() / stack.func_77958_k();
                }
                value = Math.max(0.0F, Math.min(1.0F, value));
                stack.func_77964_b((int) Math.floor((1.0F - value) * stack.func_77958_k()));
            } else if (name.equals("minecraft:enchant_with_levels")) {
                // When treasure is true, the stack goes to FishingEnchant116.enchant. Otherwise it
                // goes to the library's level-based helper. levels may be a fixed number or a
                // range, and the helper's returned stack replaces the current one.
                stack = function.has("treasure") && function.get("treasure").getAsBoolean()
                        ? FishingEnchant116.enchant(stack, random, number(function.get("levels"), random))
                        : EnchantmentHelper.func_77504_a(random, stack, number(function.get("levels"), random));
            } else if (name.equals("minecraft:set_potion")) {
                // strong_regeneration is the only accepted potion id, and it is written as the
                // fixed damage value 8225. Any other id throws.
                if (!function.get("id").getAsString().equals("minecraft:strong_regeneration")) throw new IllegalArgumentException("Unmapped potion " + function);
                stack.func_77964_b(8225);
            } else if (name.equals("minecraft:set_stew_effect")) {
                JsonArray effects = function.getAsJsonArray("effects");
                // Picks one effect uniformly from the list. An empty list makes nextInt(0) throw.
                JsonObject effect = effects.get(random.nextInt(effects.size())).getAsJsonObject();
                String type = effect.get("type").getAsString();
                // Six effect names map to library potion ids, and anything else becomes -1 and is
                // rejected just below.
                int effectId = type.equals("minecraft:night_vision") ? Potion.field_76439_r.field_76415_H :
                        type.equals("minecraft:blindness") ? Potion.field_76440_q.field_76415_H :
                        type.equals("minecraft:jump_boost") ? Potion.field_76430_j.field_76415_H :
                        type.equals("minecraft:weakness") ? Potion.field_76437_t.field_76415_H :
                        type.equals("minecraft:poison") ? Potion.field_76436_u.field_76415_H :
                        type.equals("minecraft:saturation") ? Potion.field_76443_y.field_76415_H : -1;
                if (effectId < 0) throw new IllegalArgumentException("Unmapped stew effect " + type);
                NBTTagCompound data = new NBTTagCompound();
                data.func_74768_a("EffectId", effectId);
                // The rolled duration is multiplied by 20 unless the potion's func_76403_b() is
                // true. For example, a duration of 7 on an unflagged effect stores 140.
                data.func_74768_a("EffectDuration", number(effect.get("duration"), random) * (Potion.field_76425_a[effectId].func_76403_b() ? 1 : 20));
                stack.func_77982_d(data);
            } else if (name.equals("minecraft:set_instrument")) {
                // The damage value is chosen uniformly from 0 to 3.
                stack.func_77964_b(random.nextInt(4));
            } else if (name.equals("minecraft:enchant_randomly")) {
                // Candidates come either from the explicit enchantments list, or from every
                // registered enchantment allowed on books that fits the stack.
                List<Enchantment> candidates = new ArrayList<Enchantment>();
                if (function.has("enchantments")) {
                    for (JsonElement enchantmentElement : function.getAsJsonArray("enchantments")) {
                        if (enchantmentElement.getAsString().equals("minecraft:swift_sneak")) {
                            // init runs before the static enchantment field is read, so the field
                            // is set when it is added as a candidate.
                            SwiftSneak119.init();
                            candidates.add(SwiftSneak119.enchantment);
                        } else if (enchantmentElement.getAsString().equals("minecraft:soul_speed")) {
                            SoulSpeed116.init();
                            candidates.add(SoulSpeed116.enchantment);
                        } else {
                            // The explicit list accepts only swift_sneak and soul_speed. Any other
                            // entry throws.
                            throw new IllegalArgumentException("Unmapped explicit loot enchantment " + enchantmentElement);
                        }
                    }
                } else {
                    for (Enchantment enchantment : Enchantment.field_77331_b) {
                        if (enchantment == null || !enchantment.isAllowedOnBooks()) continue;
                        // For the Items.field_151122_aG item, every book-allowed enchantment
                        // qualifies. For any other item, func_92089_a must accept the stack.
                        if (stack.func_77973_b() == Items.field_151122_aG || enchantment.func_92089_a(stack)) {
                            // Locale.ROOT keeps the lowercase comparison the same on every system
                            // locale.
                            String drawingKey = enchantment.func_77320_a().toLowerCase(java.util.Locale.ROOT);
                            // In the random path, names containing soul_speed or swift_sneak are
                            // left out, so those two can only come from an explicit list.
                            if (!drawingKey.contains("soul_speed") && !drawingKey.contains("swift_sneak")) {
                                candidates.add(enchantment);
                            }
                        }
                    }
                }
                // With no candidates, the stack passes through unchanged.
                if (!candidates.isEmpty()) {
                    Enchantment enchantment = candidates.get(random.nextInt(candidates.size()));
                    // The level is uniform and inclusive between func_77319_d() and
                    // func_77325_b(). For example, bounds 1 and 3 give 1 + nextInt(3).
                    int level = enchantment.func_77319_d() + random.nextInt(enchantment.func_77325_b() - enchantment.func_77319_d() + 1);
                    if (stack.func_77973_b() == Items.field_151122_aG) {
                        // For that item, the stack is replaced by one built from
                        // Items.field_151134_bR and the chosen enchantment data, so any later
                        // function acts on the new stack.
                        stack = Items.field_151134_bR.func_92111_a(new EnchantmentData(enchantment, level));
                    } else {
                        stack.func_77966_a(enchantment, level);
                    }
                }
            } else {
                throw new IllegalArgumentException("Unsupported village loot function " + name);
            }
        }
        return stack;
    }

    /**
     * Everything after the first colon becomes the lookup name. An id without a colon makes
     * indexOf return -1, so the whole id is used. The checks run in a fixed order and the first
     * match wins: for example, coloured candles are matched before the plain "candle". No match
     * throws.
     */
    public static ItemStack item(String id) {
        String name = id.substring(id.indexOf(':') + 1);
        if (name.equals("sniffer_egg")) return new ItemStack(SnifferContent120.egg);
        if (name.equals("music_disc_relic")) return new ItemStack(Backport120Content.musicDiscRelic);
        // POTTERY_SHERD_NAMES and potterySherds are read as parallel arrays, sharing the index i.
        for (int i = 0; i < Backport120Content.POTTERY_SHERD_NAMES.length; i++) {
            if (name.equals(Backport120Content.POTTERY_SHERD_NAMES[i])) {
                return new ItemStack(Backport120Content.potterySherds[i]);
            }
        }
        Item hanging = VanillaHangingSigns120.item(name);
        if (hanging != null) return new ItemStack(hanging);
        for (int i = 0; i < CandleColors117.COLORS.length; i++) {
            String color = CandleColors117.COLORS[i];
            if (name.equals(color + "_candle")) return new ItemStack(CandleColors117.BLOCKS[i]);
            // Dye metadata runs in reverse colour order (colour index 0 gives dye damage 15),
            // while stained glass panes use the index directly.
            if (name.equals(color + "_dye")) return new ItemStack(Items.field_151100_aR, 1, 15 - i);
            if (name.equals(color + "_stained_glass_pane")) return new ItemStack(Blocks.field_150397_co, 1, i);
        }
        if (name.equals("dead_bush")) return new ItemStack(Blocks.field_150330_I);
        ItemStack nether = NetherTreasure116.resolve(name);
        if (nether != null) return nether;
        if (name.equals("sculk")) return new ItemStack(Backport120Content.sculk);
        if (name.equals("sculk_catalyst")) return new ItemStack(Backport120Content.sculkCatalyst);
        if (name.equals("sculk_sensor")) return new ItemStack(Backport120Content.sculkSensor);
        if (name.equals("candle")) return new ItemStack(Backport120Content.candle);
        if (name.equals("soul_torch")) return new ItemStack(EtFVanillaGapContent120.soulTorch);
        if (name.equals("echo_shard")) return new ItemStack(Backport120Content.echoShard);
        if (name.equals("disc_fragment_5")) return new ItemStack(Backport120Content.discFragment5);
        if (name.equals("amethyst_shard")) return new ItemStack(Backport120Content.amethystShard);
        if (name.equals("glow_berries")) return new ItemStack(Backport120Content.glowBerries);
        if (name.equals("suspicious_stew")) return new ItemStack(OceanContent.suspiciousStew);
        if (name.equals("beetroot_seeds")) return new ItemStack(CombatContent.beetrootSeeds);
        if (name.equals("beetroot_soup")) return new ItemStack(CombatContent.beetrootSoup);
        if (name.equals("iron_nugget")) return new ItemStack(ExplorationContent112.ironNugget);
        if (name.equals("music_disc_otherside")) return new ItemStack(EtFVanillaGapContent120.musicDiscOtherside);
        if (name.equals("music_disc_13")) return new ItemStack(Items.field_151096_cd);
        if (name.equals("music_disc_cat")) return new ItemStack(Items.field_151093_ce);
        if (name.equals("enchanted_golden_apple")) return new ItemStack(Items.field_151153_ao, 1, 1);
        if (name.equals("grass")) return new ItemStack(Blocks.field_150329_H, 1, 1);
        if (name.equals("wheat_seeds")) return new ItemStack(Items.field_151014_N);
        Item sign = VillageSigns114.item(name);
        if (sign != null) return new ItemStack(sign);
        if (name.equals("goat_horn")) return new ItemStack(Backport120Content.goatHorn);
        // The suffix is stripped and compared with each pattern's name, so
        // "x_armor_trim_smithing_template" matches the pattern named "x". If nothing matches, the
        // lookup falls through to the later checks.
        if (name.endsWith("_armor_trim_smithing_template")) {
            // prepare runs before the patterns map is read.
            SmithingContent120.prepare();
            for (Map.Entry<Item, String> pattern : SmithingContent120.patterns.entrySet()) {
                if (pattern.getValue().equals(name.substring(0, name.length() - "_armor_trim_smithing_template".length()))) {
                    return new ItemStack(pattern.getKey());
                }
            }
        }
        // The upper-cased name is tried against VillagerTradeItems146. A result counts only if it
        // carries an item.
        ItemStack trade = VillagerTradeItems146.stack(name.toUpperCase(java.util.Locale.ROOT));
        if (trade != null && trade.func_77973_b() != null) return trade;
        // The registry lookup uses the full namespaced id, not the stripped name.
        Object registered = Item.field_150901_e.func_82594_a(id);
        if (registered instanceof Item) return new ItemStack((Item) registered);
        // Last fallback: a block mapped by FuturaAncientCityGenerator120 that has an item form.
        // Its metadata is computed with an empty state map and 0.
        Block block = FuturaAncientCityGenerator120.mappedBlockForFixture(name);
        if (block != null && Item.func_150898_a(block) != null) {
            return new ItemStack(block, 1, FuturaAncientCityGenerator120.mappedStateMetaForFixture(name, Collections.emptyMap(), 0));
        }
        throw new IllegalStateException("Unmapped structure loot item " + id);
    }

    /**
     * Only slots that are currently null receive items, and existing contents stay as they are.
     * Stacks with more than one item are pulled aside and split while free slots remain, then
     * everything is shuffled and placed.
     */
    public static void fill(IInventory inventory, String id, Random random) {
        List<ItemStack> items = roll(id, random);
        List<ItemStack> splittable = new ArrayList<ItemStack>();
        List<Integer> slots = new ArrayList<Integer>();
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            if (inventory.func_70301_a(slot) == null) slots.add(slot);
        }
        // The slots are taken from the end of this shuffled list, so the placement positions are
        // random.
        Collections.shuffle(slots, random);
        for (Iterator<ItemStack> iterator = items.iterator(); iterator.hasNext();) {
            ItemStack stack = iterator.next();
            if (stack.field_77994_a > 1) {
                splittable.add(stack);
                iterator.remove();
            }
        }
        // room counts the free slots left after every single-item stack takes one. The loop keeps
        // splitting while room exceeds the number of stacks still waiting.
        int room = slots.size() - items.size();
        while (room - splittable.size() > 0 && !splittable.isEmpty()) {
            ItemStack stack = splittable.remove(random.nextInt(splittable.size()));
            // Splits off between 1 and count / 2 items. A count of 10 gives a part of 1 to 5,
            // leaving 5 to 9, and a count of 2 always gives 1 and 1.
            ItemStack part = stack.func_77979_a(1 + random.nextInt(stack.field_77994_a / 2));
            // Each half either goes back for further splitting (only if it holds more than one
            // item and a coin flip allows it) or is finalized, using up one unit of room.
            if (stack.field_77994_a > 1 && random.nextBoolean()) splittable.add(stack);
            else {
                items.add(stack);
                room--;
            }
            if (part.field_77994_a > 1 && random.nextBoolean()) splittable.add(part);
            else {
                items.add(part);
                room--;
            }
        }
        // Stacks still waiting are added unsplit.
        items.addAll(splittable);
        Collections.shuffle(items, random);
        for (ItemStack stack : items) {
            // When free slots run out, the remaining stacks are not placed.
            if (slots.isEmpty()) break;
            inventory.func_70299_a(slots.remove(slots.size() - 1), stack);
        }
    }

    private VillageStructureLoot120() {
    }
}
