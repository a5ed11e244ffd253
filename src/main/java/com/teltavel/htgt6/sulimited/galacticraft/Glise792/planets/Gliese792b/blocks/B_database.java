/*
 * Holds the basalt block of Gliese 792 b, made once through SpaceRock.register.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b.blocks;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

/** The blocks of the magma world Gliese 792 b. */
public final class B_database {
    public static Block Gliese792bBasalt;

    private B_database() {}

    public static void register() {
        // The null check makes repeated calls keep the first block rather than registering the
        // name again.
        if (Gliese792bBasalt == null) Gliese792bBasalt = SpaceRock.register("gliese792b_basalt", 2.5F, 10.0F);
    }
}
