/*
 * Holds the surface blocks of Saturn's five landable moons, one per moon, registered together
 * once.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

public final class SaturnMoonBlocks {
    public static Block mimasCoreRock, tethysAncientIce, dioneRockyIce, rheaRockyIce, iapetusDarkRock;

    private SaturnMoonBlocks() {}

    public static void register() {
        // Later calls return early, because mimasCoreRock is assigned first. Ices use hardness 1.5
        // or 2.0, and the rocks use 2.5.
        if (mimasCoreRock != null) return;
        mimasCoreRock = SpaceRock.register("mimas_core_rock", 2.5F, 10.0F);
        tethysAncientIce = SpaceRock.register("tethys_ancient_ice", 1.5F, 5.0F);
        dioneRockyIce = SpaceRock.register("dione_rocky_ice", 2.0F, 8.0F);
        rheaRockyIce = SpaceRock.register("rhea_rocky_ice", 2.0F, 8.0F);
        iapetusDarkRock = SpaceRock.register("iapetus_dark_rock", 2.5F, 10.0F);
    }
}
