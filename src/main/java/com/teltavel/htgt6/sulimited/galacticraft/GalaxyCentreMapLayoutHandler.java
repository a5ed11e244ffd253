package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentreMapLayout;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraftforge.event.world.WorldEvent;

/**
 * Keeps galaxy centres clear after start-up: when a world loads, systems that other mods placed
 * on a centre since loadComplete are moved off it like the ones moved during the start.
 */
public final class GalaxyCentreMapLayoutHandler {
    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        int relocatedSystems = GalaxyCentreMapLayout.reserveCentres();
        if (relocatedSystems > 0) {
            System.out.println("[SU-Limited] Moved " + relocatedSystems + " late solar system(s) off galaxy centres.");
        }
    }
}
