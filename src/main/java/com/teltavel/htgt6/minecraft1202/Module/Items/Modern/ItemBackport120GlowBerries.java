/*
 * Glow berries are food that can also be planted on the underside of a block as a cave vine head
 * with a random age.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CaveVines;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemBackport120GlowBerries extends ItemFood {
    public ItemBackport120GlowBerries() {
        super(2, 0.1F, false);
        func_77655_b("backport_1_20.glow_berries");
        func_111206_d("htgt6:1_20_backport/glow_berries");
        func_77637_a(CreativeTabs.field_78039_h);
    }

    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // Only a click on a block's bottom face plants; any other face returns false and nothing
        // is planted.
        if (side != 0) return false;
        Block clicked = world.func_147439_a(x, y, z);
        // A replaceable clicked block is planted into itself; otherwise the vine goes into the
        // block below it, which must be air and accepted by the cave vines.
        if (!clicked.isReplaceable(world, x, y, z)) --y;
        if (!world.func_72899_e(x, y, z) || !world.func_72962_a(player, x, y, z)
            || !player.func_82247_a(x, y, z, side, stack) || !world.func_147437_c(x, y, z)
            || !Backport120Content.caveVines.func_149742_c(world, x, y, z)) return false;
        if (world.field_72995_K) return true;

        // Age is drawn from 0 to 24 and selects the vine block, while the metadata keeps the low
        // three bits, so age 19 gives metadata 3.
        int age = world.field_73012_v.nextInt(25);
        if (!world.func_147465_d(x, y, z, BlockBackport120CaveVines.head(age), age & 7, 3)) return false;
        if (!player.field_71075_bZ.field_75098_d) --stack.field_77994_a;
        return true;
    }
}
