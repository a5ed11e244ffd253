package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Suspicious sand or gravel. Metadata 0..3 is how far it has been dusted; brushing the last step
 * drops the tile's loot and turns the block into its plain form.
 */
public final class BlockBackport120Suspicious extends Block {
    public static final int MAX_DUSTED = 3;
    private final Block base;

    public BlockBackport120Suspicious(String name, Block base) {
        super(Material.field_151595_p);
        this.base = base;
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name + "_0");
        func_149711_c(0.25F);
        func_149672_a(field_149767_g);
        setHarvestLevel("shovel", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override public boolean hasTileEntity(int metadata) { return true; }
    @Override public TileEntity createTileEntity(World world, int metadata) { return new TileEntityBackport120Brushable(); }
    /** Breaking it gives nothing: only the brush recovers the loot. */
    @Override public Item func_149650_a(int metadata, Random random, int fortune) { return null; }
    @Override public int func_149745_a(Random random) { return 0; }

    /** One brush stroke; returns true when this stroke finished the block. */
    public boolean brush(World world, int x, int y, int z) {
        int dusted = world.func_72805_g(x, y, z);
        if (dusted < MAX_DUSTED) {
            world.func_72921_c(x, y, z, dusted + 1, 3);
            return false;
        }
        TileEntity t = world.func_147438_o(x, y, z);
        ItemStack loot = t instanceof TileEntityBackport120Brushable ? ((TileEntityBackport120Brushable) t).takeLoot() : null;
        world.func_147449_b(x, y, z, base);
        if (loot != null) world.func_72838_d(new EntityItem(world, x + 0.5D, y + 1.15D, z + 0.5D, loot));
        return true;
    }
}
