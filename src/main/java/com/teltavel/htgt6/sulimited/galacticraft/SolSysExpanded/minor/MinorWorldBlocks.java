/*
 * Holds the core rock of Ariel and the four dwarf planets. All five blocks share the same hardness
 * and resistance.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

public final class MinorWorldBlocks {
    public static Block arielCore, haumeaCore, makemakeCore, erisCore, deeDeeCore;

    private MinorWorldBlocks() {}

    public static void register() {
        // Later calls return early, because arielCore is assigned first. If this runs after
        // MinorWorlds.init, the Definitions keep null cores.
        if (arielCore != null) return;
        arielCore = SpaceRock.register("ariel_core", 2.0F, 8.0F);
        haumeaCore = SpaceRock.register("haumea_core", 2.0F, 8.0F);
        makemakeCore = SpaceRock.register("makemake_core", 2.0F, 8.0F);
        erisCore = SpaceRock.register("eris_core", 2.0F, 8.0F);
        deeDeeCore = SpaceRock.register("deedee_core", 2.0F, 8.0F);
    }
}
