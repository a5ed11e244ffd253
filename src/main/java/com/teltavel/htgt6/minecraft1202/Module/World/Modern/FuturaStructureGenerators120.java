package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.gen.structure.MapGenMineshaft;
import net.minecraft.world.gen.structure.MapGenScatteredFeature;
import net.minecraft.world.gen.structure.MapGenStronghold;

/**
 * The vanilla structure generators as the Futura provider runs them. Being these exact classes
 * tells the provider that no other mod swapped them, so they get no 256-high staging array and
 * build their pieces only during population, which works in the 384-row world.
 */
public final class FuturaStructureGenerators120 {
    private FuturaStructureGenerators120() {}

    public static final class Mineshaft extends MapGenMineshaft {
    }

    /** The provider passes its terrain router; the vanilla stronghold placement needs nothing from it. */
    public static final class Stronghold extends MapGenStronghold {
        public Stronghold(FuturaMountainDensityRouter120 terrain) {
        }
    }

    public static final class Scattered extends MapGenScatteredFeature {
    }
}
