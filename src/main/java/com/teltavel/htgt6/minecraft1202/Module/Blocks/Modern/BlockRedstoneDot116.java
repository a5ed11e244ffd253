/*
 * Redstone wire variant, reached through RedstoneWire116 helpers, that turns itself into standard
 * redstone wire on the server as soon as any side reports a connection. Power output, render type
 * and clicks are handled by RedstoneWire116.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.RedstoneWire116;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRedstoneWire;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockRedstoneDot116 extends BlockRedstoneWire {
    public BlockRedstoneDot116() {
        func_149663_c("backport_1_20.redstone_dot");
    }

    /**
     * Replaces this block with standard wire at the first nonzero side value from
     * RedstoneWire116.raw, keeping the current metadata. On the client it always returns false.
     */
    private boolean reconnect(World world, int x, int y, int z) {
        if (world.field_72995_K) return false;
        for (int side : RedstoneWire116.raw(world, x, y, z)) {
            if (side != 0) {
                world.func_147465_d(x, y, z, Blocks.field_150488_af, world.func_72805_g(x, y, z), 3);
                return true;
            }
        }
        return false;
    }

    public void func_149726_b(World world, int x, int y, int z) {
        // When the block has been replaced, vanilla wire setup is skipped here because the new
        // block handles it.
        if (!reconnect(world, x, y, z)) super.func_149726_b(world, x, y, z);
    }

    public void func_149695_a(World world, int x, int y, int z, Block block) {
        // Vanilla neighbor handling only runs while the block is still this variant.
        if (!reconnect(world, x, y, z)) super.func_149695_a(world, x, y, z, block);
    }

    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        return RedstoneWire116.power(this, world, x, y, z, side);
    }

    public int func_149645_b() {
        return RedstoneWire116.render(this);
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        return RedstoneWire116.toggle(this, world, x, y, z, player, side, hx, hy, hz);
    }
}
