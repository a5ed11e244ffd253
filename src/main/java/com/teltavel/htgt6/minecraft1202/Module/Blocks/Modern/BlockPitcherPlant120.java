/*
 * Two-block plant whose lower half keeps metadata bit 8 clear and whose upper half has it set.
 * Placing the plant writes the upper half, each half checks for its partner to stay, and only the
 * lower half drops an item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;

import java.util.ArrayList;

import net.minecraft.block.BlockBush;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class BlockPitcherPlant120 extends BlockBush {
    public BlockPitcherPlant120() {
        func_149663_c("backport_1_20.pitcher_plant");
        func_149658_d("htgt6:1_20_backport/pitcher_crop_top_stage_4");
        func_149647_a(CreativeTabs.field_78031_c);
    }

    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    public boolean func_149742_c(World world, int x, int y, int z) {
        // Besides the bush soil check, the space above must be air and inside the world height so
        // the upper half fits.
        return super.func_149742_c(world, x, y, z) && world.func_147437_c(x, y + 1, z) && y + 1 < FuturaHeight120.height(world);
    }

    public boolean func_149718_j(World world, int x, int y, int z) {
        // An upper half needs a lower half directly below; a lower half needs valid soil and any
        // pitcher block above.
        return (world.func_72805_g(x, y, z) & 8) != 0 ? world.func_147439_a(x, y - 1, z) == this && (world.func_72805_g(x, y - 1, z) & 8) == 0 : super.func_149718_j(world, x, y, z) && world.func_147439_a(x, y + 1, z) == this;
    }

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack) {
        // Runs on both sides and writes the upper half with meta 8 and flag 3.
        world.func_147465_d(x, y + 1, z, this, 8, 3);
    }

    public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int meta, int fortune) {
        ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
        // One item per plant, from the lower half only.
        if ((meta & 8) == 0) drops.add(new ItemStack(this));
        return drops;
    }

    public void func_149681_a(World world, int x, int y, int z, int meta, EntityPlayer player) {
        // In creative mode, breaking the upper half also clears the lower half directly with
        // setBlockToAir.
        if (player.field_71075_bZ.field_75098_d && (meta & 8) != 0 && world.func_147439_a(x, y - 1, z) == this) world.func_147468_f(x, y - 1, z);
        super.func_149681_a(world, x, y, z, meta, player);
    }

    public int func_149692_a(int meta) {
        return 0;
    }
}
