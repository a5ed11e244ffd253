/*
 * Rewrites trail ruins template blocks during placement, turns some of them into suspicious gravel
 * tagged with an archaeology loot table, and later rolls that table for a single item. context
 * returns a Context for the first source datapack whose name contains trail_ruins_, or null when
 * there is none. The Context counts its conversions, so one instance must be reused across the
 * blocks it processes, and the first replaceable blocks in call order fill its quotas.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.VillageStructureLoot120;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.item.ItemStack;

/** Trail ruins block processor and archaeology loot. */
public final class TrailRuinsProcessor120 {
    public static final String LOOT_PROPERTY = "htgt6_archaeology_loot";

    public static Context context(List<String> sourceDatapacks) {
        for (String source : sourceDatapacks) {
            if (source != null && source.contains("trail_ruins_")) return new Context(source);
        }
        return null;
    }

    public static final class Context {
        private final String source;
        private int common;
        private int rare;

        Context(String source) { this.source = source; }

        public StructureProcessorRuntime120.State apply(
                StructureProcessorRuntime120.State input, int x, int y, int z) {
            String out = input.name;
            // A fresh Random is seeded from the coordinates, so the weathering roll for a position
            // does not depend on how many blocks came before it.
            Random random = new Random(StructureProcessorRuntime120.positionalSeed(x, y, z));
            if ("minecraft:gravel".equals(out)) {
                // Gravel becomes dirt 20% of the time; otherwise a second draw turns 10% of the
                // rest into coarse dirt, 8% overall.
                if (random.nextFloat() < 0.2F) out = "minecraft:dirt";
                else if (random.nextFloat() < 0.1F) out = "minecraft:coarse_dirt";
            } else if ("minecraft:mud_bricks".equals(out) && random.nextFloat() < 0.1F) {
                out = "minecraft:packed_mud";
            }

            // Sources naming houses get 6 common and 3 rare suspicious blocks; all other sources
            // get 2 common and no rare ones.
            int commonTarget = source.contains("houses") ? 6 : 2;
            int rareTarget = source.contains("houses") ? 3 : 0;
            if (replaceable(out) && common < commonTarget) {
                common++; return suspicious("minecraft:archaeology/trail_ruins_common");
            }
            // Rare placements only begin after the common quota is full, because the common branch
            // returns first.
            if (replaceable(out) && rare < rareTarget) {
                rare++; return suspicious("minecraft:archaeology/trail_ruins_rare");
            }
            return new StructureProcessorRuntime120.State(out, input.properties);
        }

        public int commonCount() { return common; }
        public int rareCount() { return rare; }
    }

    /**
     * The result keeps none of the input properties: dusted starts at 0, and the loot table is
     * carried under LOOT_PROPERTY.
     */
    private static StructureProcessorRuntime120.State suspicious(String table) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("dusted", "0");
        properties.put(LOOT_PROPERTY, table);
        return new StructureProcessorRuntime120.State(
                "minecraft:suspicious_gravel", properties);
    }

    private static boolean replaceable(String name) {
        return "minecraft:gravel".equals(name) || "minecraft:dirt".equals(name)
                || "minecraft:coarse_dirt".equals(name) || "minecraft:mud_bricks".equals(name)
                || "minecraft:packed_mud".equals(name);
    }

    public static ItemStack loot(String table, long seed) {
        List<ItemStack> drops = VillageStructureLoot120.roll(table, new Random(seed));
        // A table that yields zero or several stacks is rejected, because one suspicious block
        // gives one item.
        if (drops.size() != 1) throw new IllegalStateException(
                "Archaeology must yield one item: " + table);
        return drops.get(0);
    }

    private TrailRuinsProcessor120() {}
}
