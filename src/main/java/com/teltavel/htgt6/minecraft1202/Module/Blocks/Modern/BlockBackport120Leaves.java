/*
 * Defines a leaf block tied to the sapling block passed in. The item call maps that sapling to its
 * item, and the quantity call lets it drop once in twenty breaks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.world.IBlockAccess;

/** Leaves of one wood type; one in twenty drops its sapling, the rest drop nothing. */
public class BlockBackport120Leaves extends Block {
    /**
     * The only possible drop; its item is looked up from this block on every break.
     */
    private final Block sapling;

    public BlockBackport120Leaves(String type, Block sapling) {
        super(Material.field_151584_j);
        this.sapling = sapling;
        func_149663_c("backport_1_20." + type + "_leaves");
        func_149658_d("htgt6:1_20_backport/" + type + "_leaves");
        func_149711_c(0.2F);
        func_149713_g(1);
        func_149672_a(field_149779_h);
        func_149675_a(true);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override public Item func_149650_a(int metadata, Random random, int fortune) { return Item.func_150898_a(sapling); }
    /**
     * nextInt(20) is 0 with chance 1/20, so on average one break in twenty gives one sapling and
     * the others give nothing.
     */
    @Override public int func_149745_a(Random random) { return random.nextInt(20) == 0 ? 1 : 0; }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean isLeaves(IBlockAccess world, int x, int y, int z) { return true; }
    @Override public int getLightOpacity(IBlockAccess world, int x, int y, int z) { return 1; }
}
