package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * Ice left by Frost Walker. Metadata is its age 0..3: in enough light (or with few ice
 * neighbours) each tick ages it, and ice of age 3 melts and ages the ice around it at once.
 */
public final class BlockFrostedIce extends Block {
    private static final int[][] SIDES = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    public BlockFrostedIce() {
        super(Material.field_151588_w);
        func_149663_c("frosted_ice");
        func_149658_d("htgt6:combat_update/frosted_ice");
        func_149711_c(0.5F);
        func_149713_g(3);
        func_149672_a(Block.field_149778_k);
        field_149765_K = 0.98F;
        func_149675_a(true);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (world.field_72995_K) return;
        if ((random.nextInt(3) == 0 || iceNeighbours(world, x, y, z) < 4)
                && world.func_72957_l(x, y, z) > 11 - world.func_72805_g(x, y, z) - 3
                && age(world, x, y, z, true)) return;
        world.func_147464_a(x, y, z, this, 20 + random.nextInt(21));
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (!world.field_72995_K && neighbor == this && iceNeighbours(world, x, y, z) < 2) melt(world, x, y, z);
    }

    /** Ages the ice by one; at age 3 it melts (and ages its ice neighbours when asked). True when it melted. */
    private boolean age(World world, int x, int y, int z, boolean spread) {
        int meta = world.func_72805_g(x, y, z);
        if (meta < 3) {
            world.func_72921_c(x, y, z, meta + 1, 2);
            return false;
        }
        melt(world, x, y, z);
        if (spread) for (int[] s : SIDES)
            if (world.func_147439_a(x + s[0], y + s[1], z + s[2]) == this) age(world, x + s[0], y + s[1], z + s[2], false);
        return true;
    }

    private void melt(World world, int x, int y, int z) {
        if (world.field_73011_w.field_76575_d) world.func_147468_f(x, y, z);
        else world.func_147449_b(x, y, z, Blocks.field_150355_j);
    }

    private int iceNeighbours(World world, int x, int y, int z) {
        int count = 0;
        for (int[] s : SIDES) if (world.func_147439_a(x + s[0], y + s[1], z + s[2]) == this && ++count >= 4) break;
        return count;
    }

    @Override public int func_149745_a(Random random) { return 0; }
    @Override public boolean func_149662_c() { return false; }
    @Override public int func_149701_w() { return 1; }
}
