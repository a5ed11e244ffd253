/*
 * Keeps, for one world, every committed city in reservation order, plus an index from packed plot
 * coordinates to plots. Instances are obtained through get, which loads the saved copy or
 * registers a new one. reserve commits a city and its guard and drone allowances once and marks
 * the data for saving. The load method rebuilds both maps from tags and turns any city whose
 * stored data breaks a rule into a rejected city with no plots. Each plot lazily builds its plan
 * and caches copies of its patrol points, route and event center.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Per-world city and plot reservations, with their terrain and spawn state. */
public final class FutureCityData extends WorldSavedData {

    private static final String NAME = "HTGT6FutureCities";
    /**
     * Ground level given to every city created by reserve; loaded cities may instead carry any
     * level from 2 to 188.
     */
    public static final int STREET_Y = 72;

    /**
     * Insertion ordered, so the save method writes cities in the order they were reserved or
     * loaded.
     */
    private final Map<Long, City> cities = new LinkedHashMap<Long, City>();
    /**
     * Index of plots belonging to non-rejected cities only, keyed by key(x, z); load uses it to
     * refuse a plot already claimed by an earlier city.
     */
    private final Map<Long, Plot> plots = new HashMap<Long, Plot>();
    /**
     * Built on first call to legacyCity and cleared on load, so it is recomputed from the current
     * legacy storage.
     */
    private Set<Long> legacyBiomes;

    public FutureCityData() { super(NAME); }
    public FutureCityData(String name) { super(name); }

    public static FutureCityData get(World world) {
        FutureCityData d = (FutureCityData) world.perWorldStorage
                .func_75742_a(FutureCityData.class, NAME);
        // No saved copy exists yet, so a fresh one is registered under NAME and later lookups
        // return that same instance.
        if (d == null) {
            d = new FutureCityData();
            world.perWorldStorage.func_75745_a(NAME, d);
        }
        return d;
    }

    /**
     * x fills the high 32 bits and z the low 32 bits, so XOR acts as OR and distinct pairs never
     * collide; x=1, z=-1 gives 0x00000001FFFFFFFF.
     */
    static long key(int x, int z) { return (((long) x) << 32) ^ ((long) z & 0xFFFFFFFFL); }

    public City city(long id) { return cities.get(Long.valueOf(id)); }

    public Plot at(int x, int z) { return plots.get(Long.valueOf(key(x, z))); }

    /** Tells whether a biome held a city start in the older structure storage. */
    boolean legacyCity(long biome, FutureStructureData legacy, FutureCityLayout layout) {
        if (legacyBiomes == null) {
            legacyBiomes = new HashSet<Long>();
            for (FutureStructureData.Start old : legacy.savedStarts()) {
                // Keeps a start only when its settlementType or its kind is 0; a biome id of 0 is
                // never recorded.
                if (old.settlementType != 0 && old.kind != 0) continue;
                long id = layout.biomeIdAt(old.x, old.z);
                if (id != 0L) legacyBiomes.add(Long.valueOf(id));
            }
        }
        return legacyBiomes.contains(Long.valueOf(biome));
    }

    /** Commits a generated/rejected city exactly once. */
    public City reserve(FutureCityLayout.City layout, boolean invalidPlotResponsibility) {
        // A second call for the same id returns the first result unchanged, even when
        // invalidPlotResponsibility differs.
        City existing = cities.get(Long.valueOf(layout.id));
        if (existing != null) return existing;

        City city = new City(layout.id, layout.centerX, layout.centerZ, STREET_Y,
                2, invalidPlotResponsibility);
        // A rejected city keeps no plots, so it claims no plot coordinates in the index.
        if (!invalidPlotResponsibility) {
            for (FutureCityLayout.Plot p : layout.plots)
                city.plots.add(new Plot(city, p.x, p.z, p.kind, p.variant,
                        p.rotation, p.roadMask, p.seed));

            // Sorting a copy by seed makes the allowance order depend on plot seeds rather than
            // layout order; the stable sort keeps equal seeds in layout order.
            List<Plot> ordered =
                    new ArrayList<Plot>(city.plots);
            Collections.sort(ordered, new Comparator<Plot>() {
                public int compare(Plot a, Plot b) {
                    return Long.compare(a.seed, b.seed);
                }
            });
            int guards = 0, drones = 0;
            for (Plot p : ordered) {
                if (!canPatrol(p.kind, city.version)) continue;
                // Each accepted plot gets both guard bits and adds 2, so at most 12 plots get
                // guards and the total stops at 24, the same cap load enforces.
                if (guards < 24) {
                    p.allowedMobs |= 3; // two guards
                    guards += 2;
                }
                // At most 4 plots of kind 0 or 1 get the drone bit, matching the drone cap checked
                // on load.
                if (canDrone(p.kind) && drones < 4) {
                    p.allowedMobs |= 4;
                    drones++;
                }
            }
        }
        cities.put(Long.valueOf(city.id), city);
        index(city);
        // Marks the data dirty so the new city is written on the next save.
        func_76185_a();
        return city;
    }

    /**
     * A later plot with the same coordinates replaces an earlier one in the index.
     */
    private void index(City city) {
        if (city.rejected) return;
        for (Plot plot : city.plots)
            plots.put(Long.valueOf(key(plot.x, plot.z)), plot);
    }

    /**
     * Kinds 0 and 1 always patrol; plan version 1 adds kind 8, any other version adds kinds 9 and
     * 10.
     */
    static boolean canPatrol(int kind, int planVersion) {
        return kind == 0 || kind == 1 || (planVersion == 1
                ? kind == 8 : kind == 9 || kind == 10);
    }

    static boolean canDrone(int kind) {
        return kind == 0 || kind == 1;
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Everything is rebuilt from the tag, including the legacy biome cache.
        cities.clear();
        plots.clear();
        legacyBiomes = null;
        NBTTagList list = tag.func_150295_c("Cities", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound n = list.func_150305_b(i);
            long id = n.func_74763_f("Id");
            // A zero id or one already loaded is skipped, so the first entry for an id wins.
            if (id == 0L || cities.containsKey(Long.valueOf(id))) continue;
            int y = n.func_74762_e("GroundY");
            int planVersion = n.func_74762_e("Version");
            // A city failing any header check is still stored with its id, but as rejected and
            // without plots.
            boolean reject = n.func_74767_n("Rejected")
                    || !numbers(n, "Id", "CenterX", "CenterZ", "GroundY", "Version")
                    || !n.func_150297_b("Plots", 9)
                    || y < 2 || y > 188 || planVersion < 1 || planVersion > 2;
            City city = new City(id,
                    n.func_74762_e("CenterX"), n.func_74762_e("CenterZ"), y,
                    planVersion, reject);
            NBTTagList entries = n.func_150295_c("Plots", 10);
            // More than 160 plot entries rejects the whole city without reading any plot.
            boolean oversized = entries.func_74745_c() > 160;
            Set<Long> seen = new HashSet<Long>();
            int guards = 0, drones = 0;
            // Any failing plot sets oversized and ends the loop; the city is then replaced after
            // the loop.
            for (int j = 0; !reject && !oversized && j < entries.func_74745_c(); j++) {
                NBTTagCompound p = entries.func_150305_b(j);
                int px = p.func_74762_e("X"), pz = p.func_74762_e("Z"),
                        kind = p.func_74762_e("Kind");
                if (!numbers(p, "X", "Z", "Kind", "Seed", "Variant",
                        "Rotation", "Roads", "AllowedMobs", "Mobs", "Loot", "Placed")) {
                    oversized = true;
                    break;
                }
                long key = key(px, pz);
                // A plot must lie within 12 of the center on both axes, inside the coordinate
                // bounds, off reserved arrival points, use a kind valid for the plan version, and
                // not repeat within this city or an earlier one.
                if (Math.abs((long) px - city.centerX) > 12L
                        || Math.abs((long) pz - city.centerZ) > 12L
                        || px < -1875000 || px > 1874999 || pz < -1875000
                        || pz > 1874999
                        || FutureStructures.reservedArrival(px, pz)
                        || kind < 0 || kind > (planVersion == 1 ? 8 : 10)
                        || !seen.add(Long.valueOf(key))
                        || plots.containsKey(Long.valueOf(key))) {
                    oversized = true;
                    break;
                }
                // Rotation is cut to 0..3 and the road mask to 4 bits, so stray high bits in saved
                // data are dropped.
                Plot plot = new Plot(city, px, pz, kind, p.func_74762_e("Variant"),
                        p.func_74762_e("Rotation") & 3, p.func_74762_e("Roads") & 15,
                        p.func_74763_f("Seed"));
                int[] surface = p.func_74759_k("Surface");
                // A surface must hold exactly 256 heights, each from 1 to 256; an absent surface
                // reads as length 0 and is allowed only if the key is missing entirely.
                if (surface.length == 256) {
                    for (int h : surface) {
                        // The break leaves only this inner loop; the outer loop condition then
                        // stops and the city is rejected.
                        if (h < 1 || h > 256) {
                            oversized = true;
                            break;
                        }
                    }
                    plot.surface = java.util.Arrays.copyOf(surface, surface.length);
                } else if (surface.length != 0
                        || (p.func_74764_b("Surface")
                        && !p.func_150297_b("Surface", 11))) {
                    oversized = true;
                    break;
                }
                plot.placed = p.func_74767_n("Placed");
                // A placed plot needs its saved surface.
                if (plot.placed && plot.surface == null) {
                    oversized = true;
                    break;
                }
                plot.lootFilled = p.func_74762_e("Loot") & 1;
                plot.allowedMobs = p.func_74762_e("AllowedMobs") & 7;
                // Allowances the kind cannot use are cleared, so e.g. a stored 7 on a plot that
                // patrols but cannot carry a drone becomes 3.
                if (!canPatrol(plot.kind, planVersion)) plot.allowedMobs = 0;
                else if (!canDrone(plot.kind)) plot.allowedMobs &= 3;
                guards += Integer.bitCount(plot.allowedMobs & 3);
                drones += Integer.bitCount(plot.allowedMobs & 4);
                // Live mobs are limited to the allowed bits.
                plot.mobs = p.func_74762_e("Mobs") & plot.allowedMobs;
                city.plots.add(plot);
            }
            // Any bad plot, or totals above 24 guards or 4 drones, replaces the city with an empty
            // rejected one, discarding the plots read so far; the index is untouched until index
            // runs.
            if (oversized || guards > 24 || drones > 4)
                city = new City(id, city.centerX, city.centerZ, y, planVersion, true);
            cities.put(Long.valueOf(id), city);
            index(city);
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        // Rejected cities are written too, with an empty plot list and the Rejected flag, so they
        // reload as rejected.
        for (City city : cities.values()) {
            NBTTagCompound n = new NBTTagCompound();
            n.func_74772_a("Id", city.id);
            n.func_74768_a("CenterX", city.centerX);
            n.func_74768_a("CenterZ", city.centerZ);
            n.func_74768_a("GroundY", city.groundY);
            n.func_74768_a("Version", city.version);
            n.func_74757_a("Rejected", city.rejected);
            NBTTagList entries = new NBTTagList();
            for (Plot plot : city.plots) {
                NBTTagCompound p = new NBTTagCompound();
                p.func_74768_a("X", plot.x);
                p.func_74768_a("Z", plot.z);
                p.func_74768_a("Kind", plot.kind);
                p.func_74768_a("Variant", plot.variant);
                p.func_74768_a("Rotation", plot.rotation);
                p.func_74768_a("Roads", plot.roadMask);
                p.func_74772_a("Seed", plot.seed);
                // A missing surface writes no key, which load reads back as an empty array.
                if (plot.surface != null)
                    p.func_74783_a("Surface",
                            java.util.Arrays.copyOf(plot.surface, plot.surface.length));
                p.func_74757_a("Placed", plot.placed);
                p.func_74768_a("Loot", plot.lootFilled);
                p.func_74768_a("AllowedMobs", plot.allowedMobs);
                p.func_74768_a("Mobs", plot.mobs);
                entries.func_74742_a(p);
            }
            n.func_74782_a("Plots", entries);
            list.func_74742_a(n);
        }
        tag.func_74782_a("Cities", list);
    }

    /**
     * Type 99 matches any numeric tag type, so each key must exist and be a number.
     */
    private static boolean numbers(NBTTagCompound tag, String... keys) {
        for (String key : keys) if (!tag.func_150297_b(key, 99)) return false;
        return true;
    }

    /**
     * Header fields are fixed; plots stays empty for rejected cities.
     */
    public static final class City {
        public final long id;
        public final int centerX, centerZ, groundY, version;
        public final boolean rejected;
        public final List<Plot> plots = new ArrayList<Plot>();

        City(long id, int centerX, int centerZ, int groundY, int version,
                boolean rejected) {
            this.id = id;
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.groundY = groundY;
            this.version = version;
            this.rejected = rejected;
        }
    }

    public static final class Plot {
        public final City city;
        public final int x, z, kind, variant, rotation, roadMask;
        public final long seed;
        /**
         * Holds 256 ground heights once terrain is saved; plan requires it for cities whose
         * version is not 1.
         */
        public int[] surface;
        public boolean placed;
        public int lootFilled;
        public int mobs;
        public int allowedMobs;
        /**
         * The three caches below are filled together by rememberPatrol and are not saved.
         */
        private List<int[]> patrolPoints;
        private int[][] route;
        private int[] eventCenter;

        Plot(City city, int x, int z, int kind, int variant, int rotation,
                int roadMask, long seed) {
            this.city = city;
            this.x = x;
            this.z = z;
            this.kind = kind;
            this.variant = variant;
            this.rotation = rotation;
            this.roadMask = roadMask;
            this.seed = seed;
        }

        /**
         * Version 1 cities plan on flat ground at groundY; other versions plan from the saved
         * surface and throw without it.
         */
        public FutureCityPlan.Plan plan() {
            if (city.version == 1)
                return FutureCityPlan.build(kind, variant, rotation, roadMask,
                        city.groundY, seed);
            if (surface == null)
                throw new IllegalStateException(
                        "Terrain must be saved before planning a city plot");
            return FutureCityTerrainPlan.build(kind, variant, rotation, roadMask,
                    surface, seed);
        }

        /**
         * Copies every point so later changes to the plan's arrays do not reach the cached values.
         */
        void rememberPatrol(FutureCityPlan.Plan plan) {
            patrolPoints = new ArrayList<int[]>();
            for (int[] point : plan.patrolSpawns)
                patrolPoints.add(point.clone());
            if (plan instanceof FutureCityTerrainPlan.Plan) {
                FutureCityTerrainPlan.Plan terrain =
                        (FutureCityTerrainPlan.Plan) plan;
                route = new int[terrain.route.length][];
                for (int i = 0; i < route.length; i++)
                    route[i] = terrain.route[i].clone();
                eventCenter = terrain.eventCenter == null ? null
                        : terrain.eventCenter.clone();
            } else {
                // Flat plans have no route, and their event center is fixed at local 8, ground
                // level, 8.
                route = new int[0][];
                eventCenter = new int[] { 8, city.groundY, 8 };
            }
        }

        List<int[]> patrolPoints() {
            if (patrolPoints == null) rememberPatrol(plan());
            return patrolPoints;
        }

        /**
         * Calling plan on first use means this can throw when a terrain plot has no saved surface.
         */
        int[][] route() {
            if (route == null) rememberPatrol(plan());
            return route;
        }

        /**
         * Tests patrolPoints rather than eventCenter because a terrain plan may leave the event
         * center null, which would otherwise rebuild the plan on every call.
         */
        int[] eventCenter() {
            if (patrolPoints == null) rememberPatrol(plan());
            return eventCenter;
        }
    }
}
