/*
 * Declares three blackstone families, plain, polished and brick, each with a slab pair, stairs and
 * a wall cut from its source block. register() adds those blocks and their crafting recipes once
 * and subscribes a ShapeWater116.Buckets handler, and appendStonecutting() lists what a source
 * block can be cut into. The family constants read EtFVanillaGapContent120's blocks when this
 * class initializes, so those blocks must exist by then. The polished family reuses a slab pair
 * built elsewhere, so register() skips that family's slab registration and slab recipe.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneStairs116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public final class BlackstoneShapes116 {
    public static final class Family {
        public final String name;
        public final Block source;
        public final BlockBackport120Slab slab;
        public final BlockBackport120Slab doubleSlab;
        public final BlockBlackstoneStairs116 stairs;
        public final BlockBlackstoneWall116 wall;
        /**
         * True when the slab pair was passed in rather than built here; register() then leaves
         * both slabs and the slab recipe to the code that owns them.
         */
        final boolean existingSlab;

        Family(String name, Block source, BlockBackport120Slab slab, BlockBackport120Slab doubleSlab) {
            this.name = name;
            this.source = source;
            this.existingSlab = slab != null;
            // A null slab selects new slabs and the doubleSlab argument is ignored; with an
            // existing slab, doubleSlab is taken as given.
            this.slab = existingSlab ? slab : new BlockBlackstoneSlab116(false, name, source);
            this.doubleSlab = existingSlab ? doubleSlab : new BlockBlackstoneSlab116(true, name, source);
            // Linking runs for reused slabs too, so the single slab is set even on a pair made
            // elsewhere.
            this.slab.setSingle(this.slab);
            this.doubleSlab.setSingle(this.slab);
            this.stairs = new BlockBlackstoneStairs116(source, name + "_stairs");
            this.wall = new BlockBlackstoneWall116(source, name + "_wall");
        }
    }

    public static final Family BLACKSTONE = new Family("blackstone", EtFVanillaGapContent120.blackstone,
        null, null);
    public static final Family POLISHED = new Family("polished_blackstone",
        EtFVanillaGapContent120.polishedBlackstone, EtFVanillaGapContent120.polishedBlackstoneSlab,
        EtFVanillaGapContent120.doublePolishedBlackstoneSlab);
    public static final Family BRICKS = new Family("polished_blackstone_brick",
        EtFVanillaGapContent120.polishedBlackstoneBricks, null, null);
    /**
     * This order sets the order of stonecutting results, from plain to brick.
     */
    public static final Family[] FAMILIES = {BLACKSTONE, POLISHED, BRICKS};
    private static boolean registered;

    private BlackstoneShapes116() {
    }

    public static void register() {
        if (registered)
            return;
        for (Family family : FAMILIES) {
            if (!family.existingSlab) {
                GameRegistry.registerBlock(family.slab, ItemBlackstoneSlab116.class,
                    "backport_1_20_" + family.name + "_slab", family.slab, family.doubleSlab, false);
                GameRegistry.registerBlock(family.doubleSlab, ItemBlockBackport120Technical.class,
                    "backport_1_20_double_" + family.name + "_slab");
                // Three source blocks in a row give six slabs.
                GameRegistry.addRecipe(new ItemStack(family.slab, 6), "BBB", 'B', family.source);
            }
            GameRegistry.registerBlock(family.wall, "backport_1_20_" + family.name + "_wall");
            // Six source blocks give six walls, and six in a staircase give four stairs.
            GameRegistry.addRecipe(new ItemStack(family.wall, 6), "BBB", "BBB", 'B', family.source);
            GameRegistry.registerBlock(family.stairs, "backport_1_20_" + family.name + "_stairs");
            GameRegistry.addRecipe(new ItemStack(family.stairs, 4), "B  ", "BB ", "BBB", 'B', family.source);
        }
        // Inside the guard, so the handler is subscribed only once.
        MinecraftForge.EVENT_BUS.register(new ShapeWater116.Buckets());
        registered = true;
    }

    /**
     * Adds stonecutter outputs for a zero-damage blackstone, polished or brick block and leaves
     * out untouched for anything else. Each included family yields its source block unless that is
     * the input, plus two slabs, stairs and a wall; chiseled polished blackstone follows for all
     * inputs but bricks. Plain blackstone thus yields every family, polished yields its own
     * shapes, then bricks with theirs, then chiseled, and bricks yield only brick slabs, stairs
     * and wall.
     */
    public static void appendStonecutting(ItemStack input, List<ItemStack> out) {
        if (input == null || input.func_77960_j() != 0)
            return;
        Block source = Block.func_149634_a(input.func_77973_b());
        if (source != BLACKSTONE.source && source != POLISHED.source && source != BRICKS.source)
            return;
        for (Family family : FAMILIES) {
            // Cutting only goes from plain toward brick: bricks skip the other families and
            // polished skips plain.
            if (source == BRICKS.source && family != BRICKS)
                continue;
            if (source == POLISHED.source && family == BLACKSTONE)
                continue;
            if (source != family.source)
                add(out, new ItemStack(family.source));
            add(out, new ItemStack(family.slab, 2));
            add(out, new ItemStack(family.stairs));
            add(out, new ItemStack(family.wall));
        }
        if (source != BRICKS.source)
            add(out, new ItemStack(EtFVanillaGapContent120.chiseledPolishedBlackstone));
    }

    /**
     * Appends the stack only when no entry already in out matches it under func_77969_a, so
     * results already listed are not repeated.
     */
    private static void add(List<ItemStack> out, ItemStack stack) {
        for (ItemStack old : out)
            if (old.func_77969_a(stack))
                return;
        out.add(stack);
    }
}
