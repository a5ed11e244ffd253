/*
 * Provides a flower-like block bounded from 0.1 to 0.9 across and 0.8 high.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

/** Cherry sapling. */
public final class BlockBackport120CherrySapling extends BlockBackport120Flower {
    public BlockBackport120CherrySapling() {
        super("cherry_sapling");
        func_149676_a(0.1F, 0.0F, 0.1F, 0.9F, 0.8F, 0.9F);
    }
}
