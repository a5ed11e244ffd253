/*
 * Provides a stone block in sixteen metadata colours, each dropping its own colour and all listed
 * in the creative tab.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Concrete in sixteen colours, the colour being the metadata (as TERRACOTTA_COLORS). */
public final class BlockBackport120ColoredConcrete extends Block {
    public BlockBackport120ColoredConcrete() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.concrete");
        func_149658_d("htgt6:1_20_backport/concrete");
        func_149711_c(1.8F);
        func_149672_a(field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    /**
     * The drop keeps the placed colour; the mask limits it to 0..15.
     */
    @Override public int func_149692_a(int metadata) { return metadata & 15; }

    @Override
    public void func_149666_a(Item item, CreativeTabs tab, java.util.List list) {
        // Lists metadata 0 to 15 in order.
        for (int i = 0; i < 16; i++) list.add(new ItemStack(item, 1, i));
    }
}
