/*
 * Runs after each star is drawn on the celestial map. It takes the largest scaled orbit distance
 * among the planets of the star's solar system. It then draws a translucent grey-blue ring 15%
 * beyond that distance, using SpaceHabitableZoneRenderer.ring and its scale.
 */
package com.teltavel.htgt6.sulimited.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import micdoodle8.mods.galacticraft.api.event.client.CelestialBodyRenderEvent;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.Star;

import org.lwjgl.opengl.GL11;

/** Rings a solar system on the celestial map just outside its outermost planet's orbit. */
public final class SolarSystemBoundaryRenderer {
    private static final float MARGIN = 1.15F;

    @SubscribeEvent
    public void afterStar(CelestialBodyRenderEvent.Post event) {
        if (!(event.celestialBody instanceof Star) || ((Star) event.celestialBody).getParentSolarSystem() == null) return;
        float outermost = 0.0F;
        for (Planet planet : GalaxyRegistry.getPlanetsForSolarSystem(((Star) event.celestialBody).getParentSolarSystem())) {
            outermost = Math.max(outermost, planet.getRelativeDistanceFromCenter().scaledDistance);
        }
        // A system with no planets, or with all planets at distance 0, gets no ring.
        if (outermost <= 0.0F) return;
        GL11.glColor4f(0.55F, 0.6F, 0.75F, 0.4F);
        // For an outermost distance of 2.0 the radius is 2.0 × 1.15 × 25 = 57.5 map units.
        SpaceHabitableZoneRenderer.ring(outermost * MARGIN * SpaceHabitableZoneRenderer.MAP_UNITS_PER_DISTANCE);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
