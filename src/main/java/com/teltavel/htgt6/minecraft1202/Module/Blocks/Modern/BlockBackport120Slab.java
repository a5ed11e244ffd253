/*
 * Slab pairing a half and a double block of one family. The double variant is linked to its half
 * through setSingle, after which drops, pick-block and stacked items all name the half block. The
 * shorter constructor defaults to rock material, pickaxe level 0 and a fixed sound.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class BlockBackport120Slab extends BlockSlab {
    private final String family;
    /**
     * Null until setSingle is called; each item lookup falls back to this block while it is unset.
     */
    private BlockBackport120Slab single;

    public BlockBackport120Slab(boolean full, String family, String texture,
                                Block source, float modernResistance) {
        this(full, family, texture, source, modernResistance, Material.field_151576_e,
                Block.field_149780_i, "pickaxe", 0);
    }

    public BlockBackport120Slab(boolean full, String family, String texture,
                                Block source, float modernResistance,
                                Material material, Block.SoundType sound,
                                String harvestTool, int harvestLevel) {
        super(full, material);
        this.family = family;
        func_149663_c("backport_1_20." + (full ? "double_" : "") + family + "_slab");
        func_149658_d("htgt6:1_20_backport/" + texture);
        // Hardness is copied from the source block's hardness query at the origin with a null
        // world.
        func_149711_c(source.func_149712_f(null, 0, 0, 0));
        func_149752_b(Backport120Content.legacyResistance(modernResistance));
        func_149672_a(sound);
        if (harvestTool != null) setHarvestLevel(harvestTool, harvestLevel);
        if (!full) func_149647_a(CreativeTabs.field_78030_b);
        // Set only for half slabs; the double form keeps the default.
        field_149783_u = !full;
    }

    public void setSingle(BlockBackport120Slab value) { single = value; }

    @Override
    public Item func_149650_a(int meta, Random r, int fortune) {
        return Item.func_150898_a(single == null ? this : single);
    }

    @Override
    protected ItemStack func_149644_j(int meta) {
        // Gives two items for a double slab and one for a half, using the half block when one is
        // linked.
        return new ItemStack(single == null ? this : single, field_150004_a ? 2 : 1, 0);
    }

    /**
     * Returns the same name for every meta, without the double_ prefix that the unlocalized name
     * above adds for full slabs.
     */
    @Override public String func_150002_b(int meta) { return "tile.backport_1_20." + family + "_slab"; }
    @Override public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
    @Override public Item func_149694_d(World world, int x, int y, int z) {
        return Item.func_150898_a(single == null ? this : single);
    }
}
