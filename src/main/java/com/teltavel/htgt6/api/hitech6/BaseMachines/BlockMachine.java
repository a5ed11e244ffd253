/*
 * A right click without sneaking opens, on the server, the GUI whose id is the block's metadata.
 * Breaking the block first drops the tile entity's inventory and then lets BlockContainer remove
 * the tile entity. Dropped items keep the metadata, so the machine type survives being mined.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import com.teltavel.htgt6.HTGT6;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Machine block whose metadata picks the machine: a right click opens the GUI with the metadata
 * as its id (see GuiHandler), and breaking the block drops the machine's inventory.
 */
public abstract class BlockMachine extends BlockContainer {

    protected BlockMachine(Material material) {
        super(material);
        func_149711_c(5.0F);
        func_149752_b(10.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // Sneaking skips the GUI and returns false, so the held item's own use can run.
        if (player.func_70093_af()) {
            return false;
        }
        // Only the server opens the GUI, which FML mirrors to the client, and only when a tile
        // entity exists; the client still returns true for the click.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) != null) {
            player.openGui(HTGT6.instance, world.func_72805_g(x, y, z), world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // Must come before super, which removes the tile entity that holds the inventory.
        dropInventory(world, x, y, z);
        super.func_149749_a(world, x, y, z, block, meta);
    }

    /** Drops every stack of the machine's inventory at the block, on the server. */
    public static void dropInventory(World world, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // Skipped on the client, where spawned items would not be real entities.
        if (tile instanceof IInventory && !world.field_72995_K) {
            IInventory inventory = (IInventory) tile;
            for (int i = 0; i < inventory.func_70302_i_(); i++) {
                ItemStack stack = inventory.func_70304_b(i);
                if (stack != null && stack.field_77994_a > 0) {
                    world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, stack));
                }
            }
        }
    }

    @Override
    public int func_149692_a(int meta) {
        return meta;
    }
}
