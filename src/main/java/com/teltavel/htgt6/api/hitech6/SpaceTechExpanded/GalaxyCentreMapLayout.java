/*
 * Moves solar systems whose map positions sit on their galaxy's centre out to free spots on rings
 * around it, remembering each moved system's original position for travel. reserveCentres walks
 * the systems in name order and skips the centre systems themselves. It places each overlapping
 * system in the first ring slot that stays 2.5 units from other systems of the same galaxy. Both
 * public methods lock on the class and share TRAVEL_POSITIONS.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

import com.teltavel.htgt6.sulimited.galacticraft.GalaxyCentreStarRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

public final class GalaxyCentreMapLayout {
    /**
     * Keyed by object identity, it holds a copy of each moved system's position from before its
     * first move.
     */
    private static final Map<SolarSystem, Vector3> TRAVEL_POSITIONS = new IdentityHashMap<SolarSystem, Vector3>();
    private static final double CENTRE_CLEAR_RADIUS = 1.25D;
    private static final double RELOCATED_RADIUS = 6.0D;

    private GalaxyCentreMapLayout() {
    }

    /**
     * Returns how many systems this call moved. Sorting by name fixes the order in which systems
     * claim slots, whatever the order of the registry's map.
     */
    public static synchronized int reserveCentres() {
        SpaceTechExpandedRegistry.bootstrapDefaults();
        List<SolarSystem> systems = new ArrayList<SolarSystem>(
                GalaxyRegistry.getRegisteredSolarSystems().values());
        Collections.sort(systems, new Comparator<SolarSystem>() {
            public int compare(SolarSystem first, SolarSystem second) {
                return first.getName().compareTo(second.getName());
            }
        });

        int relocated = 0;
        for (SolarSystem system : systems) {
            if (GalaxyCentreStarRegistry.isGalaxyCentreSystem(system)) continue;
            GalaxyCentre centre = SpaceTechExpandedRegistry
                    .getGalaxyCentre(system.getUnlocalizedParentGalaxyName());
            Vector3 position = system.getMapPosition();
            if (centre == null || position == null || !overlapsCentre(position, centre)) continue;
            // Try seven slots per ring around the centre, moving outward until one is free.
            for (int slot = 0;; slot++) {
                // Slot s sits at an angle of pi plus (s mod 7) sevenths of a full turn, on ring s
                // / 7. Slot 0 is at radius 6 in the negative x direction from the centre, slot 7
                // is at radius 9 on the same angle, and slot 8 is at radius 9 one seventh further
                // round.
                double angle = Math.PI + (slot % 7) * 0.8975979010256552D;
                double radius = RELOCATED_RADIUS + (slot / 7) * 3.0D;
                Vector3 candidate = new Vector3(
                        centre.mapX + Math.cos(angle) * radius,
                        centre.mapY + Math.sin(angle) * radius,
                        position.z);
                if (!isFree(candidate, system, systems)) continue;
                // Only the first original position is kept, so a later call that moves the system
                // again does not overwrite it with an already relocated spot.
                if (!TRAVEL_POSITIONS.containsKey(system)) {
                    TRAVEL_POSITIONS.put(system, new Vector3(position.x, position.y, position.z));
                }
                system.setMapPosition(candidate);
                relocated++;
                break;
            }
        }
        return relocated;
    }

    /**
     * Prefers the stored original position and falls back to the current map position, returning a
     * new vector or null.
     */
    public static synchronized Vector3 getTravelPosition(SolarSystem system) {
        if (system == null) return null;
        Vector3 position = TRAVEL_POSITIONS.get(system);
        if (position == null) position = system.getMapPosition();
        return position == null ? null : new Vector3(position.x, position.y, position.z);
    }

    private static boolean overlapsCentre(Vector3 position, GalaxyCentre centre) {
        double dx = position.x - centre.mapX;
        double dy = position.y - centre.mapY;
        // Overlaps within 1.25 units: (0.6, 0.8) is at distance 1.0 from a centre at the origin,
        // so it overlaps.
        return dx * dx + dy * dy < CENTRE_CLEAR_RADIUS * CENTRE_CLEAR_RADIUS;
    }

    /**
     * Compares only against other systems of the same galaxy, and 6.25 is 2.5 squared, so any
     * neighbour closer than 2.5 units blocks the spot. The moving system itself is skipped, so its
     * old position never blocks.
     */
    private static boolean isFree(Vector3 position, SolarSystem moving, List<SolarSystem> systems) {
        for (SolarSystem system : systems) {
            if (system == moving || !SpaceTechExpandedRegistry.catalogKeysMatch(
                    system.getUnlocalizedParentGalaxyName(), moving.getUnlocalizedParentGalaxyName())) continue;
            Vector3 other = system.getMapPosition();
            if (other == null) continue;
            double dx = position.x - other.x;
            double dy = position.y - other.y;
            if (dx * dx + dy * dy < 6.25D) return false;
        }
        return true;
    }
}
