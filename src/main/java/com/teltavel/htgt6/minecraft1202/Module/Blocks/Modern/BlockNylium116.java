/*
 * Nylium block for the crimson or warped variant: it drops a vanilla block unless silk-touched,
 * reverts to that block under a fully opaque cover, and when fertilized with air above it spreads
 * vegetation through NetherVegetation116.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherVegetation116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;

import java.util.Random;

import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.world.World;

public final class BlockNylium116 extends BlockBackport120Simple implements IGrowable {
    /**
     * Selects the texture name here and the vegetation kind passed to spread.
     */
    public final boolean warped;

    public BlockNylium116(boolean warped) {
        super(Material.field_151576_e, warped ? "warped_nylium" : "crimson_nylium", 0.4F, 0.4F, NetherVegetationContent116.NYLIUM_SOUND, "pickaxe", 0);
        this.warped = warped;
        // Random ticks are enabled so updateTick can check the block above.
        func_149675_a(true);
    }

    public Item func_149650_a(int meta, Random random, int fortune) {
        return Item.func_150898_a(Blocks.field_150424_aL);
    }

    protected boolean func_149700_E() {
        return true;
    }

    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Only runs when the block above is loaded and has opacity 15 or more. It turns this block
        // into the same vanilla block it drops, with meta 0.
        if (!world.field_72995_K && world.func_72899_e(x, y + 1, z) && world.func_147439_a(x, y + 1, z).getLightOpacity(world, x, y + 1, z) >= 15) world.func_147465_d(x, y, z, Blocks.field_150424_aL, 0, 3);
    }

    public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
        return world.func_147437_c(x, y + 1, z);
    }

    public boolean func_149852_a(World world, Random random, int x, int y, int z) {
        return true;
    }

    public void func_149853_b(World world, Random random, int x, int y, int z) {
        // The air check is repeated on the server before spreading from the position above.
        if (!world.field_72995_K && func_149851_a(world, x, y, z, false)) NetherVegetation116.spread(world, random, x, y + 1, z, warped);
    }
}
