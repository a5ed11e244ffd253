/*
 * Builds a block named "barrier" with its own texture path, then overrides three hooks with fixed
 * answers: -1, false and a null item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;

/** Invisible, unbreakable barrier that drops nothing. */
public final class BlockBarrier extends Block {
    public BlockBarrier() {
        super(Material.field_151576_e);
        this.func_149663_c("barrier");
        this.func_149658_d("htgt6:bountiful/barrier");
        this.func_149722_s();
        this.func_149752_b(6000000.0F);
    }

    @Override public int func_149645_b() { return -1; }
    @Override public boolean func_149662_c() { return false; }
    /**
     * Returns a null item for every meta, random and fortune value.
     */
    @Override public Item func_149650_a(int meta, Random random, int fortune) { return null; }
}
