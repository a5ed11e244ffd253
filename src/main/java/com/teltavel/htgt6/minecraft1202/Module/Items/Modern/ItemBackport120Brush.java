/*
 * Advances a BlockBackport120Suspicious one step per use by calling its brush method. Clicks on
 * any other block return false and do nothing. When world.field_72995_K is set it returns true
 * without work; otherwise the stack takes one point through func_77972_a unless field_75098_d is
 * set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Suspicious;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Brushes suspicious sand or gravel one step per use; each step costs one durability. */
public final class ItemBackport120Brush extends Item {
    public ItemBackport120Brush() {
        func_77625_d(1);
        func_77656_e(64);
        func_77655_b("backport_1_20.brush");
        func_111206_d("htgt6:1_20_backport/brush");
        func_77637_a(CreativeTabs.field_78040_i);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z,
                                int side, float hitX, float hitY, float hitZ) {
        if (!(world.func_147439_a(x, y, z) instanceof BlockBackport120Suspicious)) return false;
        if (world.field_72995_K) return true;
        ((BlockBackport120Suspicious) world.func_147439_a(x, y, z)).brush(world, x, y, z);
        if (!player.field_71075_bZ.field_75098_d) stack.func_77972_a(1, player);
        return true;
    }
}
