/*
 * Picks the GT6 generator and ore lists for a dimension and runs them for one chunk. route maps a
 * world provider to a Route: overworld variants, nether, end, Atum, or a Galacticraft body;
 * zero-gravity and unmatched providers get null. generate runs a chunk at once, while enqueue
 * shares the static PENDING, PROCESSED and ACTIVE state under the class lock. The first enqueue
 * caller drains the queue, nested calls only add jobs, and each loaded chunk is generated at most
 * once while its Chunk object is still referenced.
 */
package com.teltavel.htgt6.common;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.WorldSafety;

import gregapi.data.CS;
import gregapi.util.WD;
import gregapi.worldgen.GT6WorldGenerator;
import gregapi.worldgen.WorldgenObject;

import java.util.ArrayDeque;
import java.util.List;
import java.util.WeakHashMap;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;
import micdoodle8.mods.galacticraft.api.world.IZeroGDimension;
import micdoodle8.mods.galacticraft.core.dimension.WorldProviderMoon;
import micdoodle8.mods.galacticraft.planets.asteroids.dimension.WorldProviderAsteroids;
import micdoodle8.mods.galacticraft.planets.mars.dimension.WorldProviderMars;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;

/** Per-dimension route for GT6 world generation. */
public final class GT6OreGrid {
    private GT6OreGrid() {}

    /**
     * Holds the generator list, the ore list, the dimension type code handed to GT6WorldGenerator,
     * and a display name.
     */
    public static final class Route {
        public final List<WorldgenObject> generators, ores;
        public final int type;
        public final String name;
        private Route(String aName, List<WorldgenObject> aGenerators, List<WorldgenObject> aOres, int aType) {
            name = aName; generators = aGenerators; ores = aOres; type = aType;
        }
    }

    public static Route route(World aWorld) {return aWorld == null ? null : route(aWorld.field_73011_w);}

    public static Route route(WorldProvider aProvider) {
        // A null route means GT6 generation does not apply here.
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE || aProvider == null) return null;
        // Zero-gravity dimensions get no route.
        if (aProvider instanceof IZeroGDimension) return null;
        // Dimension 0, or any world HiTech6MultiWorld counts as an overworld; TFC takes precedence
        // over PFAA, which takes precedence over the GENERATE_STONE choice.
        if (aProvider.field_76574_g == 0 || HiTech6MultiWorld.isOverworld(aProvider.field_76579_a)) {
            if (GT6WorldGenerator.TFC) return new Route("TFC", CS.GEN_TFC, CS.ORE_TFC, 0);
            if (GT6WorldGenerator.PFAA) return new Route("PFAA", CS.GEN_PFAA, CS.ORE_PFAA, 0);
            return new Route(CS.GENERATE_STONE ? "GT" : "OVERWORLD", CS.GENERATE_STONE ? CS.GEN_GT : CS.GEN_OVERWORLD, CS.ORE_OVERWORLD, 0);
        }
        // Dimension -1, or any provider whose field_76575_d flag is set, uses the nether lists.
        if (aProvider.field_76574_g == -1 || aProvider.field_76575_d) return new Route("NETHER", CS.GEN_NETHER, CS.ORE_NETHER, -1);
        if (aProvider.field_76574_g == 1) return new Route("END", CS.GEN_END, CS.ORE_END, 1);

        if (WD.dimATUM(aProvider)) return new Route("ATUM", CS.GEN_ATUM, CS.ORE_ATUM, 17);

        if (aProvider instanceof IGalacticraftWorldProvider) {
            CelestialBody tBody = ((IGalacticraftWorldProvider) aProvider).getCelestialBody();
            String tName = tBody == null ? "" : tBody.getName();
            // A body matches by name, ignoring case, or by provider class; any other Galacticraft
            // body falls back to PLANETS, type 5.
            if ("moon".equalsIgnoreCase(tName) || aProvider instanceof WorldProviderMoon) return new Route("MOON", CS.GEN_MOON, CS.ORE_MOON, 2);
            if ("mars".equalsIgnoreCase(tName) || aProvider instanceof WorldProviderMars) return new Route("MARS", CS.GEN_MARS, CS.ORE_MARS, 3);
            if ("asteroids".equalsIgnoreCase(tName) || aProvider instanceof WorldProviderAsteroids) return new Route("ASTEROIDS", CS.GEN_ASTEROIDS, CS.ORE_ASTEROIDS, 4);
            return new Route("PLANETS", CS.GEN_PLANETS, CS.ORE_PLANETS, 5);
        }
        return null;
    }

    public static boolean generate(World aWorld, int aMinX, int aMinZ) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE || aWorld == null) return false;
        // Client worlds and zero-gravity dimensions are skipped but still reported as handled.
        if (aWorld.field_72995_K || aWorld.field_73011_w instanceof IZeroGDimension) return true;
        Route tRoute = route(aWorld);
        if (tRoute == null) return false;
        // Runs at once, bypassing the queue and the PROCESSED marks.
        GT6WorldGenerator.generate(new GT6WorldGenerator.WorldGenContainer(tRoute.generators, tRoute.ores, tRoute.type, aWorld, aMinX, aMinZ));
        return true;
    }

    /**
     * Chunks are weak keys, so marks drop once a chunk is collected and a reloaded chunk can be
     * generated again.
     */
    private static final WeakHashMap<Chunk, Boolean> PROCESSED = new WeakHashMap<>();
    private static final ArrayDeque<Job> PENDING = new ArrayDeque<>();
    private static boolean ACTIVE;

    /**
     * chunk stays null for worlds with no route, so there is no mark to undo.
     */
    private static final class Job {
        final GT6WorldGenerator.WorldGenContainer container;
        final Chunk chunk;
        Job(GT6WorldGenerator.WorldGenContainer aContainer, Chunk aChunk) {container = aContainer; chunk = aChunk;}
    }

    /** Queue one center chunk; nested calls are queued instead of run recursively. */
    public static synchronized boolean enqueue(GT6WorldGenerator.WorldGenContainer aOriginal) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) return false;
        World tWorld = aOriginal.mWorld;
        // Also reported as handled, so callers skip nothing else.
        if (tWorld == null || tWorld.field_72995_K || tWorld.field_73011_w instanceof IZeroGDimension) return true;
        Route tRoute = route(tWorld);
        GT6WorldGenerator.WorldGenContainer tContainer = aOriginal;
        Chunk tChunk = null;
        if (tRoute != null) {
            // Chunk coordinates are the block minimums shifted right by 4, so mMinX=-32 gives -2;
            // an unloaded chunk is skipped.
            tChunk = WorldSafety.getLoadedChunk(tWorld, aOriginal.mMinX >> 4, aOriginal.mMinZ >> 4);
            if (tChunk == null) return true;
            if (PROCESSED.containsKey(tChunk)) return true;
            // Rebuilds the container only when its lists or type differ from the route, and keeps
            // the original coordinates.
            if (aOriginal.mGenNormal != tRoute.generators || aOriginal.mGenLargeOres != tRoute.ores || aOriginal.mDimType != tRoute.type)
                tContainer = new GT6WorldGenerator.WorldGenContainer(tRoute.generators, tRoute.ores, tRoute.type, tWorld, aOriginal.mMinX, aOriginal.mMinZ);
            // Marked before running, so a nested call for the same chunk is dropped.
            PROCESSED.put(tChunk, Boolean.TRUE);
        }
        PENDING.addLast(new Job(tContainer, tChunk));
        // A nested call returns here, and the outer call's loop runs its job.
        if (ACTIVE) return true;
        ACTIVE = true;
        Job tCurrent = null;
        try {
            while (!PENDING.isEmpty()) {
                // removeLast makes this a stack, so the newest job runs first.
                tCurrent = PENDING.removeLast();
                tCurrent.container.run();
                tCurrent = null;
            }
        } finally {
            // If a job throws, it and every job still queued lose their marks so later calls can
            // retry them; the exception still propagates after the reset.
            if (tCurrent != null && tCurrent.chunk != null) PROCESSED.remove(tCurrent.chunk);
            for (Job tJob : PENDING) if (tJob.chunk != null) PROCESSED.remove(tJob.chunk);
            PENDING.clear();
            ACTIVE = false;
        }
        return true;
    }
}
