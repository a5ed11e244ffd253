/*
 * Keeps a client-side snapshot of the registry's map objects as immutable entries and answers
 * lookups by parent scope, catalog key and id. Every lookup first calls refresh. refresh rebuilds
 * the snapshot and clears the per-scope cache only when the registry revision has changed. The
 * class also converts normalised positions into native map coordinates and registers fallback
 * backgrounds for entries that open a catalog.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentreType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyMapForm;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObject;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import galaxyspace.api.BodiesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lwjgl.util.vector.Vector3f;

public final class GalaxyMapCatalog {
    /**
     * An Entry copies each field of its SpaceMapObject when the snapshot is built, so it reflects
     * the object as it stood at that revision.
     */
    public static final class Entry {
        public final String id;
        public final String galaxyKey;
        public final String parentKey;
        public final String translationKey;
        public final SpaceMapObjectType type;
        public final GalaxyMapForm form;
        public final String blackHoleName;
        public final GalaxyCentreType centreType;
        public final String centreName;
        public final float mapX;
        public final float mapY;

        private Entry(SpaceMapObject object) {
            id = object.id;
            galaxyKey = object.galaxyKey;
            parentKey = object.parentKey;
            translationKey = object.translationKey;
            type = object.type;
            form = object.form;
            blackHoleName = object.blackHoleName;
            centreType = object.centreType;
            centreName = object.centreName;
            mapX = object.mapX;
            mapY = object.mapY;
        }

        /**
         * Only an entry with a non-empty galaxy key opens a nested catalog; all other entries are
         * plain map objects.
         */
        public boolean opensCatalog() {
            return galaxyKey != null && !galaxyKey.isEmpty();
        }
    }

    private static final float NATIVE_MAP_SCALE = 500.0f;

    private static List<Entry> entries = Collections.emptyList();
    /**
     * The revision starts at -1, so the first refresh rebuilds unless the registry itself reports
     * -1.
     */
    private static long revision = -1L;
    /**
     * Caches entry lists keyed by normalised parent key. The cache is cleared on every rebuild.
     */
    private static final Map<String, List<Entry>> scopes = new LinkedHashMap<String, List<Entry>>();

    static {
        // Registry defaults are bootstrapped when this class first loads, before any refresh reads
        // from the registry.
        SpaceTechExpandedRegistry.bootstrapDefaults();
    }

    public static List<Entry> getEntries() {
        return getEntries(null);
    }

    public static List<Entry> getEntries(String parentKey) {
        refresh();
        String key = SpaceTechExpandedRegistry.normalizeGalaxyKey(parentKey);
        List<Entry> result = scopes.get(key);
        // Scope lists are built on first request and cached until the next rebuild. An unknown
        // parent key caches an empty list.
        if (result == null) {
            List<Entry> next = new ArrayList<Entry>();
            for (Entry entry : entries) {
                if (key.equals(SpaceTechExpandedRegistry
                        .normalizeGalaxyKey(entry.parentKey))) {
                    next.add(entry);
                }
            }
            result = Collections.unmodifiableList(next);
            scopes.put(key, result);
        }
        return result;
    }

    public static Entry getEntry(String catalogKey) {
        refresh();
        for (Entry entry : entries) {
            // Returns the first catalog-opening entry in registry order whose key matches by
            // catalogKeysMatch rather than by equals.
            if (entry.opensCatalog() && SpaceTechExpandedRegistry.catalogKeysMatch(
                    entry.galaxyKey, catalogKey)) {
                return entry;
            }
        }
        return null;
    }

    public static Entry getEntryById(String id) {
        refresh();
        for (Entry entry : entries) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    public static boolean containsCatalog(String parentKey, String catalogKey) {
        if (parentKey == null || catalogKey == null) {
            return false;
        }
        // Walks up from catalogKey through parent keys. The set of normalised keys stops the walk
        // on a cycle, and the walk also ends when a key has no catalog entry. Example: if C's
        // parent is B and B's parent is A, containsCatalog(A, C) checks C, then B, then A, and
        // returns true. A catalog also counts as containing itself.
        Set<String> visited = new HashSet<String>();
        String current = catalogKey;
        while (current != null
                && visited.add(SpaceTechExpandedRegistry.normalizeGalaxyKey(current))) {
            if (SpaceTechExpandedRegistry.catalogKeysMatch(parentKey, current)) {
                return true;
            }
            Entry entry = getEntry(current);
            current = entry == null ? null : entry.parentKey;
        }
        return false;
    }

    public static Vector3f nativePosition(Entry entry) {
        // Spreads the 0..1 coordinates over a 4000 by 2500 area centred on the origin. For
        // example, mapX 0.75 gives 0.25 × 8 × 500 = 1000.
        return new Vector3f((entry.mapX - 0.5f) * 8.0f * NATIVE_MAP_SCALE,
                (entry.mapY - 0.5f) * 5.0f * NATIVE_MAP_SCALE, 0.0f);
    }

    private static void refresh() {
        long current = SpaceTechExpandedRegistry.getRevision();
        if (revision == current) {
            return;
        }
        List<Entry> next = new ArrayList<Entry>();
        for (SpaceMapObject object : SpaceTechExpandedRegistry.getObjects()) {
            next.add(new Entry(object));
        }
        entries = Collections.unmodifiableList(next);
        scopes.clear();
        revision = current;
    }

    private GalaxyMapCatalog() {
    }

    public static void registerInnerMapBackgrounds() {
        String fallback = "galaxyspace:textures/gui/galaxy/galaxy.milkyway.png";
        refresh();
        for (Entry entry : entries) {
            if (!entry.opensCatalog()) {
                continue;
            }
            // Every occurrence of "galaxy." is removed, not only a leading one. The result is the
            // key checked in BodiesHelper.galaxiesImg.
            String key = entry.galaxyKey.replace("galaxy.", "");
            // Only galaxies with no image get the fallback, so existing backgrounds are left as
            // they are.
            if (!BodiesHelper.galaxiesImg.containsKey(key)) {
                BodiesHelper.registerGalaxyImg(key, fallback);
            }
        }
    }
}
