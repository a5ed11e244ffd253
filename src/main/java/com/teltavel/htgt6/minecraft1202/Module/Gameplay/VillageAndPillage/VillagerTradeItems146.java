/*
 * Maps an upper-case item name to a new one-item stack built from the registered village content,
 * so callers can ask for goods by string. Each block case goes through block, which gives null
 * when the block field is null instead of building a stack; the crossbow case does the same null
 * check inline. Unknown names also give null, so callers must handle null for both reasons.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/** The village items that villagers trade and village chests hold, by their upper-case names. */
public final class VillagerTradeItems146 {
    /**
     * No instances; only the static lookup is used.
     */
    private VillagerTradeItems146() {}

    /** One of the named item, or null for a name that is none of them. */
    public static ItemStack stack(String name) {
        // A switch on a String throws NullPointerException for a null name, so the null result
        // covers unknown names, not a null argument.
        switch (name) {
            case "CAMPFIRE": return block(VillagePillageContent.campfire);
            case "COMPOSTER": return block(VillagePillageContent.composter);
            case "STONECUTTER": return block(VillagePillageContent.stonecutter);
            case "GRINDSTONE": return block(VillagePillageContent.grindstone);
            case "LOOM": return block(VillagePillageContent.loom);
            case "SMITHING_TABLE": return block(VillagePillageContent.smithingTable);
            case "CARTOGRAPHY_TABLE": return block(VillagePillageContent.cartographyTable);
            case "FLETCHING_TABLE": return block(VillagePillageContent.fletchingTable);
            case "LECTERN": return block(VillagePillageContent.lectern);
            case "BLAST_FURNACE": return block(VillagePillageContent.blastFurnace);
            case "SMOKER": return block(VillagePillageContent.smoker);
            case "BELL": return block(VillagePillageContent.bell);
            case "LANTERN": return block(VillagePillageContent.lantern);
            case "SCAFFOLDING": return block(VillagePillageContent.scaffolding);
            case "BARREL": return block(VillagePillageContent.barrel);
            case "CROSSBOW": return VillagePillageContent.crossbow == null ? null : new ItemStack(VillagePillageContent.crossbow);
            default: return null;
        }
    }

    private static ItemStack block(Block block) {
        return block == null ? null : new ItemStack(block);
    }
}
