/*
 * Replaces Forge's three fishing loot lists (junk, treasure, fish) with entries read from bundled
 * JSON loot tables, and draws weighted loot from those lists. register() runs once under a lock.
 * For each category it reaches the FishingHooks field of the same name by reflection and loads
 * that category's table. It swaps each known vanilla entry in place for a JSON-backed Entry that
 * keeps the vanilla weight, drops vanilla entries the table lacks, and appends the rest. roll()
 * calls register() first, then picks from the stored list, and Entry builds a fresh stack from its
 * JSON on each draw, resolving ids through item().
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.BackportResourceLoader120;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.util.WeightedRandomFishable;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.FishingHooks;

public final class FishingLoot116 {
    /**
     * Index i ties together CATEGORIES, OLD_NAMES, LISTS and the vanilla lists in register, and is
     * the category argument of roll. Each name is both a FishingHooks field name and a table file
     * name.
     */
    private static final String[] CATEGORIES = {"junk", "treasure", "fish"};
    /**
     * Each row gives the vanilla entries of its category in list order, because register reads
     * vanilla[i].get(index) by position. A row longer than the vanilla list would throw
     * IndexOutOfBoundsException. "fishing_rod" sits in two rows, and each is matched only against
     * its own table.
     */
    private static final String[][] OLD_NAMES = {
            {"leather_boots", "leather", "bone", "potion", "string", "fishing_rod", "bowl",
                    "stick", "ink_sac", "tripwire_hook", "rotten_flesh"},
            {"lily_pad", "name_tag", "saddle", "bow", "fishing_rod", "book"},
            {"cod", "salmon", "tropical_fish", "pufferfish"}};
    /**
     * Holds the live Forge lists that reflection returns, not copies. Edits made in register are
     * therefore what Forge itself sees, and roll reads the same objects.
     */
    private static final List<WeightedRandomFishable>[] LISTS = new List[3];
    /**
     * Set only after all three categories finish without an exception.
     */
    private static boolean registered;

    /**
     * Opens the category's JSON under /assets/htgt6/loot_tables/gameplay/fishing/ and parses it as
     * an object. A missing resource or an IOException becomes IllegalStateException, so this never
     * returns null.
     */
    public static JsonObject table(String category) {
        try (InputStream in = BackportResourceLoader120.open(FishingLoot116.class,
                "/assets/htgt6/loot_tables/gameplay/fishing/" + category + ".json")) {
            if (in == null) throw new IllegalStateException("Missing fishing table " + category);
            return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void register() {
        if (registered) return;
        // The original vanilla entry objects, used to find each vanilla entry's current position
        // in the Forge list through indexOf.
        List<WeightedRandomFishable>[] vanilla = new List[]{
                EntityFishHook.field_146039_d, EntityFishHook.field_146041_e, EntityFishHook.field_146036_f};
        try {
            for (int i = 0; i < 3; i++) {
                // NoSuchFieldException or IllegalAccessException land in the
                // ReflectiveOperationException handler below.
                Field field = FishingHooks.class.getDeclaredField(CATEGORIES[i]);
                field.setAccessible(true);
                List<WeightedRandomFishable> list = (List<WeightedRandomFishable>) field.get(null);
                LISTS[i] = list;
                Map<String, JsonObject> entries = new LinkedHashMap<String, JsonObject>();
                // Only the first pool's entries are read.
                for (JsonElement e : table(CATEGORIES[i]).getAsJsonArray("pools").get(0)
                        .getAsJsonObject().getAsJsonArray("entries")) {
                    // A repeated name replaces the earlier JsonObject but keeps its first
                    // insertion position, since LinkedHashMap keeps the original order on re-put.
                    JsonObject entry = e.getAsJsonObject();
                    // Keyed by the name without its "minecraft:" prefix
                    entries.put(entry.get("name").getAsString().substring(10), entry);
                }
                // Replace each vanilla entry in place (keeping its weight) or drop it if the table lacks it
                for (int index = 0; index < OLD_NAMES[i].length; index++) {
                    WeightedRandomFishable old = vanilla[i].get(index);
                    // present is -1 when the vanilla entry is no longer in the Forge list. The
                    // matching table entry is then neither placed nor appended, because it was
                    // already removed from the map.
                    int present = list.indexOf(old);
                    // Removing here, even when present is -1, keeps this name from being appended
                    // again at the end.
                    JsonObject replacement = entries.remove(OLD_NAMES[i][index]);
                    if (present >= 0) {
                        if (replacement == null) list.remove(present);
                        else {
                            Entry modern = new Entry(replacement);
                            // The vanilla weight overrides any weight given in the JSON.
                            modern.field_76292_a = old.field_76292_a;
                            list.set(present, modern);
                        }
                    }
                }
                // Table names not in OLD_NAMES are appended in file order, with their JSON weight
                // or 1.
                for (JsonObject entry : entries.values()) list.add(new Entry(entry));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Forge fishing table adapter unavailable", e);
        }
        registered = true;
    }

    /**
     * Sums the weights of entries available at the hook, with negative weights counted as 0, then
     * draws choice in [0, sum) and subtracts weights until choice drops below zero. Example:
     * weights 10, 5, 0 and choice 12 give 12-10=2, then 2-5=-3, so the second entry wins. Returns
     * null when the sum is 0, and an out-of-range category throws ArrayIndexOutOfBoundsException.
     */
    public static ItemStack roll(EntityFishHook hook, int category) {
        register();
        List<WeightedRandomFishable> entries = LISTS[category];
        int sum = 0;
        for (WeightedRandomFishable e : entries) {
            if (available(e, hook)) sum += Math.max(0, e.field_76292_a);
        }
        if (sum <= 0) return null;
        int choice = hook.field_70170_p.field_73012_v.nextInt(sum);
        for (WeightedRandomFishable e : entries) {
            // The walk must skip exactly the entries the sum skipped, or the draw would be out of
            // step with the total.
            if (!available(e, hook)) continue;
            choice -= Math.max(0, e.field_76292_a);
            if (choice < 0) return e.func_150708_a(hook.field_70170_p.field_73012_v);
        }
        // Reached only if the list or the availability changes between the two passes.
        return null;
    }

    /**
     * Non-Entry items and Entry items without conditions are always available. A conditioned Entry
     * is available only when the biome at the hook's floored x and z is of type JUNGLE.
     */
    private static boolean available(WeightedRandomFishable e, EntityFishHook hook) {
        return !(e instanceof Entry) || !((Entry) e).jungle
                || BiomeDictionary.isBiomeOfType(hook.field_70170_p.func_72807_a(
                        MathHelper.func_76128_c(hook.field_70165_t),
                        MathHelper.func_76128_c(hook.field_70161_v)), BiomeDictionary.Type.JUNGLE);
    }

    public static final class Entry extends WeightedRandomFishable {
        final JsonObject entry;
        final boolean jungle;

        public Entry(JsonObject value) {
            // The ItemStack passed to super is not read by the override below. The weight defaults
            // to 1 when the JSON has none.
            super(new ItemStack(Items.field_151055_y), value.has("weight")
                    ? value.get("weight").getAsInt() : 1);
            entry = value;
            // Any "conditions" key marks the entry jungle-only, and its contents are not
            // inspected.
            jungle = value.has("conditions");
        }

        @Override
        public ItemStack func_150708_a(Random random) {
            ItemStack stack = item(entry.get("name").getAsString());
            if (entry.has("functions")) {
                for (JsonElement e : entry.getAsJsonArray("functions")) {
                    JsonObject f = e.getAsJsonObject();
                    String kind = f.get("function").getAsString();
                    if (kind.equals("minecraft:set_damage")) {
                        JsonObject range = f.getAsJsonObject("damage");
                        // remaining is the fraction of durability left, and the damage is floor((1
                        // - remaining) * func_77958_k()). Example: min 0, max 0.9 and nextFloat
                        // 0.5 give 0.45; with func_77958_k at 64 that is floor(35.2) = 35.
                        float remaining = range.get("min").getAsFloat() + random.nextFloat()
                                * (range.get("max").getAsFloat() - range.get("min").getAsFloat());
                        stack.func_77964_b((int) Math.floor((1.0F - remaining) * stack.func_77958_k()));
                    } else if (kind.equals("minecraft:set_count")) {
                        // Expects a plain integer count; a range object here makes getAsInt throw.
                        stack.field_77994_a = f.get("count").getAsInt();
                    } else if (kind.equals("minecraft:set_potion")) {
                        if (!f.get("id").getAsString().equals("minecraft:water")) {
                            throw new IllegalArgumentException("Unexpected fishing potion");
                        }
                        stack.func_77964_b(0);
                    } else if (kind.equals("minecraft:enchant_with_levels")) {
                        // The stack is replaced by the enchant result, so later functions act on
                        // the returned stack.
                        stack = FishingEnchant116.enchant(stack, random, f.get("levels").getAsInt());
                    } else throw new IllegalArgumentException("Unsupported fishing function " + kind);
                }
            }
            return stack;
        }
    }

    public static ItemStack item(String id) {
        // Drops everything up to the first colon. An id with no colon is used whole, since indexOf
        // returns -1 and the substring starts at 0.
        String name = id.substring(id.indexOf(':') + 1);
        if (name.equals("lily_pad")) return new ItemStack(Blocks.field_150392_bi);
        if (name.equals("ink_sac")) return new ItemStack(Items.field_151100_aR, 1, 0);
        if (name.equals("potion")) return new ItemStack(Items.field_151068_bn);
        if (name.equals("nautilus_shell")) return new ItemStack(OceanContent.nautilusShell);
        if (name.equals("bamboo")) return new ItemStack(Backport120Content.bamboo);
        String[] fish = {"cod", "salmon", "tropical_fish", "pufferfish"};
        for (int i = 0; i < fish.length; i++) {
            // Metadata is the array position: cod 0, salmon 1, tropical_fish 2, pufferfish 3.
            if (name.equals(fish[i])) return new ItemStack(Items.field_151115_aP, 1, i);
        }
        // Names without a special case must exist in the item registry under "minecraft:", or
        // IllegalArgumentException is thrown.
        Item item = (Item) Item.field_150901_e.func_82594_a("minecraft:" + name);
        if (item == null) throw new IllegalArgumentException("Unknown fishing item " + id);
        return new ItemStack(item);
    }

    private FishingLoot116() {
    }
}
