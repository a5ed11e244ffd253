/*
 * Extends the flower rules: the ground check also accepts mud and field_150435_aG, and the
 * survival check also passes when the block directly above is the mangrove leaves block. The
 * inherited placement and neighbour logic therefore allow hanging without further code.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/** Mangrove propagule: planted on the ground like a sapling, or hanging under mangrove leaves. */
public final class BlockBackport120MangrovePropagule extends BlockBackport120Flower {
    public BlockBackport120MangrovePropagule() {
        super("mangrove_propagule");
    }

    @Override public boolean func_149854_a(Block ground) {
        return super.func_149854_a(ground) || ground == com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content.mud
                || ground == net.minecraft.init.Blocks.field_150435_aG;
    }

    @Override public boolean func_149718_j(World world, int x, int y, int z) {
        return super.func_149718_j(world, x, y, z)
                || world.func_147439_a(x, y + 1, z) == com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content.mangroveLeaves;
    }
}
