/*
 * Provides an azalea form of BlockBackport120Flower whose bounds fill the whole block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/** Azalea bush; stands on dirt, grass, clay and moss. */
public final class BlockBackport120Azalea extends BlockBackport120Flower {
    public BlockBackport120Azalea(boolean flowering) {
        super(flowering ? "flowering_azalea" : "azalea");
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override public boolean func_149854_a(Block ground) {
        // Only widens the parent's ground test: clay, the moss block and rooted dirt are added,
        // read from Backport120Content at each call.
        return super.func_149854_a(ground) || ground == Blocks.field_150435_aG
                || ground == Backport120Content.mossBlock || ground == Backport120Content.rootedDirt;
    }
}
