/*
 * Provides a pot whose faces live in TileEntityBackport120DecoratedPot. Placement stores the
 * placer's quarter turn as metadata and has the tile read the faces from the stack. Breaking on
 * the server has the tile write them onto a fresh pot stack and spawns it. The normal drop is
 * turned off, so that stack is the only item left.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Decorated pot: keeps the four faces it was crafted with (in its tile) and drops them back. */
public final class BlockBackport120DecoratedPot extends Block {
    public BlockBackport120DecoratedPot() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.decorated_pot");
        func_149658_d("htgt6:1_20_backport/decorated_pot");
        // Hardness 0 makes it break at once.
        func_149711_c(0.0F);
        func_149672_a(field_149778_k);
        func_149676_a(0.0625F, 0.0F, 0.0625F, 0.9375F, 1.0F, 0.9375F);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    /**
     * Render type -1 turns off standard block rendering.
     */
    @Override public int func_149645_b() { return -1; }
    @Override public boolean hasTileEntity(int metadata) { return true; }
    @Override public TileEntity createTileEntity(World world, int metadata) { return new TileEntityBackport120DecoratedPot(); }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // field_70177_z to a quarter turn 0..3; for example, 170 gives 170 * 4 / 360 + 0.5 = 2.39,
        // floored to 2.
        world.func_72921_c(x, y, z, MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3, 2);
        TileEntity t = world.func_147438_o(x, y, z);
        // Faces are read only when the tile at the spot is the pot tile.
        if (t instanceof TileEntityBackport120DecoratedPot) ((TileEntityBackport120DecoratedPot) t).readFromStack(stack);
    }

    /** The pot item, carrying the faces of the broken pot. */
    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        TileEntity t = world.func_147438_o(x, y, z);
        // Runs before super removes the tile, and only the server spawns the item.
        if (!world.field_72995_K && t instanceof TileEntityBackport120DecoratedPot) {
            ItemStack stack = new ItemStack(this);
            ((TileEntityBackport120DecoratedPot) t).writeToStack(stack);
            world.func_72838_d(new net.minecraft.entity.item.EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, stack));
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    /**
     * No item and a count of zero, so the tile-based drop above replaces the normal one.
     */
    @Override public Item func_149650_a(int metadata, Random random, int fortune) { return null; }
    @Override public int func_149745_a(Random random) { return 0; }
}
