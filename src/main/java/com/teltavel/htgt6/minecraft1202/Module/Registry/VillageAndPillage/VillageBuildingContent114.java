/*
 * Builds the 1.14 stair, slab and wall blocks for a fixed list of vanilla and smooth stones, then
 * registers each block with its crafting recipe. The static block runs one helper per shape, and
 * each helper stores a Shape in the insertion-ordered SHAPES map under a name such as
 * "brick_wall". Each Shape carries the block, the stack it is crafted from, and for slabs a
 * second, double slab. register() walks SHAPES once. For a slab it first links the half and double
 * blocks through setSingle and then registers both, so the double slab is never registered without
 * its half.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import java.util.LinkedHashMap;
import java.util.Map;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneStairs116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

/**
 * The 1.14 building shapes of vanilla stones: stairs, slabs and walls, keyed by their modern
 * block name ("mossy_stone_brick_stairs", "brick_wall"...). Smooth sandstone's shapes are in
 * EtFVanillaGapContent120.
 */
public final class VillageBuildingContent114 {
    /** One shape; kind is "stairs", "slab" or "wall", and doubleSlab is set only for slabs. */
    public static final class Shape {
        public final String name;
        public final String kind;
        public final Block block;
        public final BlockBackport120Slab doubleSlab;
        /**
         * The block-and-metadata stack used as the single ingredient of this shape's recipe; it is
         * package-private because only register() reads it.
         */
        final ItemStack source;

        Shape(String name, String kind, Block block, BlockBackport120Slab doubleSlab, ItemStack source) {
            this.name = name;
            this.kind = kind;
            this.block = block;
            this.doubleSlab = doubleSlab;
            this.source = source;
        }
    }

    /**
     * Insertion order makes register() visit shapes in the order the static block adds them. A
     * second put under the same name would replace the earlier Shape.
     */
    public static final Map<String, Shape> SHAPES = new LinkedHashMap<>();
    /**
     * Set by the first register() call; SHAPES itself is filled once, at class initialisation.
     */
    private static boolean registered;

    static {
        // One base can appear under several kinds: mossy_stone_brick gets stairs, slab and wall,
        // giving three keys. The int is the source metadata, so stone_brick and mossy_stone_brick
        // share a block and differ only by meta 0 and 1.
        stairs("stone", Blocks.field_150348_b, 0);
        stairs("mossy_stone_brick", Blocks.field_150417_aV, 1);
        slab("mossy_stone_brick", Blocks.field_150417_aV, 1);
        wall("mossy_stone_brick", Blocks.field_150417_aV, 1);
        wall("stone_brick", Blocks.field_150417_aV, 0);
        wall("brick", Blocks.field_150336_V, 0);
        wall("sandstone", Blocks.field_150322_A, 0);
        wall("nether_brick", Blocks.field_150385_bj, 0);
        // Reading these EtFVanillaGapContent120 fields here initialises that class, if it has not
        // been initialised yet, before any smooth shape is built.
        stairs("smooth_red_sandstone", EtFVanillaGapContent120.smoothRedSandstone, 0);
        slab("smooth_red_sandstone", EtFVanillaGapContent120.smoothRedSandstone, 0);
        stairs("smooth_quartz", EtFVanillaGapContent120.smoothQuartz, 0);
        slab("smooth_quartz", EtFVanillaGapContent120.smoothQuartz, 0);
    }

    /**
     * For base "stone" the key is "stone_stairs". The block is named after the full key, but its
     * path uses only the base, so the stairs, slab and wall of one base share
     * "htgt6:1_20_backport/<base>".
     */
    private static void stairs(String base, Block source, int meta) {
        String name = base + "_stairs";
        SHAPES.put(name, new Shape(name, "stairs",
                new BlockBlackstoneStairs116(source, name).func_149658_d("htgt6:1_20_backport/" + base),
                null, new ItemStack(source, 1, meta)));
    }

    private static void slab(String base, Block source, int meta) {
        String name = base + "_slab";
        // The boolean gives the half (false) and the double (true) variant. Both take only the
        // base, not the "_slab" name.
        BlockBackport120Slab half = new BlockBlackstoneSlab116(false, base, source);
        BlockBackport120Slab full = new BlockBlackstoneSlab116(true, base, source);
        for (BlockBackport120Slab s : new BlockBackport120Slab[] {half, full}) {
            // The same loop call gives both halves the same resistance and path, so the half and
            // double slab cannot drift apart.
            s.func_149752_b(Backport120Content.legacyResistance(6.0F));
            s.func_149658_d("htgt6:1_20_backport/" + base);
        }
        // The half slab is stored as the Shape's block and the full one as doubleSlab. register()
        // depends on this layout when it casts.
        SHAPES.put(name, new Shape(name, "slab", half, full, new ItemStack(source, 1, meta)));
    }

    /**
     * Same pattern as stairs(), for example "nether_brick_wall" from base "nether_brick".
     */
    private static void wall(String base, Block source, int meta) {
        String name = base + "_wall";
        SHAPES.put(name, new Shape(name, "wall",
                new BlockBlackstoneWall116(source, name).func_149658_d("htgt6:1_20_backport/" + base),
                null, new ItemStack(source, 1, meta)));
    }

    /** Registers every shape with its crafting recipe; a second call does nothing. */
    public static synchronized void register() {
        // The flag is set before any registration. A call that throws part-way still leaves later
        // calls returning at once, and synchronized stops two threads from both passing the check.
        if (registered) return;
        registered = true;
        for (Shape s : SHAPES.values()) {
            if (s.kind.equals("slab")) {
                // This cast holds because slab() is the only place that makes "slab" shapes, and
                // it always stores a BlockBackport120Slab as block.
                BlockBackport120Slab half = (BlockBackport120Slab) s.block;
                // Both variants point at the half as their single slab, and this must happen
                // before the item block below is built around them.
                half.setSingle(half);
                s.doubleSlab.setSingle(half);
                // FML passes the trailing half, double and FALSE arguments to the
                // ItemBlackstoneSlab116 constructor. The name becomes, for example,
                // "backport_1_14_smooth_quartz_slab".
                GameRegistry.registerBlock(half, ItemBlackstoneSlab116.class, "backport_1_14_" + s.name, half, s.doubleSlab, Boolean.FALSE);
                GameRegistry.registerBlock(s.doubleSlab, ItemBlockBackport120Technical.class, "backport_1_14_double_" + s.name);
                // Three source stacks in one row give six half slabs; the double slab has no
                // recipe.
                GameRegistry.addRecipe(new ItemStack(half, 6), "SSS", 'S', s.source);
            } else {
                GameRegistry.registerBlock(s.block, "backport_1_14_" + s.name);
                // Six sources in a staircase give four stairs. Any other non-slab kind, which here
                // means a wall, takes two full rows of three and gives six.
                if (s.kind.equals("stairs")) GameRegistry.addRecipe(new ItemStack(s.block, 4), "S  ", "SS ", "SSS", 'S', s.source);
                else GameRegistry.addRecipe(new ItemStack(s.block, 6), "SSS", "SSS", 'S', s.source);
            }
        }
    }

    private VillageBuildingContent114() {
    }
}
