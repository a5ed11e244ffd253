/*
 * Food item that, when used on a block, places Backport120Content.sweetBerryBush with metadata 0.
 * The bush goes into the clicked block if that block reports itself replaceable, or else into the
 * block beside the clicked face. Checks run in order: face range, height, loaded area, player
 * permission, then the bush's own func_149742_c test. Only after all of them pass is the block set
 * and the stack reduced.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Facing;
import net.minecraft.world.World;

public final class ItemBackport120SweetBerries extends ItemFood {
    public ItemBackport120SweetBerries() {
        super(2, 0.1F, false);
        func_77655_b("backport_1_20.sweet_berries");
        func_111206_d("htgt6:1_20_backport/sweet_berries");
        func_77637_a(CreativeTabs.field_78039_h);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (stack == null || stack.field_77994_a <= 0 || side < 0 || side > 5) {
            return false;
        }
        Block clicked = world.func_147439_a(x, y, z);
        // A replaceable block is overwritten in place, so the bush takes its spot instead of the
        // block beyond it.
        if (!clicked.isReplaceable(world, x, y, z)) {
            x += Facing.field_71586_b[side];
            y += Facing.field_71587_c[side];
            z += Facing.field_71585_d[side];
        }
        // The height is checked against 0 and func_72800_K before any position lookup, so an
        // out-of-range y fails early.
        if (y < 0 || y >= world.func_72800_K() || !world.func_72899_e(x, y, z) || !player.func_82247_a(x, y, z, side, stack) || !Backport120Content.sweetBerryBush.func_149742_c(world, x, y, z)) {
            return false;
        }
        if (world.field_72995_K) {
            return true;
        }
        if (!world.func_147465_d(x, y, z, Backport120Content.sweetBerryBush, 0, 3)) {
            return false;
        }
        if (!player.field_71075_bZ.field_75098_d) {
            stack.field_77994_a--;
        }
        return true;
    }
}
