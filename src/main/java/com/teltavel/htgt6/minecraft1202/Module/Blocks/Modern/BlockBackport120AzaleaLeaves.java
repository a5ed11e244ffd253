/*
 * Builds leaves from BlockBackport120Leaves by passing the plain or flowering name and the
 * matching azalea block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

/** Azalea leaves; the flowering kind drops the flowering azalea. */
public final class BlockBackport120AzaleaLeaves extends BlockBackport120Leaves {
    public BlockBackport120AzaleaLeaves(boolean flowering) {
        // The azalea blocks are read from Backport120Content when this constructor runs, so they
        // must already be set or null is passed on.
        super(flowering ? "flowering_azalea" : "azalea",
                flowering ? Backport120Content.floweringAzalea : Backport120Content.azalea);
    }
}
