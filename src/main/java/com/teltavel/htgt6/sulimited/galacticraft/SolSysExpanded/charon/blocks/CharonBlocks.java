/*
 * Holds Charon's ice and rock blocks, which are registered together once.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon.blocks;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

public final class CharonBlocks {
    public static Block charonIce, charonRock;

    private CharonBlocks() {}

    public static void register() {
        // The guard makes repeat calls return early, because charonIce is assigned before
        // charonRock and is never reset.
        if (charonIce != null) return;
        charonIce = SpaceRock.register("charon_ice", 1.5F, 5.0F);
        charonRock = SpaceRock.register("charon_rock", 2.5F, 10.0F);
    }
}
