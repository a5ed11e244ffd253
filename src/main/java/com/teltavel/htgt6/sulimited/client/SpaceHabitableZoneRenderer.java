package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceHabitableZoneData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import micdoodle8.mods.galacticraft.api.event.client.CelestialBodyRenderEvent;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.Star;

import org.lwjgl.opengl.GL11;

/**
 * Shades the habitable zone around a system's star on the celestial map: a green band between the
 * zone's inner and outer scale of its reference body's orbit.
 */
public final class SpaceHabitableZoneRenderer {
    /** Map units per unit of scaled orbit distance. */
    static final float MAP_UNITS_PER_DISTANCE = 25.0F;

    @SubscribeEvent
    public void afterStar(CelestialBodyRenderEvent.Post event) {
        if (!(event.celestialBody instanceof Star) || ((Star) event.celestialBody).getParentSolarSystem() == null) return;
        String system = ((Star) event.celestialBody).getParentSolarSystem().getName();
        SpaceHabitableZoneData zone = SpaceTechExpandedRegistry.getHabitableZone(system);
        if (zone == null) return;
        CelestialBody reference = GalaxyRegistry.getRegisteredPlanets().get(zone.referenceBodyName);
        if (!(reference instanceof Planet)) return;
        float orbit = reference.getRelativeDistanceFromCenter().scaledDistance * MAP_UNITS_PER_DISTANCE;
        GL11.glColor4f(0.2F, 0.9F, 0.35F, 0.35F);
        ring(orbit * zone.innerScale);
        ring(orbit * zone.outerScale);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** A circle of the given radius around the current origin, in the map plane. */
    static void ring(float radius) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        for (int i = 0; i < 90; i++) {
            double angle = i * Math.PI * 2.0D / 90.0D;
            GL11.glVertex2d(Math.cos(angle) * radius, Math.sin(angle) * radius);
        }
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}
