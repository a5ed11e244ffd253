/*
 * Moves each registered solar system under the galaxy its catalogue container names, or under
 * "galaxy.Micro" when no container is found. A system's parent from before that fallback move is
 * kept, so later runs look it up by that parent and route it onward once the catalogue has a
 * container for it. Parents are rewritten by reflection on a cached private field.
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObject;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;

public final class SpaceTechSystemRouting {
    // Parent galaxy a system had before it was moved into the fallback galaxy
    private static final Map<SolarSystem, String> ORIGINAL_PARENTS = new IdentityHashMap<SolarSystem, String>();
    /**
     * Only written from setParent, which runs under the lock of routeUncataloguedSystems.
     */
    private static Field galaxyField;

    private SpaceTechSystemRouting() {
    }

    /**
     * Returns how many systems had their parent rewritten in this pass.
     */
    public static synchronized int routeUncataloguedSystems() {
        SpaceTechExpandedRegistry.bootstrapDefaults();
        int changed = 0;
        for (SolarSystem system : GalaxyRegistry.getRegisteredSolarSystems().values()) {
            String current = system.getUnlocalizedParentGalaxyName();
            String original = ORIGINAL_PARENTS.get(system);
            // Once the system has left the fallback galaxy, its remembered parent is dropped and
            // the new parent is routed.
            if (original != null && !SpaceTechExpandedRegistry.catalogKeysMatch(current, "galaxy.Micro")) {
                ORIGINAL_PARENTS.remove(system);
                original = null;
            }
            String source = original == null ? current : original;
            SpaceMapObject container = SpaceTechExpandedRegistry.getContainer(source);
            String destination = container == null ? "galaxy.Micro" : nativeKey(container.galaxyKey);
            if (!destination.equals(current)) {
                // Only the first move into the fallback records a parent.
                if (container == null && original == null) {
                    ORIGINAL_PARENTS.put(system, current);
                }
                setParent(system, destination);
                changed++;
            }
            if (container != null) {
                ORIGINAL_PARENTS.remove(system);
            }
        }
        return changed;
    }

    /**
     * Throws IllegalStateException if the field cannot be read or set; "galaxy.Micro" is stored as
     * "Micro".
     */
    private static void setParent(SolarSystem system, String key) {
        try {
            if (galaxyField == null) {
                galaxyField = SolarSystem.class.getDeclaredField("unlocalizedGalaxyName");
                galaxyField.setAccessible(true);
            }
            // The stored name has no "galaxy." prefix
            galaxyField.set(system, nativeKey(key).substring(7));
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot route an add-on system into the SpaceTech catalogue", failure);
        }
    }

    /**
     * The prefix is matched case-insensitively, so "Galaxy.Micro" and "Micro" both give
     * "galaxy.Micro".
     */
    private static String nativeKey(String key) {
        return "galaxy." + (key.regionMatches(true, 0, "galaxy.", 0, 7) ? key.substring(7) : key);
    }
}
