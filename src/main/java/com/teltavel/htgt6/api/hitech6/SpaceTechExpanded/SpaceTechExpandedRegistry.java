/*
 * Process-wide static registry for space map objects and their catalogs. It also stores star
 * metadata, binary systems, habitable zones, system travel tiers and secondary Galacticraft stars.
 * Every stateful method is synchronized on the class. Registrations that add or change an entry
 * increment a revision counter, which callers can compare to notice updates. Map objects are keyed
 * by lowercased id. An object with a galaxyKey also becomes a catalog container under
 * normalizeGalaxyKey, and an object's parentKey must name a container that is already registered,
 * so parents go in before children, as bootstrapDefaults does. Star-related maps use body-name
 * normalization for their keys, and the linked maps keep registration order for listings.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.Star;

public final class SpaceTechExpandedRegistry {
    /**
     * Sentinel that hasDestination compares against. The defaults pass Integer.MIN_VALUE directly,
     * which is the same value.
     */
    public static final int NO_DESTINATION = Integer.MIN_VALUE;
    private static final Map<String, SpaceMapObject>  OBJECTS            = new LinkedHashMap<>();
    private static final Map<String, SpaceStarData> STARS = new LinkedHashMap<>();
    private static final Map<String, BinaryStarSystemData> BINARY_SYSTEMS = new LinkedHashMap<>();
    private static final Map<String, SpaceHabitableZoneData> HABITABLE_ZONES = new LinkedHashMap<>();
    private static final Map<String, Integer> SYSTEM_TRAVEL_TIERS = new LinkedHashMap<>();
    private static final Map<String, Star> SECONDARY_STARS = new LinkedHashMap<>();
    /**
     * Normalized catalog key mapped to the object that opens that catalog; it is filled only
     * through register.
     */
    private static final Map<String, SpaceMapObject> CONTAINERS   = new LinkedHashMap<>();
    private static long revision;

    private SpaceTechExpandedRegistry() {}

    /**
     * Every check runs before any put, so a rejected object leaves all maps unchanged. Ids collide
     * case-insensitively ("M12" and "m12"). Catalog keys collide after normalization, so
     * "galaxy.Milky_Way" and "galaxy.milkyWay" both become "milkyway".
     */
    public static synchronized void register(SpaceMapObject object) {
        if (object == null) throw new IllegalArgumentException("Space map object is required");
        String id = object.id.toLowerCase(Locale.ROOT);
        if (OBJECTS.containsKey(id)) throw new IllegalArgumentException("Duplicate SpaceTech object: " + object.id);
        if (object.opensCatalog()) {
            String key = normalizeGalaxyKey(object.galaxyKey);
            if (key.isEmpty() || CONTAINERS.containsKey(key)) {
                throw new IllegalArgumentException("Duplicate or empty SpaceTech catalog: " + object.galaxyKey);
            }
        }
        // The object's own container is not yet stored here, so an object naming its own catalog
        // as parent is rejected too.
        if (object.parentKey != null && getContainer(object.parentKey) == null) {
            throw new IllegalArgumentException("Unknown parent catalog: " + object.parentKey);
        }
        OBJECTS.put(id, object);
        if (object.opensCatalog()) CONTAINERS.put(normalizeGalaxyKey(object.galaxyKey), object);
        revision++;
    }

    public static synchronized SpaceMapObject get(String id) {
        // Trims and lowercases the lookup, mirroring how register keys ids; null returns null.
        return id == null ? null : OBJECTS.get(id.trim().toLowerCase(Locale.ROOT));
    }

    public static synchronized int getObjectCount() { return OBJECTS.size(); }
    public static synchronized long getRevision() { return revision; }

    public static synchronized long revision() { return revision; }

    public static synchronized SpaceMapObject getContainer(String catalogKey) {
        // A null or blank key normalizes to "", which register never accepts as a catalog, so the
        // result is null.
        return CONTAINERS.get(normalizeGalaxyKey(catalogKey));
    }

    public static synchronized String getParentKey(String catalogKey) {
        SpaceMapObject object = getContainer(catalogKey);
        return object == null ? null : object.parentKey;
    }

    /**
     * Keys are compared after normalization. Passing null or a blank key matches objects whose
     * parentKey is null, which returns the top-level objects.
     */
    public static synchronized List<SpaceMapObject> getMapObjectsIn(String parentKey) {
        List<SpaceMapObject> result = new ArrayList<>();
        for (SpaceMapObject object : OBJECTS.values()) {
            if (catalogKeysMatch(object.parentKey, parentKey)) result.add(object);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Re-registering a name with the same type key and temperature is a no-op. Any difference
     * replaces the stored entry, so the latest registration wins.
     */
    public static synchronized void registerStarData(SpaceStarData data) {
        if (data == null) throw new IllegalArgumentException("Star metadata is required");
        String key = normalizeStarKey(data.starName);
        SpaceStarData old = STARS.get(key);
        if (old != null && old.typeTranslationKey.equals(data.typeTranslationKey)
                && old.temperatureKelvin == data.temperatureKelvin) return;
        STARS.put(key, data);
        revision++;
    }

    /**
     * The passed Star is changed (made unreachable, required tier maximized) even when the same
     * instance is already stored. Revision rises only when a different instance ends up under that
     * name.
     */
    public static synchronized void registerSecondaryStar(Star star) {
        if (star == null || star.getParentSolarSystem() == null) {
            throw new IllegalArgumentException("A secondary star and its solar system are required");
        }
        star.setUnreachable();
        star.setTierRequired(Integer.MAX_VALUE);
        if (SECONDARY_STARS.put(normalizeStarKey(star.getName()), star) != star) revision++;
    }

    public static synchronized Star getSecondaryStar(String starName) {
        return SECONDARY_STARS.get(normalizeStarKey(starName));
    }

    public static synchronized List<Star> getSecondaryStars() {
        return Collections.unmodifiableList(new ArrayList<>(SECONDARY_STARS.values()));
    }

    /**
     * Returns a snapshot that currently holds only the secondary stars.
     */
    public static synchronized List<CelestialBody> getCustomMapBodies() {
        List<CelestialBody> bodies = new ArrayList<>();
        bodies.addAll(SECONDARY_STARS.values());
        return Collections.unmodifiableList(bodies);
    }

    public static synchronized SpaceStarData getStarData(String starName) {
        return STARS.get(normalizeStarKey(starName));
    }

    public static synchronized void registerBinaryStarSystem(BinaryStarSystemData data) {
        if (data == null) throw new IllegalArgumentException("Binary metadata is required");
        String systemKey = normalizeStarKey(data.solarSystemName);
        // A body may sit in only one system: it is rejected if the primary or companion already
        // belongs to a different system key. Re-registering the same system key replaces that
        // entry.
        for (Map.Entry<String, BinaryStarSystemData> entry : BINARY_SYSTEMS.entrySet()) {
            if (!entry.getKey().equals(systemKey)
                    && (entry.getValue().containsBody(data.primaryBodyName)
                    || entry.getValue().containsBody(data.companionBodyName))) {
                throw new IllegalArgumentException("A star cannot belong to two binary systems");
            }
        }
        if (BINARY_SYSTEMS.put(systemKey, data) != data) revision++;
    }

    public static synchronized BinaryStarSystemData getBinarySystemForBody(String bodyName) {
        // Linear scan in registration order; the first system containing the body wins.
        for (BinaryStarSystemData data : BINARY_SYSTEMS.values()) {
            if (data.containsBody(bodyName)) return data;
        }
        return null;
    }

    public static synchronized BinaryStarSystemData getBinarySystem(String solarSystemName) {
        return BINARY_SYSTEMS.get(normalizeStarKey(solarSystemName));
    }

    public static synchronized float getStellarLuminosity(String bodyName) {
        BinaryStarSystemData data = getBinarySystemForBody(bodyName);
        // Bodies outside any binary system get a neutral factor of 1.0.
        return data == null ? 1.0F : data.getLuminosity(bodyName);
    }

    public static synchronized float getCombinedStellarLuminosity(String solarSystemName) {
        BinaryStarSystemData data = getBinarySystem(solarSystemName);
        return data == null ? 1.0F : data.getCombinedLuminosity();
    }

    public static synchronized void registerSystemTravelTier(String solarSystemName, int tier) {
        // The tier is checked before the name, so a bad tier with a blank name reports the tier
        // error. Registering an unchanged tier leaves revision alone.
        if (tier <= 0) throw new IllegalArgumentException("Travel tier must be positive");
        String key = normalizeStarKey(solarSystemName);
        if (key.isEmpty()) throw new IllegalArgumentException("Solar system name is required");
        Integer old = SYSTEM_TRAVEL_TIERS.put(key, tier);
        if (old == null || old.intValue() != tier) revision++;
    }

    public static synchronized int getSystemTravelTier(String solarSystemName) {
        Integer tier = SYSTEM_TRAVEL_TIERS.get(normalizeStarKey(solarSystemName));
        // -1 stands for no registered tier.
        return tier == null ? -1 : tier.intValue();
    }

    public static synchronized boolean isBinaryCompanion(String bodyName) {
        BinaryStarSystemData data = getBinarySystemForBody(bodyName);
        return data != null && data.isCompanion(bodyName);
    }

    public static synchronized void registerHabitableZone(
            SpaceHabitableZoneData data) {
        if (data == null) {
            throw new IllegalArgumentException("Habitable zone metadata is required");
        }
        // Keyed by system name, so a later zone for the same system replaces the earlier one;
        // revision rises only when a different instance is stored.
        if (HABITABLE_ZONES.put(normalizeStarKey(data.solarSystemName),
                data) != data) revision++;
    }

    public static synchronized SpaceHabitableZoneData getHabitableZone(
            String solarSystemName) {
        return HABITABLE_ZONES.get(normalizeStarKey(solarSystemName));
    }

    public static synchronized SpaceHabitableZoneData getHabitableZoneForBody(
            String bodyName) {
        if (bodyName == null) return null;
        for (SpaceHabitableZoneData data : HABITABLE_ZONES.values()) {
            // Compares referenceBodyName case-insensitively but without normalization, unlike the
            // keyed lookups; the first match in registration order wins.
            if (data.referenceBodyName.equalsIgnoreCase(bodyName)) return data;
        }
        return null;
    }

    public static synchronized List<SpaceMapObject> getObjects() {
        return Collections.unmodifiableList(new ArrayList<>(OBJECTS.values()));
    }

    public static synchronized GalaxyCentre getGalaxyCentre(String galaxyKey) {
        SpaceMapObject object = getContainer(galaxyKey);
        // Returns null when no container matches or its centre type is NONE. Otherwise it builds a
        // new GalaxyCentre on each call, from the container's prefixed key, centre name and type.
        return object == null || object.centreType == GalaxyCentreType.NONE ? null
                : new GalaxyCentre(object.galaxyKey, object.centreName, object.centreType, 0.0F, 0.0F);
    }

    public static boolean catalogKeysMatch(String first, String second) {
        return normalizeGalaxyKey(first).equals(normalizeGalaxyKey(second));
    }

    /**
     * Example: " Galaxy.Milky_Way " lowercases to "galaxy.milky_way", loses the prefix to become
     * "milky_way", and ends as "milkyway". Null gives "".
     */
    public static String normalizeGalaxyKey(String key) {
        if (key == null) return "";
        String normalized = key.trim().toLowerCase(Locale.ROOT);
        if (normalized.startsWith("galaxy.")) normalized = normalized.substring("galaxy.".length());
        return normalized.replaceAll("[^a-z0-9]", "");
    }

    private static String normalizeStarKey(String key) {
        return BinaryStarSystemData.normalizeBodyName(key);
    }

    /**
     * Skips ids already present, so bootstrapDefaults can run again without error and an earlier
     * object with the same id is kept. A different id that already holds the same catalog still
     * makes register throw.
     */
    private static void registerDefault(SpaceMapObject object) {
        if (get(object.id) == null) register(object);
    }

    /**
     * Order is required: the top-level galaxies are registered before the clusters and nebulae
     * whose parentKey points at them. A child listed before its parent would throw as an unknown
     * parent catalog.
     */
    public static synchronized void bootstrapDefaults() {
        // A non-blank centre name through this constructor makes a BLACK_HOLE centre.
        registerDefault(new SpaceMapObject("milky_way", "galaxy.milkyWay", "sulimited.galaxy.milky_way", SpaceMapObjectType.GALAXY, GalaxyMapForm.SPIRAL, "Sagittarius A*", 0.23F, 0.31F, Integer.MIN_VALUE));
        registerDefault(new SpaceMapObject("andromeda", "galaxy.andromeda", "sulimited.galaxy.andromeda", SpaceMapObjectType.GALAXY, GalaxyMapForm.SPIRAL, "M31*", 0.72F, 0.26F, Integer.MIN_VALUE));

        // The explicit GALACTIC_CENTRE constructor is used, so blackHoleName stays null for this
        // object.
        registerDefault(new SpaceMapObject(
                "triangle", "galaxy.Triangle", "sulimited.galaxy.triangle",
                SpaceMapObjectType.GALAXY, GalaxyMapForm.SPIRAL,
                GalaxyCentreType.GALACTIC_CENTRE, "M33", 0.49F, 0.54F,
                Integer.MIN_VALUE, null));
        registerDefault(new SpaceMapObject("micro", "galaxy.Micro", "sulimited.galaxy.micro", SpaceMapObjectType.GALAXY, GalaxyMapForm.OTHER, "UXDS-700", 0.18F, 0.72F, Integer.MIN_VALUE));
        registerDefault(new SpaceMapObject(
                "lmc", "galaxy.largeMagellanicCloud", "sulimited.galaxy.lmc",
                SpaceMapObjectType.GALAXY, GalaxyMapForm.IRREGULAR,
                GalaxyCentreType.GALACTIC_CENTRE, "LMC", 0.50F, 0.84F,
                Integer.MIN_VALUE, null));
        registerDefault(new SpaceMapObject(
                "smc", "galaxy.smallMagellanicCloud", "sulimited.galaxy.smc",
                SpaceMapObjectType.GALAXY, GalaxyMapForm.IRREGULAR,
                GalaxyCentreType.GALACTIC_CENTRE, "SMC", 0.83F, 0.70F,
                Integer.MIN_VALUE, null));
        // A null centre name gives a NONE centre. "galaxy.milkyWay" resolves to the milky_way
        // container through normalization to "milkyway".
        registerDefault(new SpaceMapObject("m12", "galaxy.M12", "sulimited.galaxy.m12", SpaceMapObjectType.CLUSTER, GalaxyMapForm.OTHER, null, 0.81F, 0.32F, Integer.MIN_VALUE, "galaxy.milkyWay"));
        registerDefault(new SpaceMapObject("m13", "galaxy.M13", "sulimited.galaxy.m13", SpaceMapObjectType.CLUSTER, GalaxyMapForm.OTHER, null, 0.72F, 0.78F, Integer.MIN_VALUE, "galaxy.milkyWay"));
        registerDefault(new SpaceMapObject("orion_nebula", "galaxy.orionNebula", "sulimited.nebula.orion", SpaceMapObjectType.NEBULA, GalaxyMapForm.NEBULA, null, 0.30F, 0.70F, Integer.MIN_VALUE, "galaxy.milkyWay"));
        registerDefault(new SpaceMapObject("crab_nebula", "galaxy.crabNebula", "sulimited.nebula.crab", SpaceMapObjectType.NEBULA, GalaxyMapForm.NEBULA, null, 0.13F, 0.56F, Integer.MIN_VALUE, "galaxy.milkyWay"));
        // Nested in the large Magellanic cloud catalog, which is registered above.
        registerDefault(new SpaceMapObject("tarantula_nebula", "galaxy.tarantulaNebula", "sulimited.nebula.tarantula", SpaceMapObjectType.NEBULA, GalaxyMapForm.NEBULA, null, 0.72F, 0.32F, Integer.MIN_VALUE, "galaxy.largeMagellanicCloud"));

        // Its own catalog normalizes to "nebula", and it is nested in the catalog opened by micro.
        registerDefault(new SpaceMapObject(
                "nebula", "galaxy.Nebula", "sulimited.galaxy.nebula",
                SpaceMapObjectType.NEBULA, GalaxyMapForm.NEBULA,
                null, 0.57F, 0.82F, Integer.MIN_VALUE, "galaxy.Micro"));
        // A null galaxyKey means this object opens no catalog and becomes no container; it only
        // appears inside the Triangle catalog.
        registerDefault(new SpaceMapObject(
                "m33_x7", null, "sulimited.object.m33_x7",
                SpaceMapObjectType.BLACK_HOLE, GalaxyMapForm.OTHER,
                null, 0.70F, 0.32F, Integer.MIN_VALUE,
                "galaxy.Triangle"));

        // Guarded so any star data already registered under this name is kept rather than
        // replaced.
        if (getStarData("Gliese792_star") == null) {
            registerStarData(new SpaceStarData(
                    "Gliese792_star", "sulimited.star.type.red_dwarf", 3500.0));
        }
        if (getStarData("sirius_a") == null) {
            registerStarData(new SpaceStarData(
                    "sirius_a", "sulimited.star.type.main_sequence", 9845.0));
        }
    }
}
