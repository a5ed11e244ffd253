/*
 * Holds the surface blocks of Phobos and Deimos, which are registered together once.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

public final class MarsMoonBlocks {
    public static Block phobosStone, deimosCoreRock;

    private MarsMoonBlocks() {}

    public static void register() {
        // Later calls return early, because phobosStone is assigned first and is never cleared
        // again.
        if (phobosStone != null) return;
        phobosStone = SpaceRock.register("phobos_stone", 2.0F, 8.0F);
        deimosCoreRock = SpaceRock.register("deimos_core_rock", 2.5F, 10.0F);
    }
}
