/*
 * Each Profile names a strata block and its hardness. register creates any missing blocks once,
 * and providers read the block back through profile.strata.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import net.minecraft.block.Block;

/** The deep strata of each body group: the rock under a body's own surface blocks. */
public final class SolSysGeology {
    public enum Profile {
        CHARON("charon_strata", 3.0F), PROTEUS("proteus_strata", 3.0F), NEPTUNE("neptune_mantle", 6.0F),
        SATURN_MOONS("saturn_moon_strata", 2.5F), MARS_MOONS("mars_moon_strata", 2.5F),
        URANUS_MOONS("uranus_moon_strata", 2.5F), MINOR_WORLDS("minor_world_strata", 3.0F),
        GLIESE_792("gliese792_strata", 3.0F), SIRIUS_B("sirius_b_crust", 50.0F);

        public final String blockName;
        private final float hardness;
        /**
         * This is null until register runs; ChunkProviderSolSys uses it below the surface layer.
         */
        public Block strata;

        Profile(String blockName, float hardness) { this.blockName = blockName; this.hardness = hardness; }
    }

    private SolSysGeology() {}

    public static void register() {
        for (Profile profile : Profile.values()) {
            // The third argument is five times the hardness, for example 250 for SIRIUS_B's 50.
            if (profile.strata == null) profile.strata = SpaceRock.register(profile.blockName, profile.hardness, profile.hardness * 5.0F);
        }
    }
}
