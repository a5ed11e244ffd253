/*
 * Potted-plant block that holds a fixed plant, drops a vanilla pot item plus that plant, and needs
 * a solid top surface below it. Using it returns the plant to the player and leaves a vanilla
 * flower pot behind.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public final class BlockPottedNether116 extends Block {
    /**
     * This plant is the one dropped, picked and handed back on use.
     */
    public final Block plant;

    public BlockPottedNether116(String suffix, Block plant) {
        super(Material.field_151594_q);
        this.plant = plant;
        func_149663_c("backport_1_20.potted_" + suffix);
        func_149658_d("flower_pot");
        func_149711_c(0.0F);
        func_149672_a(field_149769_e);
        // The box is a small pot shape, 0.375 high and centered on the block.
        func_149676_a(0.3125F, 0.0F, 0.3125F, 0.6875F, 0.375F, 0.6875F);
    }

    public boolean func_149662_c() {
        return false;
    }

    public boolean func_149686_d() {
        return false;
    }

    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int meta, int fortune) {
        // Both items are always dropped; fortune is ignored.
        return new ArrayList<ItemStack>(Arrays.asList(new ItemStack(Items.field_151162_bE), new ItemStack(plant)));
    }

    protected boolean func_149700_E() {
        // Silk touch is disabled, so getDrops always applies.
        return false;
    }

    public Item func_149694_d(World world, int x, int y, int z) {
        return Item.func_150898_a(plant);
    }

    public ItemStack getPickBlock(MovingObjectPosition hit, World world, int x, int y, int z, EntityPlayer player) {
        return new ItemStack(plant);
    }

    public boolean func_149742_c(World world, int x, int y, int z) {
        // The super check is combined with a solid top surface on the block below.
        return super.func_149742_c(world, x, y, z) && World.func_147466_a(world, x, y - 1, z);
    }

    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        // When the surface below stops being solid, the server drops the contents and removes the
        // block.
        if (!world.field_72995_K && !World.func_147466_a(world, x, y - 1, z)) {
            func_149697_b(world, x, y, z, world.func_72805_g(x, y, z), 0);
            world.func_147468_f(x, y, z);
        }
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // Edit permission is checked against the currently held item.
        if (!player.func_82247_a(x, y, z, side, player.func_70694_bm())) return false;
        // The replacement is an empty vanilla pot with meta 0, and the plant is only given if that
        // set succeeds.
        if (!world.field_72995_K && world.func_147465_d(x, y, z, Blocks.field_150457_bL, 0, 3)) {
            ItemStack result = new ItemStack(plant);
            // If the inventory is full, the plant is dropped as an item entity. Otherwise the
            // whole container is resent to multiplayer players so the client sees the new stack.
            if (!player.field_71071_by.func_70441_a(result)) player.func_71019_a(result, false);
            else if (player instanceof EntityPlayerMP) ((EntityPlayerMP) player).func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());
        }
        // True is returned even on the client and even if nothing changed.
        return true;
    }
}
