/*
 * Holds Proteus's regolith and rock blocks, which are registered together once.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus.blocks;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

public final class ProteusBlocks {
    public static Block proteusRegolith, proteusRock;

    private ProteusBlocks() {}

    public static void register() {
        // Later calls return early, because proteusRegolith is assigned first.
        if (proteusRegolith != null) return;
        proteusRegolith = SpaceRock.register("proteus_regolith", 1.0F, 4.0F);
        proteusRock = SpaceRock.register("proteus_rock", 2.5F, 10.0F);
    }
}
