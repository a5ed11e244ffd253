/*
 * One class serves both slab forms through the full flag. The single form is named "purpur_slab"
 * and gets a creative tab; the double form is "double_purpur_slab" with none. Both share the
 * purpur_block texture path and resolve every item to CombatContent.purpurSlab.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Purpur slab; the double slab drops and picks as two single slabs. */
public final class BlockPurpurSlab extends BlockSlab {
    public BlockPurpurSlab(boolean full) {
        super(full, Material.field_151576_e);
        func_149663_c(full ? "double_purpur_slab" : "purpur_slab");
        func_149658_d("htgt6:combat_update/purpur_block");
        func_149711_c(2.0F);
        func_149752_b(10.0F);
        func_149672_a(Block.field_149780_i);
        setHarvestLevel("pickaxe", 0);
        if (!full) func_149647_a(CreativeTabs.field_78030_b);
        // Set to the opposite of full, so only the single form has field_149783_u true.
        field_149783_u = !full;
    }

    @Override public Item func_149650_a(int meta, Random random, int fortune) { return Item.func_150898_a(CombatContent.purpurSlab); }
    /**
     * The count is 2 when field_150004_a is set and 1 otherwise, always with damage 0.
     */
    @Override public ItemStack func_149644_j(int meta) { return new ItemStack(CombatContent.purpurSlab, field_150004_a ? 2 : 1, 0); }
    /**
     * Every meta maps to the one name "tile.purpur_slab".
     */
    @Override public String func_150002_b(int meta) { return "tile.purpur_slab"; }
    @Override public Item func_149694_d(World world, int x, int y, int z) { return Item.func_150898_a(CombatContent.purpurSlab); }
}
