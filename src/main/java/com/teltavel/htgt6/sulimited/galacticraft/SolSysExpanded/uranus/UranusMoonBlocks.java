/*
 * Creates the three Uranus-moon rock blocks through SpaceRock.register, all with the same two
 * float arguments, and keeps them in static fields.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

public final class UranusMoonBlocks {
    public static Block umbrielCoreRock, titaniaCoreRock, oberonDarkRock;

    private UranusMoonBlocks() {}

    public static void register() {
        // Only the first field is checked, so a repeated call returns at once.
        if (umbrielCoreRock != null) return;
        umbrielCoreRock = SpaceRock.register("umbriel_core_rock", 2.5F, 10.0F);
        titaniaCoreRock = SpaceRock.register("titania_core_rock", 2.5F, 10.0F);
        oberonDarkRock = SpaceRock.register("oberon_dark_rock", 2.5F, 10.0F);
    }
}
