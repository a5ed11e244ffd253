/*
 * Builds a standing sign block, a wall sign block and a sign item for each of five woods in
 * parallel arrays, and registers them with a plank recipe. The static block creates each item from
 * its two blocks and then hands the item back to both blocks, so the three share one index.
 * index(), standing() and item() answer lookups by linear search over these arrays. The blocks are
 * found by identity, while the item is found by its "<wood>_sign" name. register() runs once and
 * relies on index i meaning plank metadata i + 1.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * The 1.14 signs of the five non-oak vanilla woods. Index i of WOODS, STANDING, WALL and ITEMS
 * is the wood with plank metadata i + 1.
 */
public final class VillageSigns114 {
    /**
     * The order here fixes array indices and recipe plank metadata. Inserting a wood shifts every
     * later one's planks.
     */
    public static final String[] WOODS = {"spruce", "birch", "jungle", "acacia", "dark_oak"};
    public static final BlockBackport120Sign[] STANDING = new BlockBackport120Sign[WOODS.length];
    public static final BlockBackport120Sign[] WALL = new BlockBackport120Sign[WOODS.length];
    public static final Item[] ITEMS = new Item[WOODS.length];
    private static boolean registered;

    static {
        // Both blocks must exist before the item, because the item constructor takes them. They
        // can only be given their item after it is built.
        for (int i = 0; i < WOODS.length; i++) {
            STANDING[i] = new BlockBackport120Sign(WOODS[i] + "_sign", true);
            WALL[i] = new BlockBackport120Sign(WOODS[i] + "_wall_sign", false);
            ITEMS[i] = new ItemBackport120Sign(WOODS[i] + "_sign", STANDING[i], WALL[i]);
            STANDING[i].setSignItem(ITEMS[i]);
            WALL[i].setSignItem(ITEMS[i]);
        }
    }

    /** The wood index (0..4) of a standing or wall sign block, or -1. */
    public static int index(Block block) {
        // This compares by identity. WALL[2] returns 2 (jungle), and any other block, including a
        // vanilla sign, returns -1.
        for (int i = 0; i < WOODS.length; i++) if (STANDING[i] == block || WALL[i] == block) return i;
        return -1;
    }

    /**
     * True only for the standing block of one of the five woods; wall signs and every other block
     * give false.
     */
    public static boolean standing(Block block) {
        for (BlockBackport120Sign s : STANDING) if (s == block) return true;
        return false;
    }

    /** The sign item for a name such as "birch_sign", or null. */
    public static Item item(String name) {
        // "birch_sign" returns ITEMS[1]. Wall sign names and null never match, so they return
        // null.
        for (int i = 0; i < WOODS.length; i++) if ((WOODS[i] + "_sign").equals(name)) return ITEMS[i];
        return null;
    }

    public static synchronized void register() {
        // The flag is set before any registration, so an interrupted first call is not retried.
        if (registered) return;
        registered = true;
        for (int i = 0; i < WOODS.length; i++) {
            // Both blocks use the technical item block, and the placeable item is registered
            // separately under a "_sign_item" name.
            GameRegistry.registerBlock(STANDING[i], ItemBlockBackport120Technical.class, "backport_1_14_" + WOODS[i] + "_sign");
            GameRegistry.registerBlock(WALL[i], ItemBlockBackport120Technical.class, "backport_1_14_" + WOODS[i] + "_wall_sign");
            GameRegistry.registerItem(ITEMS[i], "backport_1_14_" + WOODS[i] + "_sign_item");
            // Six planks of metadata i + 1 over one S ingredient give three signs, so i = 0
            // (spruce) uses planks of meta 1.
            GameRegistry.addRecipe(new ItemStack(ITEMS[i], 3), "PPP", "PPP", " S ",
                    'P', new ItemStack(Blocks.field_150344_f, 1, i + 1), 'S', Items.field_151055_y);
        }
    }

    private VillageSigns114() {
    }
}
