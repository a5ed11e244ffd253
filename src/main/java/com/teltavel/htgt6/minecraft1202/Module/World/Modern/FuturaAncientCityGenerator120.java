/*
 * Builds underground ancient-city structures from bundled template files and places them chunk by
 * chunk, and also places templates for other structure generators. populateChunk finds candidate
 * starts in the surrounding placement regions and keeps those whose underground biome matches. For
 * each one it asks layout for a jigsaw plan, which is cached per seed and centre, and then walks
 * the plan's pieces so that each chunk writes only its own share of blocks. Every template palette
 * state is turned into a legacy block and metadata by map, and then block-entity NBT, loot and
 * entities are applied. Templates, layouts, nearby-layout lists and reflected block lookups are
 * kept in static caches that are filled inside synchronized methods.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.TileEntityBountifulBanner;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Brushable;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.AncientCityJigsawPlan120;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.StructureProcessorRuntime120;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.TrailRuinsProcessor120;
import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulArmorStand;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatZombieVillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAllay120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglinBrute116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BastionLootCriterion116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.TileEntityBastionChest116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.BlackstoneShapes116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.ModernStoneShapes120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageBuildingContent114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageSigns114;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityFlowerPot;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All members are static and no instance can be made. Parsed templates are shared by resource path
 * across every world, and layouts are shared by the seed value and centre block.
 */
public final class FuturaAncientCityGenerator120 {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-AncientCity120");
    /**
     * Fixed height used in three places: the Y at which each candidate's underground biome is
     * sampled, the jigsaw start Y, and the flat surface that layout's terrain callback reports for
     * every column.
     */
    private static final int START_Y = 37;
    /**
     * Only nearbyLayouts reads this, adding one, so its window reaches 9 chunks on each axis. That
     * is one chunk wider than the fixed 8 used in populateChunk.
     */
    private static final int MAX_RADIUS_CHUNKS = 8;
    /**
     * Parsed templates keyed by full resource path, never evicted. villageBlockEntityFingerprint
     * reads the village entries straight from this map.
     */
    private static final Map<String, Template> CACHE = new HashMap<String, Template>();
    private static final int LAYOUT_CACHE_SIZE = 64;
    /**
     * Access-ordered LinkedHashMap (the third constructor argument is true). removeEldestEntry
     * drops the least recently used layout as soon as more than 64 are held.
     */
    private static final Map<LayoutKey, JigsawPlacementRuntime120.Result> LAYOUT_CACHE =
            new LinkedHashMap<LayoutKey, JigsawPlacementRuntime120.Result>(
                    LAYOUT_CACHE_SIZE + 1, 0.75F, true) {
        protected boolean removeEldestEntry(Map.Entry<LayoutKey,
                JigsawPlacementRuntime120.Result> entry) {
            return size() > LAYOUT_CACHE_SIZE;
        }
    };
    /**
     * Same least-recently-used scheme with four times the bound, 256 entries. The keys hold chunk
     * coordinates instead of centre blocks, and each value is the list of city layouts near that
     * chunk.
     */
    private static final Map<LayoutKey, List<JigsawPlacementRuntime120.Result>> NEARBY_CACHE =
            new LinkedHashMap<LayoutKey, List<JigsawPlacementRuntime120.Result>>(
                    LAYOUT_CACHE_SIZE * 4 + 1, 0.75F, true) {
        protected boolean removeEldestEntry(Map.Entry<LayoutKey,
                List<JigsawPlacementRuntime120.Result>> e) { return size() > LAYOUT_CACHE_SIZE * 4; }
    };
    /**
     * Block paths that validation tolerates when map has no mapping for them: they are reported as
     * unavailable decor instead of failing. At placement, a null mapping simply skips the block.
     */
    private static final Set<String> OPTIONAL_DECOR = new HashSet<String>(Arrays.asList(
            "campfire", "soul_lantern", "lectern", "target"));

    /**
     * Names relative to the ancient_city resource folder that validateTemplates loads and checks.
     * Placement itself takes template ids from the jigsaw plan, not from this list.
     */
    private static final String[] ALL_TEMPLATES = {
            "city/entrance/entrance_connector",
            "city/entrance/entrance_path_1",
            "city/entrance/entrance_path_2",
            "city/entrance/entrance_path_3",
            "city/entrance/entrance_path_4",
            "city/entrance/entrance_path_5",
            "city_center/city_center_1",
            "city_center/city_center_2",
            "city_center/city_center_3",
            "city_center/walls/bottom_1",
            "city_center/walls/bottom_2",
            "city_center/walls/bottom_left_corner",
            "city_center/walls/bottom_right_corner",
            "city_center/walls/bottom_right_corner_1",
            "city_center/walls/bottom_right_corner_2",
            "city_center/walls/left",
            "city_center/walls/right",
            "city_center/walls/top",
            "city_center/walls/top_left_corner",
            "city_center/walls/top_right_corner",
            "structures/barracks",
            "structures/camp_1",
            "structures/camp_2",
            "structures/camp_3",
            "structures/chamber_1",
            "structures/chamber_2",
            "structures/chamber_3",
            "structures/ice_box_1",
            "structures/large_pillar_1",
            "structures/large_ruin_1",
            "structures/medium_pillar_1",
            "structures/medium_ruin_1",
            "structures/medium_ruin_2",
            "structures/sauna_1",
            "structures/small_ruin_1",
            "structures/small_ruin_2",
            "structures/small_statue",
            "structures/tall_ruin_1",
            "structures/tall_ruin_2",
            "structures/tall_ruin_3",
            "structures/tall_ruin_4",
            "walls/intact_corner_wall_1",
            "walls/intact_horizontal_wall_1",
            "walls/intact_horizontal_wall_2",
            "walls/intact_horizontal_wall_bridge",
            "walls/intact_horizontal_wall_passage_1",
            "walls/intact_horizontal_wall_stairs_1",
            "walls/intact_horizontal_wall_stairs_2",
            "walls/intact_horizontal_wall_stairs_3",
            "walls/intact_horizontal_wall_stairs_4",
            "walls/intact_intersection_wall_1",
            "walls/intact_lshape_wall_1",
            "walls/ruined_corner_wall_1",
            "walls/ruined_corner_wall_2",
            "walls/ruined_horizontal_wall_stairs_1",
            "walls/ruined_horizontal_wall_stairs_2",
            "walls/ruined_horizontal_wall_stairs_3",
            "walls/ruined_horizontal_wall_stairs_4"
    };

    /**
     * Loads every listed template and maps each palette state at rotation 0. A null mapping fails
     * validation unless the path is jigsaw, structure_void or optional decor. The validated flag
     * is set only after a run passes, so a failing run throws again on every later call. Loading
     * also fills CACHE, so a missing resource surfaces here as loadResource's exception.
     */
    public static synchronized void validateTemplates() {
        if (validated) return;
        Set<String> unsupported = new HashSet<String>();
        Set<String> missingOptional = new HashSet<String>();
        for (String name : ALL_TEMPLATES) {
            Template template = load(name);
            for (State state : template.palette) {
                if (map(state, 0) == null) {
                    String path = path(state.name);
                    if (OPTIONAL_DECOR.contains(path)) {
                        missingOptional.add(path);
                    } else if (!"jigsaw".equals(path)
                            && !"structure_void".equals(path)) {
                        unsupported.add(path);
                    }
                }
            }
        }
        if (!unsupported.isEmpty()) {
            throw new IllegalStateException(
                    "Ancient City contains unmapped structural blocks: " + unsupported);
        }
        validated = true;
        LOGGER.info("Validated all {} official Ancient City templates; "
                        + "optional unavailable decor={}",
                Integer.valueOf(ALL_TEMPLATES.length), missingOptional);
    }

    /**
     * For one chunk, examines the 3x3 block of placement regions around it. Each candidate start
     * within 8 chunks on both axes, with a matching underground biome at its centre, has its share
     * of blocks in this chunk placed. A chunk can therefore receive pieces from several cities.
     * floorDiv keeps negative chunks in the right region, so chunk -1 falls in region -1 rather
     * than 0 for any spacing above 1.
     */
    public static void populateChunk(World world, int chunkX, int chunkZ,
                                     FuturaMountainDensityRouter120 terrain) {
        // One sampling context is reused for all nine biome lookups.
        MutableDensityContext120 surfaceSample = new MutableDensityContext120();
        int regionX = StructurePlacement120.floorDiv(chunkX, StructurePlacement120.ANCIENT_CITY.spacing);
        int regionZ = StructurePlacement120.floorDiv(chunkZ, StructurePlacement120.ANCIENT_CITY.spacing);
        for (int rx = regionX - 1; rx <= regionX + 1; rx++) {
            for (int rz = regionZ - 1; rz <= regionZ + 1; rz++) {
                Candidate candidate = candidate(world.func_72905_C(), rx, rz);
                // Candidates more than 8 chunks away on either axis are ignored before any biome
                // lookup.
                if (Math.abs(chunkX - candidate.chunkX) > 8
                        || Math.abs(chunkZ - candidate.chunkZ) > 8) continue;
                // The start is the centre block of the candidate chunk: chunk 3 gives 3 * 16 + 8 =
                // 56.
                int centerX = (candidate.chunkX << 4) + 8;
                int centerZ = (candidate.chunkZ << 4) + 8;
                // Without the custom chunk manager there is no underground biome to test, so the
                // whole method returns instead of trying the other regions.
                if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return;
                FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120)world.func_72959_q();
                // The candidate is used only when field_76756_M equals 5011. nearbyLayouts applies
                // the same test to decide where terrain is shaped, so changing one test without
                // the other separates the shaped terrain from the placed blocks.
                if (manager.getUndergroundBiomeAt(centerX, START_Y, centerZ,
                        terrain, surfaceSample).field_76756_M != 5011) continue;
                // The start chunk logs the city once, although every overlapping chunk still
                // places its own share below.
                if (chunkX == candidate.chunkX && chunkZ == candidate.chunkZ) {
                    LOGGER.info("Generating Minecraft 1.20.2 backport Ancient City start at "
                                    + "{},{},{} (chunk {},{})",
                            Integer.valueOf(centerX), Integer.valueOf(START_Y),
                            Integer.valueOf(centerZ), Integer.valueOf(candidate.chunkX),
                            Integer.valueOf(candidate.chunkZ));
                }
                // Called once for each overlapping chunk, with that chunk's coordinates. After the
                // first call the layout comes from LAYOUT_CACHE.
                placeOfficialPlan(world, chunkX, chunkZ, centerX, centerZ);
            }
        }
    }

    /**
     * Collects the layouts of all matching cities whose start lies within 9 chunks of the given
     * chunk on both axes, memoised per seed value and chunk in NEARBY_CACHE. The list stored in
     * the cache is the same object handed to callers. If the chunk manager is not the custom one,
     * an empty list is returned and nothing is cached.
     */
    private static synchronized List<JigsawPlacementRuntime120.Result> nearbyLayouts(
            World world, int chunkX, int chunkZ, FuturaMountainDensityRouter120 terrain) {
        List<JigsawPlacementRuntime120.Result> result =
                new ArrayList<JigsawPlacementRuntime120.Result>();
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return result;
        FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120)world.func_72959_q();
        LayoutKey key = new LayoutKey(world.func_72905_C(), chunkX, chunkZ);
        List<JigsawPlacementRuntime120.Result> cached = NEARBY_CACHE.get(key);
        if (cached != null) return cached;
        MutableDensityContext120 sample = new MutableDensityContext120();
        int rx = StructurePlacement120.floorDiv(chunkX,
                StructurePlacement120.ANCIENT_CITY.spacing);
        int rz = StructurePlacement120.floorDiv(chunkZ,
                StructurePlacement120.ANCIENT_CITY.spacing);
        for (int regionX2 = rx - 1; regionX2 <= rx + 1; regionX2++) {
            for (int regionZ2 = rz - 1; regionZ2 <= rz + 1; regionZ2++) {
                Candidate c = candidate(world.func_72905_C(), regionX2, regionZ2);
                // The extra chunk beyond MAX_RADIUS_CHUNKS makes this window 9 chunks, one more
                // than populateChunk's 8.
                if (Math.abs(chunkX - c.chunkX) > MAX_RADIUS_CHUNKS + 1
                        || Math.abs(chunkZ - c.chunkZ) > MAX_RADIUS_CHUNKS + 1) continue;
                int x = (c.chunkX << 4) + 8;
                int z = (c.chunkZ << 4) + 8;
                // Same biome test as populateChunk. The layout is keyed by centre block, so it
                // shares LAYOUT_CACHE entries with placement.
                if (manager.getUndergroundBiomeAt(x, START_Y, z, terrain, sample).field_76756_M == 5011) {
                    result.add(layout(world.func_72905_C(), x, z));
                }
            }
        }
        // Empty lists are stored too, so a chunk far from any city is not scanned again until its
        // entry is evicted.
        NEARBY_CACHE.put(key, result);
        return result;
    }

    /**
     * Hands every city layout near this chunk to the terrain adjuster's addBox. Because it uses
     * nearbyLayouts, it sees cities one chunk farther out than populateChunk places.
     */
    public static void addTerrain(World world, int chunkX, int chunkZ,
                                  FuturaMountainDensityRouter120 terrain,
                                  FuturaVillageTerrain120 beardifier) {
        for (JigsawPlacementRuntime120.Result layout : nearbyLayouts(world, chunkX, chunkZ, terrain)) {
            beardifier.addBox(layout, chunkX, chunkZ);
        }
    }

    /**
     * Tests a block position against the overall box of each city near its chunk. x >> 4 is a
     * floor division, so x = -1 belongs to chunk -1.
     */
    public static boolean contains(World world, int x, int y, int z,
                                   FuturaMountainDensityRouter120 terrain) {
        for (JigsawPlacementRuntime120.Result layout : nearbyLayouts(world, x >> 4, z >> 4, terrain)) {
            if (contains(layout, x, y, z)) return true;
        }
        return false;
    }

    /**
     * Builds the union box of all pieces, inclusive at both ends, and tests the point against it;
     * the box is recomputed on every call. With no pieces, the minimums stay at Integer.MAX_VALUE
     * and the maximums at MIN_VALUE, so every point is outside. A point in a gap between pieces
     * still counts when it lies inside the union.
     */
    public static boolean contains(JigsawPlacementRuntime120.Result layout,
                                   int x, int y, int z) {
        int x0 = Integer.MAX_VALUE, y0 = x0, z0 = x0, x1 = Integer.MIN_VALUE, y1 = x1, z1 = x1;
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            JigsawPlacementRuntime120.Box b = piece.box();
            x0 = Math.min(x0, b.minX); y0 = Math.min(y0, b.minY); z0 = Math.min(z0, b.minZ);
            x1 = Math.max(x1, b.maxX); y1 = Math.max(y1, b.maxY); z1 = Math.max(z1, b.maxZ);
        }
        return x >= x0 && x <= x1 && y >= y0 && y <= y1 && z >= z0 && z <= z1;
    }

    /**
     * Fetches the cached layout for this city and places every piece. Each piece receives the
     * current chunk so it writes only blocks belonging to that chunk.
     */
    private static void placeOfficialPlan(World world, int chunkX, int chunkZ,
                                          int centerX, int centerZ) {
        JigsawPlacementRuntime120.Result layout =
                layout(world.func_72905_C(), centerX, centerZ);
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            placeOfficialElement(world, piece.element,
                    piece.x, piece.y, piece.z, piece.rotation, chunkX, chunkZ);
        }
    }

    /**
     * Holder class: the plan is built the first time layout reads INSTANCE, and class
     * initialisation by the JVM makes that happen only once.
     */
    private static final class OfficialPlanHolder {
        static final AncientCityJigsawPlan120 INSTANCE =
                new AncientCityJigsawPlan120();
    }

    /**
     * Returns the jigsaw layout for a city start, cached per seed value and centre block. The
     * terrain callback reports START_Y for every column, so the plan never consults real terrain
     * heights. The remaining literal arguments to generateLegacy are passed through as written.
     */
    public static synchronized JigsawPlacementRuntime120.Result layout(
            long worldSeed, int centerX, int centerZ) {
        LayoutKey key = new LayoutKey(worldSeed, centerX, centerZ);
        JigsawPlacementRuntime120.Result cached = LAYOUT_CACHE.get(key);
        if (cached != null) return cached;
        final AncientCityJigsawPlan120 plan = OfficialPlanHolder.INSTANCE;
        // Multiplication binds tighter than XOR, so this is worldSeed ^ (centreX * 31) ^ centreZ,
        // with centreZ sign-extended to long, then mixed. For seed 0 and centre (1, 2): 31 ^ 2 =
        // 29, then mix(29).
        long layoutSeed = mix(worldSeed ^ (long)centerX * 31L ^ centerZ);
        JigsawPlacementRuntime120.Terrain terrain = new JigsawPlacementRuntime120.Terrain() {
            @Override public int surfaceY(int x, int z) { return START_Y; }
        };
        JigsawPlacementRuntime120.Result generated =
                JigsawPlacementRuntime120.generateLegacy(
                        plan, terrain, "minecraft:ancient_city/city_center", layoutSeed,
                        centerX, START_Y, centerZ, 7,
                        116, "minecraft:city_anchor", false);
        // Only a completed generation is stored; an exception from generateLegacy leaves the cache
        // unchanged.
        LAYOUT_CACHE.put(key, generated);
        return generated;
    }

    /**
     * Current number of cached layouts, which the removal rule keeps at 64 or fewer.
     */
    public static synchronized int cachedLayoutCount() { return LAYOUT_CACHE.size(); }

    /**
     * Key used by both caches. LAYOUT_CACHE fills x and z with centre block coordinates and
     * NEARBY_CACHE with chunk coordinates; the two kinds never meet in one map.
     */
    private static final class LayoutKey {
        final long seed; final int x; final int z;
        LayoutKey(long seed, int x, int z) { this.seed = seed; this.x = x; this.z = z; }
        /**
         * Folds the 64-bit seed to 32 bits by XOR of its halves, then combines it with x and z in
         * base 31. For seed 0, x 1 and z 2 this gives 31 + 2 = 33.
         */
        @Override public int hashCode() {
            long h = seed ^ (seed >>> 32);
            return (int)h * 31 * 31 + x * 31 + z;
        }
        @Override public boolean equals(Object value) {
            if (!(value instanceof LayoutKey)) return false;
            LayoutKey key = (LayoutKey)value;
            return seed == key.seed && x == key.x && z == key.z;
        }
    }

    /**
     * Dispatches on element kind. EMPTY places nothing. FEATURE handles only the ancient-city
     * sculk patch. LIST recurses into each child with the same position and rotation. Every other
     * kind is treated as a single template, and template ids outside the ancient_city path are
     * skipped without error.
     */
    private static void placeOfficialElement(World world,
            JigsawPlacementRuntime120.Element element,
            int x, int y, int z, int rotation, int chunkX, int chunkZ) {
        switch (element.kind) {
            case EMPTY:
                break;
            case FEATURE:
                // Every overlapping chunk walks the same pieces, so the chunk test limits the
                // feature to the chunk containing its position.
                if ("minecraft:sculk_patch_ancient_city".equals(element.feature)
                        && x >> 4 == chunkX && z >> 4 == chunkZ) {
                    FuturaDeepDarkRuntime120.generateAncientCity(world, x, y, z);
                }
                break;
            case LIST:
                for (JigsawPlacementRuntime120.Element child : element.children) {
                    placeOfficialElement(world, child, x, y, z, rotation, chunkX, chunkZ);
                }
                break;
            default:
                String id = element.template;
                // Strips an optional namespace. For example,
                // minecraft:ancient_city/structures/barracks becomes
                // ancient_city/structures/barracks, which then becomes the resource
                // /assets/htgt6/structures/ancient_city/structures/barracks.nbt.
                int split = id.indexOf(':');
                String path = split < 0 ? id : id.substring(split + 1);
                if (!path.startsWith("ancient_city/")) break;
                String resource = "/assets/htgt6/structures/ancient_city/"
                        + path.substring("ancient_city/".length()) + ".nbt";
                placeTemplateAtOrigin(world, resource, x, y, z, rotation, chunkX, chunkZ,
                        element.processors, element.ignoreTemplateAir);
                break;
        }
    }

    /**
     * Constant answers for callers elsewhere. The second names the only feature that
     * placeOfficialElement acts on.
     */
    public static boolean usesOfficialJigsawProduction() { return true; }
    public static boolean supportsOfficialFeature(String feature) {
        return "minecraft:sculk_patch_ancient_city".equals(feature);
    }

    /**
     * Wraps StructurePlacement120's candidate chunk for a region, taken as x then z from the
     * returned array, using the ancient-city placement settings.
     */
    private static Candidate candidate(long seed, int regionX, int regionZ) {
        int[] point = StructurePlacement120.candidate(
                seed, regionX, regionZ, StructurePlacement120.ANCIENT_CITY);
        return new Candidate(point[0], point[1]);
    }

    /**
     * Centre-anchored template placement used by placeTemplate: the template's middle goes to
     * centerX and centerZ, whereas placeTemplateAtOrigin anchors the template at its origin
     * corner. absoluteResource chooses between a full resource path and a name inside the
     * ancient_city folder.
     */
    private static final class Piece {
        final String name; final int centerX; final int y; final int centerZ; final int rotation;
        final boolean absoluteResource;
        Piece(String name, int x, int y, int z, int rotation) { this(name, x, y, z, rotation, false); }
        Piece(String name, int x, int y, int z, int rotation, boolean absoluteResource) {
            this.name = name; this.centerX = x; this.y = y; this.centerZ = z; this.rotation = rotation;
            this.absoluteResource = absoluteResource;
        }

        /**
         * Writes only blocks inside the given 16x16 chunk column and at heights from 1 to below
         * world height, after a quick box test that skips templates far from the chunk. Jigsaw
         * blocks are replaced by their final_state, other states go through map, and nulls are
         * skipped. No processors run and no entities spawn on this path.
         */
        void place(World world, int chunkX, int chunkZ) {
            Template template = absoluteResource ? loadResource(name) : load(name);
            int minChunkX = chunkX << 4;
            int minChunkZ = chunkZ << 4;
            int maxChunkX = minChunkX + 15;
            int maxChunkZ = minChunkZ + 15;
            // Odd rotations swap the footprint, so a 5x9 template covers 9x5 after a 90 or 270
            // degree turn.
            int extentX = (rotation & 1) == 0 ? template.sizeX : template.sizeZ;
            int extentZ = (rotation & 1) == 0 ? template.sizeZ : template.sizeX;
            // Half-extents from integer division, with one extra block on the low side. For extent
            // 10 at centre 100, the test passes for any chunk overlapping 94 to 105, which covers
            // the 95 to 105 that the offsets can reach under any rotation.
            if (centerX + extentX / 2 < minChunkX || centerX - extentX / 2 - 1 > maxChunkX
                    || centerZ + extentZ / 2 < minChunkZ || centerZ - extentZ / 2 - 1 > maxChunkZ) return;
            for (BlockEntry entry : template.blocks) {
                // Entries whose palette index is out of range are skipped instead of failing.
                if (entry.state < 0 || entry.state >= template.palette.length) continue;
                State state = template.palette[entry.state];
                // Offsets are measured from the template middle using integer halves, rotated
                // about that middle, and then added to the centre.
                int[] point = rotatePoint(entry.x - template.sizeX / 2,
                        entry.z - template.sizeZ / 2, rotation);
                int wx = centerX + point[0], wy = y + entry.y, wz = centerZ + point[1];
                if (wx < minChunkX || wx > maxChunkX || wz < minChunkZ || wz > maxChunkZ
                        || wy < 1 || wy >= world.func_72940_L()) continue;
                Placed placed;
                // A jigsaw block is replaced by the block its final_state names; mapFinalState
                // keeps only the name of that state.
                if ("jigsaw".equals(path(state.name))) {
                    placed = mapFinalState(entry.finalState, rotation);
                } else {
                    placed = map(state, rotation);
                }
                if (placed == null) continue;
                // The block is set first, so the tile entity looked up by the following calls
                // belongs to the new block.
                world.func_147465_d(wx, wy, wz, placed.block, placed.meta, 2);
                VillagePoiData120.registerIfPoi(world, wx, wy, wz);
                applyPlacedData(world, placed, wx, wy, wz);
                boolean lootApplied = applyBlockEntityData(world, entry.blockData, wx, wy, wz);
                // Blocks.field_150486_ae is what map returns for chest. Such a chest falls back to
                // fillChest only when applyBlockEntityData reported no loot.
                if (placed.block == Blocks.field_150486_ae && !lootApplied) fillChest(world, wx, wy, wz);
            }
        }
    }

    /**
     * Fills an inventory only when all its slots are empty, so a stocked inventory is left alone.
     * Between 3 and 5 draws each pick a random slot and one of six stacks. The Random is seeded by
     * mix of the seed value XOR the position times three constants, so the same position in the
     * same world always gets the same contents.
     */
    private static void fillChest(World world, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof IInventory)) return;
        IInventory inventory = (IInventory)tile;
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            if (inventory.func_70301_a(slot) != null) return;
        }
        Random random = new Random(mix(world.func_72905_C()
                ^ (long)x * 341873128712L ^ (long)y * 42317861L ^ (long)z * 132897987541L));
        // Stack sizes are drawn while the array is built, in this order and before any slot
        // choice; for example, the first stack holds 1 to 3 items.
        ItemStack[] loot = {
                new ItemStack(Backport120Content.echoShard, 1 + random.nextInt(3)),
                new ItemStack(Backport120Content.discFragment5, 1 + random.nextInt(2)),
                new ItemStack(Items.field_151045_i, 1 + random.nextInt(2)),
                new ItemStack(Items.field_151043_k, 2 + random.nextInt(5)),
                new ItemStack(Items.field_151042_j, 3 + random.nextInt(7)),
                new ItemStack(Items.field_151122_aG, 1 + random.nextInt(3))
        };
        // nextInt(3) yields 0 to 2, giving 3, 4 or 5 draws. Each draw picks its slot from the
        // whole inventory size.
        int count = 3 + random.nextInt(3);
        for (int i = 0; i < count; i++) {
            inventory.func_70299_a(random.nextInt(inventory.func_70302_i_()),
                    loot[random.nextInt(loot.length)].func_77946_l());
        }
    }

    /**
     * Wraps the common path with two special cases. A chest whose template NBT names a bastion
     * loot table is swapped for a TileEntityBastionChest116 that reads the old tile's saved
     * compound, installed directly into the loaded chunk; if the chunk is not loaded this throws.
     * In a WorldProviderNether116 world, the tile's world reference is cleared while the data is
     * applied, then restored and the tile re-set at the position in a finally block, so an
     * exception still restores it.
     */
    static boolean applyBlockEntityData(World world, NBTTagCompound source, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (source != null && tile instanceof TileEntityChest
                && BastionLootCriterion116.isBastionTable(source.func_74779_i("LootTable"))
                && !(tile instanceof TileEntityBastionChest116)) {
            // Registration runs before the replacement tile is created.
            TileEntityBastionChest116.register();
            // The compound filled from the old tile is read into the new one, and that new tile is
            // what the rest of this method sees.
            NBTTagCompound existing = new NBTTagCompound();
            tile.func_145841_b(existing);
            tile = new TileEntityBastionChest116();
            tile.func_145839_a(existing);
            Chunk chunk = WorldSafety.getLoadedChunk(world, x >> 4, z >> 4);
            if (chunk == null) throw new IllegalStateException("Bastion chest outside resident structure slice");
            chunk.func_150812_a(x & 15, y, z & 15, tile);
            world.func_147448_a(Collections.singletonList(tile));
        }
        if (world.field_73011_w instanceof WorldProviderNether116 && tile != null) {
            World owner = tile.func_145831_w();
            tile.func_145834_a(null);
            try {
                return applyBlockEntityDataInternal(world, source, x, y, z);
            } finally {
                tile.func_145834_a(owner);
                world.func_147476_b(x, y, z, tile);
            }
        }
        return applyBlockEntityDataInternal(world, source, x, y, z);
    }

    /**
     * Returns true when the tile is an inventory with a supported loot table, whether it was
     * already stocked or has just been filled. Returns false for no NBT, no inventory, or any
     * other table, and callers then fall back to fillChest. The template NBT gets the world
     * position, loses its loot-table keys, and is loaded into the tile. A spawner accepts only one
     * entity id and throws for any other.
     */
    private static boolean applyBlockEntityDataInternal(World world, NBTTagCompound source, int x, int y, int z) {
        // No template NBT means nothing to apply and no loot handled.
        if (source == null) return false;
        String lootTable = source.func_74779_i("LootTable");
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile != null) {
            // Edits are made on the compound returned by func_74737_b, not on source; the loot
            // table name has already been read from source above.
            NBTTagCompound data = (NBTTagCompound)source.func_74737_b();
            data.func_74768_a("x", x); data.func_74768_a("y", y); data.func_74768_a("z", z);
            data.func_82580_o("LootTable"); data.func_82580_o("LootTableSeed");
            // The single accepted spawner entity is rewritten to the legacy EntityId string, and
            // the modern spawn keys are removed before loading.
            if (tile instanceof TileEntityMobSpawner) {
                String entity = data.func_74775_l("SpawnData").func_74775_l("entity").func_74779_i("id");
                if (!"minecraft:magma_cube".equals(entity)) {
                    throw new IllegalStateException("Unsupported structure spawner " + entity);
                }
                data.func_74778_a("EntityId", "LavaSlime");
                data.func_82580_o("SpawnData");
                data.func_82580_o("SpawnPotentials");
            }
            tile.func_145839_a(data);
            tile.func_70296_d();
        }
        // The table name decides the kind: village profile 1 to 5, the outpost table, the five
        // nether tables, or the two ancient-city tables.
        int villageProfile = villageLootProfile(lootTable);
        boolean outpost = "minecraft:chests/pillager_outpost".equals(lootTable);
        boolean nether = netherLootTable(lootTable);
        boolean ancient = "minecraft:chests/ancient_city".equals(lootTable)
                || "minecraft:chests/ancient_city_ice_box".equals(lootTable);
        // The && binds first: the result is false when the tile is not an inventory, or when the
        // table is none of the supported kinds.
        if (!(tile instanceof IInventory) || villageProfile == 0 && !outpost && !ancient && !nether) return false;
        IInventory inventory = (IInventory)tile;
        // Already stocked inventories count as handled and are never refilled.
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            if (inventory.func_70301_a(slot) != null) return true;
        }
        // With LootTableSeed absent or zero, the seed is mixed from the seed value, the position
        // and the table name's hash. Unseeded chests therefore repeat for the same table and
        // position but differ between tables.
        long tableSeed = source.func_150297_b("LootTableSeed", 99) ? source.func_74763_f("LootTableSeed") : 0L;
        Random random = new Random(tableSeed != 0L ? tableSeed : mix(world.func_72905_C()
                ^ (long)x * 341873128712L ^ (long)y * 42317861L ^ (long)z * 132897987541L
                ^ lootTable.hashCode()));
        // The whole fill is handed to VillageStructureLoot120, and then BastionLootCriterion116 is
        // shown the generated inventory.
        if (villageProfile != 0 || outpost || nether || ancient) {
            VillageStructureLoot120.fill(inventory, lootTable, random);
            BastionLootCriterion116.generated(inventory, lootTable);
            tile.func_70296_d();
            return true;
        }
        ItemStack[] choices = ancient ? ancientCityLoot() : outpost ? pillagerOutpostLoot() : villageLoot(villageProfile);
        int count = 3 + random.nextInt(4);
        for (int i = 0; i < count; i++) {
            ItemStack stack = choices[random.nextInt(choices.length)].func_77946_l();
            if (stack.func_77976_d() > 1) stack.field_77994_a = 1 + random.nextInt(Math.min(4, stack.func_77976_d()));
            int start = random.nextInt(inventory.func_70302_i_());
            for (int offset = 0; offset < inventory.func_70302_i_(); offset++) {
                int slot = (start + offset) % inventory.func_70302_i_();
                if (inventory.func_70301_a(slot) == null) { inventory.func_70299_a(slot, stack); break; }
            }
        }
        tile.func_70296_d();
        return true;
    }

    /**
     * Groups village chest tables into profiles by suffix, testing them in order. Any other
     * village table gets 5, and null or non-village tables get 0. For example,
     * minecraft:chests/village/village_weaponsmith gives 1, and
     * minecraft:chests/village/village_plains_house gives 5.
     */
    public static int villageLootProfile(String table) {
        if (table == null || !table.startsWith("minecraft:chests/village/")) return 0;
        if (table.endsWith("armorer") || table.endsWith("toolsmith")
                || table.endsWith("weaponsmith")) return 1;
        if (table.endsWith("temple") || table.endsWith("cartographer") || table.endsWith("mason")) return 2;
        if (table.endsWith("butcher") || table.endsWith("tannery") || table.endsWith("shepherd")) return 3;
        if (table.endsWith("fisher") || table.endsWith("fletcher")) return 4;
        return 5;
    }
    /**
     * Accepts exactly the tables that applyBlockEntityDataInternal fills, so callers can check
     * support before placing anything.
     */
    public static boolean supportsStructureLootTable(String table) {
        return netherLootTable(table) || villageLootProfile(table) != 0
                || "minecraft:chests/pillager_outpost".equals(table)
                || "minecraft:chests/ancient_city".equals(table)
                || "minecraft:chests/ancient_city_ice_box".equals(table);
    }
    private static boolean netherLootTable(String table) {
        return "minecraft:chests/ruined_portal".equals(table)
                || "minecraft:chests/bastion_bridge".equals(table)
                || "minecraft:chests/bastion_hoglin_stable".equals(table)
                || "minecraft:chests/bastion_other".equals(table)
                || "minecraft:chests/bastion_treasure".equals(table);
    }
    /**
     * When legacySingle is set, air and cave_air entries are skipped and the world keeps whatever
     * was there. With the flag clear, they go through map and overwrite the existing blocks.
     */
    public static boolean shouldIgnoreTemplateState(boolean legacySingle, String blockName) {
        String value = path(blockName);
        return legacySingle && ("air".equals(value) || "cave_air".equals(value));
    }
    /**
     * Fixed item choices per profile. Profiles 1 to 4 match villageLootProfile, and any other
     * value uses the default set.
     */
    private static ItemStack[] villageLoot(int profile) {
        switch (profile) {
            case 1:
                return new ItemStack[]{new ItemStack(Items.field_151042_j),
                        new ItemStack(Items.field_151043_k), new ItemStack(Items.field_151044_h),
                        new ItemStack(Items.field_151045_i), new ItemStack(Items.field_151025_P)};
            case 2:
                return new ItemStack[]{new ItemStack(Items.field_151122_aG),
                        new ItemStack(Items.field_151121_aF), new ItemStack(Items.field_151111_aL),
                        new ItemStack(Items.field_151166_bC), new ItemStack(Items.field_151025_P)};
            case 3:
                return new ItemStack[]{new ItemStack(Items.field_151116_aA),
                        new ItemStack(Items.field_151015_O), new ItemStack(Items.field_151034_e),
                        new ItemStack(Items.field_151166_bC), new ItemStack(Items.field_151025_P)};
            case 4:
                return new ItemStack[]{new ItemStack(Items.field_151008_G),
                        new ItemStack(Items.field_151032_g), new ItemStack(Items.field_151007_F),
                        new ItemStack(Items.field_151044_h), new ItemStack(Items.field_151025_P)};
            default:
                return new ItemStack[]{new ItemStack(Items.field_151015_O),
                        new ItemStack(Items.field_151025_P), new ItemStack(Items.field_151034_e),
                        new ItemStack(Items.field_151166_bC), new ItemStack(Items.field_151174_bG)};
        }
    }
    private static ItemStack[] pillagerOutpostLoot() {
        return new ItemStack[]{new ItemStack(Items.field_151032_g),
                new ItemStack(Items.field_151007_F), new ItemStack(Blocks.field_150479_bC),
                new ItemStack(Items.field_151042_j), new ItemStack(Items.field_151015_O),
                new ItemStack(Items.field_151172_bF), new ItemStack(Items.field_151174_bG),
                new ItemStack(Items.field_151062_by), new ItemStack(Items.field_151166_bC)};
    }

    private static ItemStack[] ancientCityLoot() {
        return new ItemStack[] {
                new ItemStack(Backport120Content.echoShard),
                new ItemStack(Backport120Content.discFragment5),
                new ItemStack(Items.field_151122_aG), new ItemStack(Items.field_151045_i),
                new ItemStack(Items.field_151012_L), new ItemStack(Items.field_151173_ae),
                new ItemStack(Items.field_151153_ao), new ItemStack(Items.field_151043_k),
                new ItemStack(Items.field_151057_cb), new ItemStack(Items.field_151141_av),
                new ItemStack(Items.field_151058_ca), new ItemStack(Items.field_151103_aS),
                new ItemStack(Items.field_151126_ay),
                new ItemStack(Items.field_151068_bn, 1, 8193)
        };
    }

    /**
     * Computes an FNV-1a style 64-bit hash over the block-entity entries of every cached village
     * template. Resources are visited in sorted order, so the result does not depend on HashMap
     * order. Each entry with NBT adds its resource hash and position, plus its loot table when one
     * is set, and an unknown village table throws. Only templates already loaded into CACHE are
     * seen.
     */
    public static long villageBlockEntityFingerprint() {
        List<String> resources = new ArrayList<String>();
        for (String resource : CACHE.keySet()) {
            if (resource.contains("/structures/village_1_20/")) resources.add(resource);
        }
        Collections.sort(resources);
        long hash = 0xcbf29ce484222325L;
        int dataCount = 0;
        int lootCount = 0;
        for (String resource : resources) {
            Template template = CACHE.get(resource);
            for (BlockEntry entry : template.blocks) {
                if (entry.blockData == null) continue;
                dataCount++;
                String table = entry.blockData.func_74779_i("LootTable");
                hash = (hash ^ resource.hashCode()) * 1099511628211L;
                hash = (hash ^ entry.x) * 1099511628211L;
                hash = (hash ^ entry.y) * 1099511628211L;
                hash = (hash ^ entry.z) * 1099511628211L;
                // A zero-length table string adds only the entry's position and does not count as
                // loot.
                if (table.length() > 0) {
                    lootCount++;
                    if (villageLootProfile(table) == 0) {
                        throw new IllegalStateException("Unsupported village loot table "
                                + table + " in " + resource);
                    }
                    hash = (hash ^ table.hashCode()) * 1099511628211L;
                }
            }
        }
        // Either count being zero throws, and that also happens when no village template is cached
        // yet.
        if (dataCount == 0 || lootCount == 0) {
            throw new IllegalStateException("Village block-entity NBT was not retained");
        }
        hash = (hash ^ dataCount) * 1099511628211L;
        return (hash ^ lootCount) * 1099511628211L;
    }

    /**
     * Maps a jigsaw's final_state by block name alone, because the bracketed properties are cut
     * off. For example, minecraft:oak_stairs[facing=east] loses its facing and gets stair metadata
     * 3. Null, empty or structure_void returns null, and the jigsaw position is left untouched.
     */
    private static Placed mapFinalState(String finalState, int rotation) {
        if (finalState == null || finalState.length() == 0
                || "minecraft:structure_void".equals(finalState)) return null;
        int bracket = finalState.indexOf('[');
        String name = bracket < 0 ? finalState : finalState.substring(0, bracket);
        return map(new State(name, new HashMap<String, String>()), rotation);
    }

    /**
     * Translates one template state into a legacy block and metadata. The path, with the minecraft
     * namespace removed, is tested against a long ordered chain where the first match wins, so
     * order matters wherever tests overlap. For example, _glazed_terracotta is tested before
     * _terracotta, _wall_sign before _sign, and _stained_glass_pane before _stained_glass. Facings
     * and axes are rotated through helper methods, and null means the state is not placed.
     */
    private static Placed map(State state, int rotation) {
        final String p = path(state.name);
        // Blackstone families are tried first, building names like X_stairs, X_slab and X_wall
        // from each family's name. A wall gets metadata 1 when it is waterlogged.
        for (BlackstoneShapes116.Family family : BlackstoneShapes116.FAMILIES) {
            if ((family.name + "_stairs").equals(p)) return stair(family.stairs, state, rotation);
            if ((family.name + "_slab").equals(p)) return slab(family.slab, family.doubleSlab, state);
            if ((family.name + "_wall").equals(p)) {
                return new Placed(family.wall, on(state, "waterlogged") ? 1 : 0);
            }
        }
        // axisMeta with base 0 turns the axis into a horizontal flag that follows the rotation.
        if ("basalt".equals(p)) return new Placed(EtFVanillaGapContent120.basalt,
                axisMeta(0, state.get("axis"), rotation));
        if ("blackstone".equals(p)) return placed(EtFVanillaGapContent120.blackstone);
        if ("polished_blackstone".equals(p))
            return placed(EtFVanillaGapContent120.polishedBlackstone);
        if ("polished_blackstone_bricks".equals(p))
            return placed(EtFVanillaGapContent120.polishedBlackstoneBricks);
        if ("cracked_polished_blackstone_bricks".equals(p))
            return placed(EtFVanillaGapContent120.crackedPolishedBlackstoneBricks);
        if ("chiseled_polished_blackstone".equals(p))
            return placed(EtFVanillaGapContent120.chiseledPolishedBlackstone);
        if ("gilded_blackstone".equals(p)) return placed(EtFVanillaGapContent120.gildedBlackstone);
        if ("chain".equals(p)) return new Placed(Backport120Content.chainBlock,
                axisMeta(0, state.get("axis"), rotation) | (on(state, "waterlogged") ? 1 : 0));
        if ("netherrack".equals(p)) return placed(Blocks.field_150424_aL);
        if ("glowstone".equals(p)) return placed(Blocks.field_150426_aN);
        if ("gold_block".equals(p)) return placed(Blocks.field_150340_R);
        if ("quartz_block".equals(p)) return placed(Blocks.field_150371_ca);
        if ("magma_block".equals(p)) return placed(FrostburnContent.magmaBlock);
        // Ages and levels are clamped to the legacy range, and a missing or unparsable value
        // becomes 0.
        if ("nether_wart".equals(p)) return new Placed(Blocks.field_150388_bm,
                propertyInt(state, "age", 0, 3, 0));
        if ("fire".equals(p)) return new Placed(Blocks.field_150480_ab,
                propertyInt(state, "age", 0, 15, 0));
        if ("spawner".equals(p)) return placed(Blocks.field_150474_ac);
        if ("obsidian".equals(p)) return placed(Blocks.field_150343_Z);
        if ("crying_obsidian".equals(p)) return placed(EtFVanillaGapContent120.cryingObsidian);
        // Any path listed in VillageBuildingContent114.SHAPES beats every later test. Its kind
        // picks stair or slab handling, and otherwise the plain block is used.
        VillageBuildingContent114.Shape shape = VillageBuildingContent114.SHAPES.get(p);
        if (shape != null) {
            if (shape.kind.equals("stairs")) return stair(shape.block, state, rotation);
            if (shape.kind.equals("slab")) return slab(shape.block, shape.doubleSlab, state);
            return placed(shape.block);
        }
        if ("smooth_red_sandstone".equals(p))
            return placed(EtFVanillaGapContent120.smoothRedSandstone);
        if ("smooth_quartz".equals(p)) return placed(EtFVanillaGapContent120.smoothQuartz);
        // Both air paths map to field_150350_a and overwrite what was there. Placement skips them
        // only when shouldIgnoreTemplateState says so.
        if ("air".equals(p) || "cave_air".equals(p)) return new Placed(Blocks.field_150350_a, 0);
        // Both return null and are skipped at placement; jigsaw blocks are resolved through their
        // final_state instead.
        if ("structure_void".equals(p) || "jigsaw".equals(p)) return null;
        if ("glass".equals(p)) return placed(Blocks.field_150359_w);
        if ("glass_pane".equals(p)) return placed(Blocks.field_150410_aZ);
        if ("packed_ice".equals(p)) return placed(Blocks.field_150403_cj);
        if ("ice".equals(p)) return placed(Blocks.field_150432_aD);
        if ("snow".equals(p)) return placed(Blocks.field_150431_aC);
        if ("snow_block".equals(p)) return placed(Blocks.field_150433_aE);
        if ("dirt".equals(p)) return placed(Blocks.field_150346_d);
        if ("soul_sand".equals(p)) return placed(Blocks.field_150425_aM);
        if ("soul_soil".equals(p)) return placed(EtFVanillaGapContent120.soulSoil);
        if ("bone_block".equals(p)) return placed(FrostburnContent.boneBlock);
        if ("water".equals(p)) return new Placed(Blocks.field_150355_j,
                propertyInt(state, "level", 0, 15, 0));
        if ("lava".equals(p)) return new Placed(Blocks.field_150353_l,
                propertyInt(state, "level", 0, 15, 0));
        if ("iron_bars".equals(p)) return placed(Blocks.field_150411_aY);
        if ("redstone_block".equals(p)) return placed(Blocks.field_150451_bX);
        if ("redstone_lamp".equals(p))
            return placed(on(state, "lit") ? Blocks.field_150374_bv : Blocks.field_150379_bu);
        if ("torch".equals(p)) return new Placed(Blocks.field_150478_aa, 5);
        if ("wall_torch".equals(p)) return new Placed(Blocks.field_150478_aa, wallAttachment(state, rotation));
        if ("lever".equals(p)) return new Placed(Blocks.field_150442_at, leverStateMeta(state, rotation));
        if ("grass".equals(p)) return new Placed(Blocks.field_150329_H, 1);
        if ("tall_grass".equals(p))
            return new Placed(Blocks.field_150398_cm, "upper".equals(state.get("half")) ? 10 : 2);
        if ("fern".equals(p)) return new Placed(Blocks.field_150329_H, 2);
        // Pickle counts 1 to 4 become metadata 8 to 11 on marinePlant, so 3 pickles give 8 + 2 =
        // 10. Out-of-range counts are clamped.
        if ("sea_pickle".equals(p)) {
            int count = parseInt(state.get("pickles"), 1);
            return new Placed(OceanContent.marinePlant, 8 + Math.max(0, Math.min(3, count - 1)));
        }
        if ("large_fern".equals(p))
            return new Placed(Blocks.field_150398_cm, "upper".equals(state.get("half")) ? 11 : 3);
        if ("dead_bush".equals(p)) return placed(Blocks.field_150330_I);
        if ("cactus".equals(p)) return new Placed(Blocks.field_150434_aF, propertyInt(state, "age", 0, 15, 0));
        if ("sugar_cane".equals(p)) return new Placed(Blocks.field_150436_aH, propertyInt(state, "age", 0, 15, 0));
        if ("cobweb".equals(p)) return placed(Blocks.field_150321_G);
        if ("vine".equals(p)) return new Placed(Blocks.field_150395_bd, vineMeta(state, rotation));
        if ("bookshelf".equals(p)) return placed(Blocks.field_150342_X);

        // Potted names are resolved before the bare plant names below. A potted_ name with an
        // unlisted plant falls through to the later tests with its full path.
        Placed potted = pottedPlant(p);
        if (potted != null) return potted;
        if ("dandelion".equals(p)) return placed(Blocks.field_150327_N);
        if ("poppy".equals(p)) return new Placed(Blocks.field_150328_O, 0);
        if ("pumpkin".equals(p)) return placed(Blocks.field_150423_aK);
        if ("carved_pumpkin".equals(p)) return new Placed(Blocks.field_150423_aK, pumpkinMeta(state, rotation));
        if ("melon".equals(p)) return placed(Blocks.field_150440_ba);
        if ("blue_orchid".equals(p)) return new Placed(Blocks.field_150328_O, 1);
        if ("cornflower".equals(p)) return placed(Backport120Content.cornflower);
        if ("allium".equals(p)) return new Placed(Blocks.field_150328_O, 2);
        if ("azure_bluet".equals(p)) return new Placed(Blocks.field_150328_O, 3);
        if ("lily_of_the_valley".equals(p)) return placed(Backport120Content.lilyOfTheValley);
        if ("red_tulip".equals(p)) return new Placed(Blocks.field_150328_O, 4);
        if ("orange_tulip".equals(p)) return new Placed(Blocks.field_150328_O, 5);
        if ("white_tulip".equals(p)) return new Placed(Blocks.field_150328_O, 6);
        if ("pink_tulip".equals(p)) return new Placed(Blocks.field_150328_O, 7);
        if ("oxeye_daisy".equals(p)) return new Placed(Blocks.field_150328_O, 8);
        if ("oak_leaves".equals(p)) return new Placed(Blocks.field_150362_t, 0);
        // Sapling metadata reuses woodVariant by turning birch_sapling into birch_log, which gives
        // 2. An unknown wood prefix falls through to later tests.
        if (p.endsWith("_sapling")) {
            int wood = woodVariant(p.substring(0, p.length() - 8) + "_log");
            if (wood >= 0) return new Placed(Blocks.field_150345_g, wood);
        }
        if ("spruce_leaves".equals(p)) return new Placed(Blocks.field_150362_t, 1);
        if ("birch_leaves".equals(p)) return new Placed(Blocks.field_150362_t, 2);
        if ("jungle_leaves".equals(p)) return new Placed(Blocks.field_150362_t, 3);
        if ("acacia_leaves".equals(p)) return new Placed(Blocks.field_150361_u, 0);
        if ("dark_oak_leaves".equals(p)) return new Placed(Blocks.field_150361_u, 1);
        if ("terracotta".equals(p)) return placed(Blocks.field_150405_ch);
        // The colour index picks one block from the array, and the rotated facing becomes
        // repeaterMeta's 0 to 3. An unknown colour picks index 0.
        if (p.endsWith("_glazed_terracotta")) return new Placed(Backport120Content.glazedTerracotta[
                colorMeta(p.substring(0, p.length() - "_glazed_terracotta".length()))],
                repeaterMeta(state, rotation));
        // The substring removes the 11-character _terracotta suffix: red_terracotta gives red,
        // which is colour 14.
        if (p.endsWith("_terracotta"))
            return new Placed(Blocks.field_150406_ce, colorMeta(p.substring(0, p.length() - 11)));
        if ("stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 0);
        if ("mossy_stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 1);
        if ("cracked_stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 2);
        if ("chiseled_stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 3);
        // granite through polished_andesite become metadata 0 to 5 on BountifulContent.stone.
        int modernStone = modernStoneMeta(p);
        if (modernStone >= 0) return new Placed(BountifulContent.stone, modernStone);
        // Families without a wall block skip the wall test, so their _wall name continues down the
        // chain.
        for (ModernStoneShapes120.Family family : ModernStoneShapes120.FAMILIES) {
            if (p.equals(family.name + "_stairs")) return stair(family.stairs, state, rotation);
            if (p.equals(family.name + "_slab")) return slab(family.slab, family.doubleSlab, state);
            if (family.wall != null && p.equals(family.name + "_wall")) return placed(family.wall);
        }
        if ("stone_button".equals(p))
            return new Placed(Blocks.field_150430_aB, wallAttachment(state, rotation)
                    | (on(state, "powered") ? 8 : 0));
        if ("barrel".equals(p)) return new Placed(VillagePillageContent.barrel, horizontalMeta(state, rotation));

        if ("deepslate".equals(p)) return placed(Backport120Content.deepslate);
        if ("cobbled_deepslate".equals(p)) return placed(Backport120Content.cobbledDeepslate);
        if ("polished_deepslate".equals(p)) return placed(Backport120Content.polishedDeepslate);
        if ("chiseled_deepslate".equals(p)) return placed(Backport120Content.chiseledDeepslate);
        if ("deepslate_bricks".equals(p)) return placed(Backport120Content.deepslateBricks);
        if ("cracked_deepslate_bricks".equals(p)) return placed(Backport120Content.crackedDeepslateBricks);
        if ("deepslate_tiles".equals(p)) return placed(Backport120Content.deepslateTiles);
        if ("cracked_deepslate_tiles".equals(p)) return placed(Backport120Content.crackedDeepslateTiles);
        if ("reinforced_deepslate".equals(p)) return placed(Backport120Content.reinforcedDeepslate);
        if ("smooth_basalt".equals(p)) return placed(Backport120Content.smoothBasalt);
        if ("polished_basalt".equals(p)) return new Placed(Backport120Content.polishedBasalt,
                axisMeta(0, state.get("axis"), rotation));
        if ("blue_ice".equals(p)) return placed(Backport120Content.blueIce);
        if ("sculk_sensor".equals(p)) return placed(Backport120Content.sculkSensor);
        if ("soul_fire".equals(p)) return placed(Backport120Content.soulFire);
        // BlockBackport120Candle.metadata packs the candle count and lit flag, and a missing count
        // counts as 1. Only the plain and white candles are handled here.
        if ("candle".equals(p) || "white_candle".equals(p)) {
            return new Placed("white_candle".equals(p)
                    ? Backport120Content.whiteCandle : Backport120Content.candle,
                    BlockBackport120Candle.metadata(parseInt(state.get("candles"), 1),
                            "true".equals(state.get("lit"))));
        }

        if ("cobbled_deepslate_stairs".equals(p))
            return stair(Backport120Content.cobbledDeepslateStairs, state, rotation);
        if ("polished_deepslate_stairs".equals(p))
            return stair(Backport120Content.polishedDeepslateStairs, state, rotation);
        if ("deepslate_brick_stairs".equals(p))
            return stair(Backport120Content.deepslateBrickStairs, state, rotation);
        if ("deepslate_tile_stairs".equals(p))
            return stair(Backport120Content.deepslateTileStairs, state, rotation);
        if ("cobbled_deepslate_slab".equals(p))
            return slab(Backport120Content.cobbledDeepslateSlab,
                    Backport120Content.doubleCobbledDeepslateSlab, state);
        if ("polished_deepslate_slab".equals(p))
            return slab(Backport120Content.polishedDeepslateSlab,
                    Backport120Content.doublePolishedDeepslateSlab, state);
        if ("deepslate_brick_slab".equals(p))
            return slab(Backport120Content.deepslateBrickSlab,
                    Backport120Content.doubleDeepslateBrickSlab, state);
        if ("deepslate_tile_slab".equals(p))
            return slab(Backport120Content.deepslateTileSlab,
                    Backport120Content.doubleDeepslateTileSlab, state);
        if ("cobbled_deepslate_wall".equals(p))
            return placed(Backport120Content.cobbledDeepslateWall);
        if ("polished_deepslate_wall".equals(p))
            return placed(Backport120Content.polishedDeepslateWall);
        if ("deepslate_brick_wall".equals(p))
            return placed(Backport120Content.deepslateBrickWall);
        if ("deepslate_tile_wall".equals(p))
            return placed(Backport120Content.deepslateTileWall);

        if ("grass_block".equals(p)) return placed(Blocks.field_150349_c);
        if ("stone".equals(p)) return placed(Blocks.field_150348_b);
        if ("cobblestone".equals(p)) return placed(Blocks.field_150347_e);
        if ("cobblestone_stairs".equals(p)) return stair(Blocks.field_150446_ar, state, rotation);
        if ("mossy_cobblestone".equals(p)) return placed(Blocks.field_150341_Y);
        if ("mossy_cobblestone_stairs".equals(p))
            return stair(Backport120Content.mossyCobblestoneStairs, state, rotation);
        if ("mossy_cobblestone_slab".equals(p))
            return slab(Backport120Content.mossyCobblestoneSlab,
                    Backport120Content.doubleMossyCobblestoneSlab, state);
        if ("gravel".equals(p)) return placed(Blocks.field_150351_n);
        if ("mud".equals(p)) return placed(Backport120Content.mud);
        if ("mud_bricks".equals(p)) return placed(Backport120Content.mudBricks);
        if ("mud_brick_stairs".equals(p))
            return stair(Backport120Content.mudBrickStairs, state, rotation);
        if ("mud_brick_slab".equals(p))
            return slab(Backport120Content.mudBrickSlab, Backport120Content.doubleMudBrickSlab, state);
        if ("mud_brick_wall".equals(p)) return placed(Backport120Content.mudBrickWall);
        if ("packed_mud".equals(p)) return placed(Backport120Content.packedMud);
        if ("suspicious_gravel".equals(p)) return placed(Backport120Content.suspiciousGravel);
        if ("sand".equals(p)) return new Placed(Blocks.field_150354_m,
                "red_sand".equals(state.get("type")) ? 1 : 0);
        if ("clay".equals(p)) return placed(Blocks.field_150435_aG);
        if ("bricks".equals(p)) return placed(Blocks.field_150336_V);
        if ("brick_stairs".equals(p)) return stair(Blocks.field_150389_bf, state, rotation);
        if ("brick_wall".equals(p)) return placed(Blocks.field_150463_bK);
        if ("coal_block".equals(p)) return placed(Blocks.field_150402_ci);
        if ("damaged_anvil".equals(p)) return new Placed(Blocks.field_150467_bQ, horizontalMeta(state, rotation) | 8);
        if ("farmland".equals(p)) return new Placed(Blocks.field_150458_ak, propertyInt(state, "moisture", 0, 7, 0));
        if ("wheat".equals(p)) return new Placed(Blocks.field_150464_aj, Math.max(0, Math.min(7, parseInt(state.get("age"), 0))));
        if ("carrots".equals(p)) return new Placed(Blocks.field_150459_bM, Math.max(0, Math.min(7, parseInt(state.get("age"), 0))));
        if ("potatoes".equals(p)) return new Placed(Blocks.field_150469_bN, Math.max(0, Math.min(7, parseInt(state.get("age"), 0))));
        // The age is doubled and capped at 7, so modern ages 0 to 3 become 0, 2, 4 and 6.
        if ("beetroots".equals(p)) return new Placed(CombatContent.beetrootCrop, Math.max(0, Math.min(7, parseInt(state.get("age"), 0) * 2)));
        if ("melon_stem".equals(p) || "pumpkin_stem".equals(p)) return new Placed(
                "melon_stem".equals(p) ? Blocks.field_150394_bc : Blocks.field_150393_bb, Math.max(0, Math.min(7, parseInt(state.get("age"), 0))));
        if ("dirt_path".equals(p)) return placed(EtFVanillaGapContent120.dirtPath);
        if ("coarse_dirt".equals(p)) return placed(BountifulContent.coarseDirt);
        if ("smooth_stone".equals(p)) return placed(EtFVanillaGapContent120.smoothStone);
        // These two names are caught before legacyStoneSlabMeta and always get variant 0. type top
        // adds 8, and type double picks the full block with metadata 0.
        if ("smooth_stone_slab".equals(p) || "stone_slab".equals(p))
            return new Placed("double".equals(state.get("type")) ? Blocks.field_150334_T : Blocks.field_150333_U,
                    "top".equals(state.get("type")) ? 8 : 0);
        // The index in legacyStoneSlabMeta's list is the legacy variant. For example, brick_slab
        // with type top gives 4 | 8 = 12.
        int legacySlab = legacyStoneSlabMeta(p);
        if (legacySlab >= 0)
            return new Placed("double".equals(state.get("type")) ? Blocks.field_150334_T : Blocks.field_150333_U,
                    legacySlab | (("top".equals(state.get("type")) ? 8 : 0)));
        if ("sandstone".equals(p)) return new Placed(Blocks.field_150322_A, 0);
        if ("chiseled_sandstone".equals(p)) return new Placed(Blocks.field_150322_A, 1);
        if ("cut_sandstone".equals(p)) return new Placed(Blocks.field_150322_A, 2);
        if ("smooth_sandstone".equals(p)) return placed(EtFVanillaGapContent120.smoothSandstone);
        if ("smooth_sandstone_stairs".equals(p))
            return stair(EtFVanillaGapContent120.smoothSandstoneStairs, state, rotation);
        if ("smooth_sandstone_slab".equals(p))
            return slab(EtFVanillaGapContent120.smoothSandstoneSlab,
                    EtFVanillaGapContent120.doubleSmoothSandstoneSlab, state);
        if ("sandstone_stairs".equals(p)) return stair(Blocks.field_150372_bz, state, rotation);
        if ("sandstone_slab".equals(p)) return new Placed(
                "double".equals(state.get("type")) ? Blocks.field_150334_T : Blocks.field_150333_U,
                1 | (("top".equals(state.get("type")) ? 8 : 0)));
        if ("red_sandstone".equals(p)) return new Placed(BountifulContent.redSandstone, 0);
        if ("chiseled_red_sandstone".equals(p)) return new Placed(BountifulContent.redSandstone, 1);
        if ("cut_red_sandstone".equals(p) || "smooth_red_sandstone".equals(p))
            return new Placed(BountifulContent.redSandstone, 2);
        if ("red_sandstone_stairs".equals(p) || "smooth_red_sandstone_stairs".equals(p))
            return stair(BountifulContent.redSandstoneStairs, state, rotation);
        if ("red_sandstone_slab".equals(p) || "smooth_red_sandstone_slab".equals(p))
            return new Placed("double".equals(state.get("type"))
                    ? BountifulContent.doubleRedSandstoneSlab : BountifulContent.redSandstoneSlab,
                    "top".equals(state.get("type")) ? 8 : 0);

        // Stripped logs are resolved before the generic wood tests. woodVariant ignores the
        // stripped_ prefix, so stripped_oak_log would otherwise be handled as an ordinary oak log.
        Placed stripped = strippedWood(p, state, rotation);
        if (stripped != null) return stripped;

        // woodVariant gives 0 to 5 for oak, spruce, birch, jungle, acacia and dark_oak by prefix.
        // Each later test pairs it with a suffix, so spruce_planks gives metadata 1 and
        // spruce_door picks BountifulContent.woodDoors[0].
        int wood = woodVariant(p);
        if (wood >= 0 && p.endsWith("_planks")) return new Placed(Blocks.field_150344_f, wood);
        if (wood >= 0 && (p.endsWith("_log") || p.endsWith("_wood")))
            return woodLog(wood, state, rotation);
        if (wood >= 0 && p.endsWith("_stairs"))
            return stair(woodStairs(wood), state, rotation);
        // Wooden slabs keep the wood variant in the low bits and add 8 for the top half, so a
        // birch top slab gives 2 | 8 = 10.
        if (wood >= 0 && p.endsWith("_slab"))
            return new Placed("double".equals(state.get("type")) ? Blocks.field_150373_bw : Blocks.field_150376_bx,
                    wood | ("top".equals(state.get("type")) ? 8 : 0));
        // Oak, variant 0, uses the vanilla block, and every other wood indexes the
        // BountifulContent arrays at wood - 1.
        if (wood >= 0 && p.endsWith("_fence")) return placed(wood == 0 ? Blocks.field_150422_aJ : BountifulContent.woodFences[wood - 1]);
        if (wood >= 0 && p.endsWith("_fence_gate")) return new Placed(
                wood == 0 ? Blocks.field_150396_be : BountifulContent.woodFenceGates[wood - 1],
                pumpkinMeta(state, rotation) | (on(state, "open") ? 4 : 0));
        if (wood >= 0 && p.endsWith("_door"))
            return new Placed(wood == 0 ? Blocks.field_150466_ao : BountifulContent.woodDoors[wood - 1], doorMeta(state, rotation));
        // Every wooden trapdoor maps to the same field_150415_aT block, so the wood type is not
        // carried over.
        if (wood >= 0 && p.endsWith("_trapdoor")) return new Placed(Blocks.field_150415_aT, trapdoorMeta(state, rotation));
        if (wood >= 0 && p.endsWith("_wall_sign")) return new Placed(wood == 0
                ? Blocks.field_150444_as : VillageSigns114.WALL[wood - 1], chestMeta(rotateFacing(state.get("facing"), rotation)));
        // Standing sign rotation 0 to 15 advances four steps per quarter turn and wraps, so
        // rotation 14 turned once gives (14 + 4) & 15 = 2.
        if (wood >= 0 && p.endsWith("_sign")) return new Placed(wood == 0
                ? Blocks.field_150472_an : VillageSigns114.STANDING[wood - 1], (parseInt(state.get("rotation"), 0) + rotation * 4) & 15);
        // A plain bed uses red, and otherwise the colour prefix is passed to coloredBed as text.
        if (p.endsWith("_bed") || "bed".equals(p)) return new Placed(VillagePillageContent.coloredBed(
                p.endsWith("_bed") ? p.substring(0, p.length() - 4) : "red"), bedMeta(state, rotation));

        // hanging sets bit 1 and waterlogged sets bit 2, so a hanging waterlogged lantern has
        // metadata 3.
        if ("lantern".equals(p)) return new Placed(VillagePillageContent.lantern, (on(state, "hanging") ? 1 : 0)
                | (on(state, "waterlogged") ? 2 : 0));
        if ("soul_lantern".equals(p)) return new Placed(EtFVanillaGapContent120.soulLantern,
                (on(state, "hanging") ? 1 : 0) | (on(state, "waterlogged") ? 2 : 0));
        if ("bell".equals(p)) return new Placed(VillagePillageContent.bell, bellMeta(state, rotation));
        if ("grindstone".equals(p)) return new Placed(VillagePillageContent.grindstone, grindstoneMeta(state, rotation));
        if ("blast_furnace".equals(p)) return new Placed(VillagePillageContent.blastFurnace, horizontalMeta(state, rotation));
        if ("smoker".equals(p)) return new Placed(VillagePillageContent.smoker, horizontalMeta(state, rotation));
        if ("composter".equals(p)) return new Placed(VillagePillageContent.composter, propertyInt(state, "level", 0, 8, 0));
        if ("cauldron".equals(p)) return new Placed(Blocks.field_150383_bp, 0);
        if ("water_cauldron".equals(p)) return new Placed(Blocks.field_150383_bp, Math.max(1, Math.min(3, parseInt(state.get("level"), 3))));
        if ("lectern".equals(p)) return new Placed(VillagePillageContent.lectern, horizontalMeta(state, rotation));
        if ("cartography_table".equals(p)) return new Placed(VillagePillageContent.cartographyTable, horizontalMeta(state, rotation));
        if ("fletching_table".equals(p)) return new Placed(VillagePillageContent.fletchingTable, horizontalMeta(state, rotation));
        if ("smithing_table".equals(p)) return new Placed(VillagePillageContent.smithingTable, horizontalMeta(state, rotation));
        if ("loom".equals(p)) return new Placed(VillagePillageContent.loom, horizontalMeta(state, rotation));
        if ("stonecutter".equals(p)) return new Placed(VillagePillageContent.stonecutter, horizontalMeta(state, rotation));

        if ("target".equals(p)) return placed(EtFVanillaGapContent120.target);
        if ("crafting_table".equals(p)) return placed(Blocks.field_150462_ai);
        // The ternary checks waterlogged first, so a waterlogged campfire gets 8 and never the lit
        // bit 4.
        if ("campfire".equals(p)) return new Placed(VillagePillageContent.campfire,
                pumpkinMeta(state, rotation) | (on(state, "waterlogged") ? 8 : on(state, "lit") ? 4 : 0));
        if ("cobblestone_wall".equals(p)) return placed(Blocks.field_150463_bK);
        if ("mossy_cobblestone_wall".equals(p)) return new Placed(Blocks.field_150463_bK, 1);
        if ("sandstone_wall".equals(p) || "red_sandstone_wall".equals(p)) return placed(Blocks.field_150463_bK);
        if ("hay_block".equals(p)) return new Placed(Blocks.field_150407_cf, axisMeta(0, state.get("axis"), rotation));
        if ("dark_oak_planks".equals(p)) return new Placed(Blocks.field_150344_f, 5);
        if ("dark_oak_log".equals(p)) return new Placed(Blocks.field_150363_s, axisMeta(1, state.get("axis"), rotation));
        if ("dark_oak_fence".equals(p)) return placed(BountifulContent.woodFences[4]);
        if (p.endsWith("_wool")) return new Placed(Blocks.field_150325_L, colorMeta(p.substring(0, p.length() - 5)));
        if (p.endsWith("_carpet")) return new Placed(Blocks.field_150404_cg, colorMeta(p.substring(0, p.length() - 7)));
        if (p.endsWith("_stained_glass_pane")) return new Placed(Blocks.field_150397_co, colorMeta(p.substring(0, p.length() - 19)));
        if (p.endsWith("_stained_glass")) return new Placed(Blocks.field_150399_cn, colorMeta(p.substring(0, p.length() - 14)));
        // bannerBase stores 15 minus the colour index, so white gives 15 and black gives 0.
        // applyPlacedData writes this value to the banner tile after placement.
        if (p.endsWith("_wall_banner")) return new Placed(BountifulContent.wallBanner,
                chestMeta(rotateFacing(state.get("facing"), rotation)), bannerBase(p.substring(0, p.length() - 12)));
        // A missing rotation makes Integer.parseInt throw NumberFormatException, which is caught
        // and leaves the rotation at 0.
        if (p.endsWith("_banner")) {
            int bannerRotation = 0;
            try { bannerRotation = Integer.parseInt(state.get("rotation")); } catch (NumberFormatException ignored) {}
            return new Placed(BountifulContent.standingBanner,
                    (bannerRotation + rotation * 4) & 15, bannerBase(p.substring(0, p.length() - 7)));
        }
        if ("chest".equals(p)) return new Placed(Blocks.field_150486_ae, chestMeta(rotateFacing(state.get("facing"), rotation)));
        if ("ladder".equals(p)) return new Placed(Blocks.field_150468_ap, chestMeta(rotateFacing(state.get("facing"), rotation)));
        if ("furnace".equals(p)) return new Placed(on(state, "lit")
                ? Blocks.field_150470_am : Blocks.field_150460_al, chestMeta(rotateFacing(state.get("facing"), rotation)));
        if ("brewing_stand".equals(p)) return placed(Blocks.field_150382_bo);
        if ("iron_trapdoor".equals(p)) return new Placed(BountifulContent.ironTrapdoor, trapdoorMeta(state, rotation));
        if ("skeleton_skull".equals(p)) return new Placed(Blocks.field_150465_bP, 0);
        if ("note_block".equals(p)) return placed(Blocks.field_150323_B);
        if ("redstone_wire".equals(p)) return new Placed(Blocks.field_150488_af, propertyInt(state, "power", 0, 15, 0));
        if ("redstone_wall_torch".equals(p) || "redstone_torch".equals(p)) {
            return new Placed("false".equals(state.get("lit"))
                    ? Blocks.field_150437_az : Blocks.field_150429_aA,
                    "redstone_wall_torch".equals(p) ? wallAttachment(state, rotation) : 5);
        }
        // A delay of 1 to 4 is stored as 0 to 3 in bits 2 and 3. A south-facing repeater with
        // delay 3 at rotation 0 gives 0 | (2 << 2) = 8.
        if ("repeater".equals(p)) return new Placed(on(state, "powered") ? Blocks.field_150416_aS : Blocks.field_150413_aR,
                pumpkinMeta(state, rotation) | ((propertyInt(state, "delay", 1, 4, 1) - 1) << 2));
        if ("comparator".equals(p)) return new Placed(Blocks.field_150441_bU, pumpkinMeta(state, rotation)
                | ("subtract".equals(state.get("mode")) ? 4 : 0) | (on(state, "powered") ? 8 : 0));
        // extended adds 8 on top of the six-way facing from pistonMeta.
        if ("sticky_piston".equals(p) || "piston".equals(p))
            return new Placed("sticky_piston".equals(p) ? Blocks.field_150320_F : Blocks.field_150331_J,
                    pistonMeta(rotateFacing(state.get("facing"), rotation)) | (on(state, "extended") ? 8 : 0));
        if ("piston_head".equals(p)) return new Placed(Blocks.field_150332_K,
                pistonMeta(rotateFacing(state.get("facing"), rotation)) | (("sticky".equals(state.get("type")) ? 8 : 0)));
        if ("stone_pressure_plate".equals(p)) return new Placed(Blocks.field_150456_au, on(state, "powered") ? 1 : 0);
        if ("light_weighted_pressure_plate".equals(p) || "heavy_weighted_pressure_plate".equals(p))
            return new Placed("light_weighted_pressure_plate".equals(p)
                    ? Blocks.field_150445_bS : Blocks.field_150443_bT, propertyInt(state, "power", 0, 15, 0));
        if (p.endsWith("_pressure_plate"))
            return new Placed(Blocks.field_150452_aw, on(state, "powered") ? 1 : 0);
        if (p.endsWith("_button"))
            return new Placed(Blocks.field_150471_bO, wallAttachment(state, rotation)
                    | (on(state, "powered") ? 8 : 0));

        // Any path that reaches this point is looked up reflectively. The result always has
        // metadata 0, so a block that depends on properties keeps its default state here.
        Block vanilla = legacyVanillaBlock(p);
        return vanilla == null ? null : placed(vanilla);
    }

    /**
     * Resolves a path to a legacy block in three steps. First it tries a public static field of
     * Blocks with exactly that name. Next it tries the snake-case index built by
     * indexVanillaBlocks. Last it tries the block registry under minecraft: plus the path. Both
     * hits and misses are cached, so each path is looked up at most once.
     */
    private static synchronized Block legacyVanillaBlock(String path) {
        Block cached = VANILLA_BLOCK_CACHE.get(path);
        if (cached != null) return cached;
        if (MISSING_VANILLA_BLOCKS.contains(path)) return null;
        Block block = null;
        try {
            Object value = Blocks.class.getField(path).get(null);
            if (value instanceof Block) block = (Block)value;
        } catch (ReflectiveOperationException ignored) {}
        if (block == null) {
            indexVanillaBlocks();
            block = VANILLA_BLOCK_CACHE.get(path);
        }
        if (block == null) {
            Object value = Block.field_149771_c.func_82594_a("minecraft:" + path);
            if (value instanceof Block) block = (Block)value;
        }
        if (block == null) MISSING_VANILLA_BLOCKS.add(path);
        else VANILLA_BLOCK_CACHE.put(path, block);
        return block;
    }

    /**
     * Builds the name index once. Each Blocks field's func_149739_a value loses a leading tile.
     * prefix, and every uppercase letter becomes an underscore followed by its lowercase form, so
     * tile.fooBar becomes foo_bar. crops is renamed to wheat, and when several fields produce the
     * same key, the first one keeps it.
     */
    private static void indexVanillaBlocks() {
        if (vanillaBlockCacheIndexed) return;
        vanillaBlockCacheIndexed = true;
        for (Field field : Blocks.class.getFields()) {
            try {
                Object value = field.get(null);
                if (!(value instanceof Block)) continue;
                Block block = (Block)value;
                String key = block.func_149739_a();
                if (key.startsWith("tile.")) key = key.substring(5);
                StringBuilder normalized = new StringBuilder();
                for (int i = 0; i < key.length(); i++) {
                    char c = key.charAt(i);
                    if (Character.isUpperCase(c)) {
                        normalized.append('_');
                        c = Character.toLowerCase(c);
                    }
                    normalized.append(c);
                }
                key = normalized.toString();
                if ("crops".equals(key)) key = "wheat";
                if (!VANILLA_BLOCK_CACHE.containsKey(key)) VANILLA_BLOCK_CACHE.put(key, block);
            } catch (IllegalAccessException ignored) {}
        }
    }

    private static Placed placed(Block block) { return new Placed(block, 0); }
    /**
     * The rotated facing goes through stairMeta, and the top half adds 4: east bottom gives 0,
     * west top gives 1 | 4 = 5.
     */
    private static Placed stair(Block block, State state, int rotation) {
        int meta = stairMeta(rotateFacing(state.get("facing"), rotation));
        if ("top".equals(state.get("half"))) meta |= 4;
        return new Placed(block, meta);
    }
    /**
     * double picks the full block with 0; top gives the half block with 8; bottom or a missing
     * type gives the half block with 0.
     */
    private static Placed slab(Block half, Block full, State state) {
        String type = state.get("type");
        return new Placed("double".equals(type) ? full : half, "top".equals(type) ? 8 : 0);
    }
    /**
     * Adds 4 or 8 for the two horizontal axes and swaps them on odd rotations, because a quarter
     * turn exchanges x and z. y or a missing axis keeps the base, so base 2 with axis x at
     * rotation 1 gives 2 | 8 = 10.
     */
    private static int axisMeta(int base, String axis, int rotation) {
        if ("x".equals(axis)) return base | ((rotation & 1) == 0 ? 4 : 8);
        if ("z".equals(axis)) return base | ((rotation & 1) == 0 ? 8 : 4);
        return base;
    }
    /**
     * Unknown colours return 0, the same value as white.
     */
    private static int colorMeta(String color) {
        String[] colors = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
        for (int i = 0; i < colors.length; i++) if (colors[i].equals(color)) return i;
        return 0;
    }
    private static int bannerBase(String color) { return 15 - colorMeta(color); }
    /**
     * Catches every exception, so both null and malformed text return the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try { return Integer.parseInt(value); } catch (Exception ignored) { return fallback; }
    }
    /**
     * The list index is the metadata on BountifulContent.stone, and -1 means no match.
     */
    private static int modernStoneMeta(String name) {
        String[] names = {"granite", "polished_granite", "diorite", "polished_diorite", "andesite", "polished_andesite"};
        for (int i = 0; i < names.length; i++) if (names[i].equals(name)) return i;
        return -1;
    }

    /**
     * The list index is the legacy slab variant, and -1 means the name is not a legacy stone slab.
     */
    private static int legacyStoneSlabMeta(String name) {
        String[] names = {"smooth_stone_slab", "sandstone_slab", "petrified_oak_slab",
                "cobblestone_slab", "brick_slab", "stone_brick_slab", "nether_brick_slab", "quartz_slab"};
        for (int i = 0; i < names.length; i++) if (names[i].equals(name)) return i;
        return -1;
    }

    /**
     * Potted saplings and flowers carry metadata, while cactus, dead_bush, dandelion, both
     * mushrooms and poppy use 0. The result is the pot block with the plant's item attached for
     * applyPlacedData. Any unlisted plant returns null, and map carries on down its chain.
     */
    private static Placed pottedPlant(String name) {
        if (!name.startsWith("potted_")) return null;
        String plant = name.substring(7);
        Block block = null;
        int meta = 0;
        boolean supported = false;
        String[] saplings = {"oak_sapling", "spruce_sapling", "birch_sapling", "jungle_sapling",
                "acacia_sapling", "dark_oak_sapling"};
        for (int i = 0; i < saplings.length; i++) {
            if (saplings[i].equals(plant)) {
                block = Blocks.field_150345_g;
                meta = i;
                supported = true;
                break;
            }
        }
        if ("cactus".equals(plant)) {
            block = Blocks.field_150434_aF;
            supported = true;
        } else if ("dead_bush".equals(plant)) {
            block = Blocks.field_150330_I;
            supported = true;
        } else if ("dandelion".equals(plant)) {
            block = Blocks.field_150327_N;
            supported = true;
        } else if ("red_mushroom".equals(plant)) {
            block = Blocks.field_150337_Q;
            supported = true;
        } else if ("brown_mushroom".equals(plant)) {
            block = Blocks.field_150338_P;
            supported = true;
        } else if ("poppy".equals(plant)) {
            block = Blocks.field_150328_O;
            supported = true;
        } else {
            String[] flowers = {"blue_orchid", "allium", "azure_bluet", "red_tulip",
                    "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy"};
            for (int i = 0; i < flowers.length; i++) {
                if (flowers[i].equals(plant)) {
                    block = Blocks.field_150328_O;
                    meta = i + 1;
                    supported = true;
                    break;
                }
            }
        }
        return !supported ? null : new Placed(Blocks.field_150457_bL, 0,
                block == null ? null : Item.func_150898_a(block), meta);
    }

    /**
     * Runs after the block is set. Banner colour and pot contents are applied only when the tile
     * at that position has the expected class, and are otherwise ignored.
     */
    private static void applyPlacedData(World world, Placed placed, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (placed.bannerBase >= 0 && tile instanceof TileEntityBountifulBanner) {
            ((TileEntityBountifulBanner)tile).setBannerData(placed.bannerBase, new NBTTagList());
        }
        if (placed.potItem != null && tile instanceof TileEntityFlowerPot) {
            ((TileEntityFlowerPot)tile).func_145964_a(placed.potItem, placed.potMeta);
        }
    }
    /**
     * Each true side is rotated and becomes a bit: south 1, west 2, north 4, east 8. A vine on
     * north and east at rotation 1 turns to east and south, giving 8 | 1 = 9.
     */
    private static int vineMeta(State state, int rotation) {
        int meta = 0;
        for (String facing : new String[] {"north", "east", "south", "west"}) {
            if ("true".equals(state.get(facing))) {
                String rotated = rotateFacing(facing, rotation);
                meta |= "south".equals(rotated) ? 1 : "west".equals(rotated) ? 2
                        : "north".equals(rotated) ? 4 : 8;
            }
        }
        return meta;
    }
    /**
     * Covers six facings, and both east and any unknown value give 5.
     */
    private static int pistonMeta(String facing) {
        return "down".equals(facing) ? 0 : "up".equals(facing) ? 1 : "north".equals(facing)
                ? 2 : "south".equals(facing) ? 3 : "west".equals(facing) ? 4 : 5;
    }
    /**
     * Upper halves store only bit 8 and the hinge. Lower halves store facing and open, with the
     * facing taken from repeaterMeta shifted by 3 modulo 4: north (0) gives 3 and east (1) gives
     * 0.
     */
    private static int doorMeta(State state, int rotation) {
        if ("upper".equals(state.get("half"))) {
            return 8 | ("right".equals(state.get("hinge")) ? 1 : 0);
        }
        int m = ((repeaterMeta(state, rotation) + 3) & 3);
        if ("true".equals(state.get("open"))) m |= 4;
        return m;
    }
    /**
     * Facing shifted by two modulo 4, so north (0) gives 2 and south (2) gives 0; the head part
     * adds 8.
     */
    private static int bedMeta(State state, int rotation) {
        int m = ((repeaterMeta(state, rotation) + 2) & 3);
        if ("head".equals(state.get("part"))) m |= 8;
        return m;
    }
    /**
     * North or missing gives 0, south 1, west 2 and east 3; top adds 8 and open adds 4.
     */
    private static int trapdoorMeta(State state, int rotation) {
        String f = rotateFacing(state.get("facing"), rotation);
        int m = "south".equals(f) ? 1 : "west".equals(f) ? 2 : "east".equals(f) ? 3 : 0;
        return m | ("top".equals(state.get("half")) ? 8 : 0) | (on(state, "open") ? 4 : 0);
    }
    private static boolean on(State state, String key) { return "true".equals(state.get(key)); }
    /**
     * Parses the value, falls back on failure, and clamps to the range. An age of 20 with range 0
     * to 15 becomes 15.
     */
    private static int propertyInt(State state, String key, int min, int max, int fallback) {
        return Math.max(min, Math.min(max, parseInt(state.get(key), fallback)));
    }
    /**
     * East gives 1, west 2 and south 3, and any other value, including north or null, gives 4.
     */
    private static int wallAttachment(State state, int rotation) {
        String f = rotateFacing(state.get("facing"), rotation);
        return "east".equals(f) ? 1 : "west".equals(f) ? 2 : "south".equals(f) ? 3 : 4;
    }
    /**
     * Floor and ceiling levers choose metadata by whether the rotated facing lies on the x axis,
     * wall levers reuse wallAttachment, and powered adds 8.
     */
    private static int leverStateMeta(State state, int rotation) {
        String f = rotateFacing(state.get("facing"), rotation);
        boolean x = "east".equals(f) || "west".equals(f);
        int m = "floor".equals(state.get("face")) ? (x ? 6 : 5)
                : "ceiling".equals(state.get("face")) ? (x ? 0 : 7) : wallAttachment(state, rotation);
        return m | (on(state, "powered") ? 8 : 0);
    }
    /**
     * North or missing gives 0, east 1, south 2 and west 3, after rotation.
     */
    private static int repeaterMeta(State state, int rotation) {
        String facing = rotateFacing(state.get("facing"), rotation);
        return "east".equals(facing) ? 1 : "south".equals(facing) ? 2 : "west".equals(facing) ? 3 : 0;
    }
    /**
     * South or missing gives 0, west 1, north 2 and east 3, after rotation.
     */
    private static int pumpkinMeta(State state, int rotation) {
        String facing = rotateFacing(state.get("facing"), rotation);
        return "west".equals(facing) ? 1 : "north".equals(facing) ? 2 : "east".equals(facing) ? 3 : 0;
    }
    /**
     * East gives 0, west 1 and south 2, and north or anything else gives 3.
     */
    private static int stairMeta(String facing) {
        return "east".equals(facing) ? 0 : "west".equals(facing) ? 1 : "south".equals(facing) ? 2 : 3;
    }
    /**
     * South gives 3, west 4 and east 5, and north or anything else gives 2.
     */
    private static int chestMeta(String facing) {
        return "south".equals(facing) ? 3 : "west".equals(facing) ? 4 : "east".equals(facing) ? 5 : 2;
    }
    /**
     * Turns a horizontal facing by quarter steps in the order north, east, south, west; west at
     * rotation 1 gives north, since (3 + 1) & 3 = 0. up, down, null and any other value pass
     * through unchanged. The & 3 also keeps negative rotations inside 0 to 3.
     */
    private static String rotateFacing(String facing, int rotation) {
        String[] values = {"north", "east", "south", "west"};
        for (int i = 0; i < 4; i++) {
            if (values[i].equals(facing)) return values[(i + rotation) & 3];
        }
        return facing;
    }
    /**
     * Rotates an offset about the origin in the same direction as rotateFacing. (2, 1) at rotation
     * 1 becomes (-1, 2), and a north step (0, -1) becomes the east step (1, 0).
     */
    private static int[] rotatePoint(int x, int z, int rotation) {
        switch (rotation & 3) {
            case 1: return new int[] {-z, x};
            case 2: return new int[] {-x, -z};
            case 3: return new int[] {z, -x};
            default: return new int[] {x, z};
        }
    }
    /**
     * Removes only the minecraft: namespace. Other namespaces and null are returned unchanged, so
     * names in other namespaces never match the plain paths in map.
     */
    private static String path(String name) {
        return name != null && name.startsWith("minecraft:") ? name.substring(10) : name;
    }
    /**
     * The stripped_ prefix is ignored and matching is by prefix. dark_oak_ cannot be mistaken for
     * oak_ because startsWith tests only the beginning of the name.
     */
    private static int woodVariant(String path) {
        String p = path.startsWith("stripped_") ? path.substring(9) : path;
        return p.startsWith("oak_") ? 0 : p.startsWith("spruce_") ? 1 :
                p.startsWith("birch_") ? 2 : p.startsWith("jungle_") ? 3 :
                        p.startsWith("acacia_") ? 4 : p.startsWith("dark_oak_") ? 5 : -1;
    }
    /**
     * The first four woods share one log block and the last two share another, with the variant
     * reduced by 4 there, so dark_oak (5) gives base 1.
     */
    private static Placed woodLog(int wood, State state, int rotation) {
        Block block = wood < 4 ? Blocks.field_150364_r : Blocks.field_150363_s;
        int base = wood < 4 ? wood : wood - 4;
        return new Placed(block, axisMeta(base, state.get("axis"), rotation));
    }
    /**
     * Returns null unless the path is stripped_ plus a known wood ending in _log or _wood.
     * Bark-on-all-sides and plain logs each split their six woods over two blocks, just as woodLog
     * does.
     */
    private static Placed strippedWood(String path, State state, int rotation) {
        if (!path.startsWith("stripped_")
                || !(path.endsWith("_log") || path.endsWith("_wood"))) return null;
        int wood = woodVariant(path);
        if (wood < 0) return null;
        boolean allBark = path.endsWith("_wood");
        Block block = allBark
                ? (wood < 4 ? Backport120Content.strippedWood : Backport120Content.strippedWood2)
                : (wood < 4 ? Backport120Content.strippedLog : Backport120Content.strippedLog2);
        return new Placed(block, axisMeta(wood < 4 ? wood : wood - 4, state.get("axis"), rotation));
    }
    /**
     * Variant 0 and any unknown value fall to the default case.
     */
    private static Block woodStairs(int wood) {
        switch (wood) {
            case 1: return Blocks.field_150485_bF;
            case 2: return Blocks.field_150487_bG;
            case 3: return Blocks.field_150481_bH;
            case 4: return Blocks.field_150400_ck;
            case 5: return Blocks.field_150401_cl;
            default: return Blocks.field_150476_ad;
        }
    }

    /**
     * Adds the ancient_city folder prefix and .nbt suffix to a bare template name.
     */
    private static synchronized Template load(String name) {
        String resource = "/assets/htgt6/structures/ancient_city/" + name + ".nbt";
        return loadResource(resource);
    }

    /**
     * Package-level entry for centre-anchored placement of a full resource path, done by
     * Piece.place.
     */
    static void placeTemplate(World world, String resource, int centerX,
                              int y, int centerZ, int rotation, int chunkX, int chunkZ) {
        new Piece(resource, centerX, y, centerZ, rotation, true)
                .place(world, chunkX, chunkZ);
    }

    /**
     * Shorthand with no gravity terrain, no preserved blocks and no mirroring.
     */
    public static void placeTemplateAtOrigin(
            World world, String resource, int originX, int originY, int originZ,
            int rotation, int chunkX, int chunkZ,
            List<String> processors, boolean ignoreTemplateAir) {
        placeTemplateAtOrigin(world, resource, originX, originY, originZ,
                rotation, chunkX, chunkZ, processors, ignoreTemplateAir,
                null, false);
    }

    /**
     * Shorthand without mirroring.
     */
    public static void placeTemplateAtOrigin(
            World world, String resource, int originX, int originY, int originZ,
            int rotation, int chunkX, int chunkZ,
            List<String> processors, boolean ignoreTemplateAir,
            JigsawPlacementRuntime120.Terrain gravity, boolean preserveNovaCraft) {
        placeTemplateAtOrigin(world, resource, originX, originY, originZ, rotation, chunkX, chunkZ,
                processors, ignoreTemplateAir, gravity, preserveNovaCraft, false);
    }

    /**
     * Places the part of a template that belongs to one chunk, with the rotated footprint starting
     * at the origin. For each block it mirrors and rotates the local position, takes Y from the
     * origin or the gravity terrain, and drops ignored air. It then runs either the trail-ruins
     * processor or the generic processor list, maps and sets the result, and applies archaeology
     * loot, POI registration, placed data and block-entity NBT. Entities for the same chunk are
     * spawned afterwards.
     */
    public static void placeTemplateAtOrigin(
            World world, String resource, int originX, int originY, int originZ,
            int rotation, int chunkX, int chunkZ,
            List<String> processors, boolean ignoreTemplateAir,
            JigsawPlacementRuntime120.Terrain gravity, boolean preserveNovaCraft, boolean mirrorX) {
        Template template = loadResource(resource);
        // Mirroring is accepted only for resources under ruined_portal/ whose templates have no
        // entities, and anything else throws.
        if (mirrorX && (!resource.contains("ruined_portal/") || !template.entities.isEmpty())) {
            throw new IllegalArgumentException("Mirrored placement is restricted to entity-free ruined portals");
        }
        TrailRuinsProcessor120.Context trailProcessor =
                TrailRuinsProcessor120.context(processors);
        int minChunkX = chunkX << 4, minChunkZ = chunkZ << 4;
        int maxChunkX = minChunkX + 15, maxChunkZ = minChunkZ + 15;
        for (BlockEntry entry : template.blocks) {
            if (entry.state < 0 || entry.state >= template.palette.length) continue;
            // Mirroring flips x inside the template before rotation: with sizeX 7, x 0 becomes 6.
            int[] point = rotateOriginPoint(
                    mirrorX ? template.sizeX - 1 - entry.x : entry.x,
                    entry.z, template.sizeX, template.sizeZ, rotation);
            int wx = originX + point[0], wz = originZ + point[1];
            // With a terrain callback, each column is dropped to surface - 1 + local Y, so local Y
            // 1 sits at the surface height the callback reports.
            int wy = gravity == null ? originY + entry.y
                    : terrainMatchedBlockY(gravity, wx, wz, entry.y);
            State state = template.palette[entry.state];
            if (shouldIgnoreTemplateState(ignoreTemplateAir, state.name)) continue;
            StructureProcessorRuntime120.State inputState =
                    new StructureProcessorRuntime120.State(state.name,
                            mirrorX ? mirrorPortalProperties(state.properties) : state.properties);
            // The trail-ruins processor runs on every entry before the ownership test. The generic
            // processor list below runs only for owned positions, and it receives the block
            // currently in the world there.
            StructureProcessorRuntime120.State processed = trailProcessor == null
                    ? null : trailProcessor.apply(inputState, wx, wy, wz);
            // Ownership comes from StructurePlacement120.isOwnedByChunk, and Y must be from 1 to
            // below world height. When preserveNovaCraft is set, existing blocks for which
            // isNovaCraftBlock is true are left in place.
            if (!StructurePlacement120.isOwnedByChunk(wx, wz, chunkX, chunkZ) || wy < 1
                    || wy >= world.func_72940_L()
                    || (preserveNovaCraft && isNovaCraftBlock(world.func_147439_a(wx, wy, wz)))) continue;
            if (trailProcessor == null) processed = StructureProcessorRuntime120.apply(
                    processors, inputState, worldState(world, wx, wy, wz), wx, wy, wz);
            // A processor that returns null removes that block from placement.
            if (processed == null) continue;
            State output = new State(processed.name, processed.properties);
            // Jigsaw detection uses the original palette name, so a jigsaw whose state a processor
            // rewrote still places its final_state.
            Placed placed = "jigsaw".equals(path(state.name))
                    ? mapFinalState(entry.finalState, rotation) : map(output, rotation);
            if (placed == null) continue;
            // In WorldProviderNether116 worlds, blocks go through NetherGenerationAccess116
            // instead of the world setter.
            if (world.field_73011_w instanceof WorldProviderNether116) {
                NetherGenerationAccess116.set(world, wx, wy, wz, placed.block, placed.meta);
            } else {
                world.func_147465_d(wx, wy, wz, placed.block, placed.meta, 2);
            }
            // The htgt6_archaeology_loot property on the processed state names the loot. It is
            // resolved with a seed derived from the position alone and stored in the brushable
            // tile, if one is present.
            String archaeologyLoot = processed.properties.get("htgt6_archaeology_loot");
            if (archaeologyLoot != null && world.func_147438_o(wx, wy, wz)
                    instanceof TileEntityBackport120Brushable) {
                ((TileEntityBackport120Brushable)world.func_147438_o(wx, wy, wz)).setLoot(
                        TrailRuinsProcessor120.loot(archaeologyLoot,
                                StructureProcessorRuntime120.positionalSeed(wx, wy, wz)));
            }
            VillagePoiData120.registerIfPoi(world, wx, wy, wz);
            applyPlacedData(world, placed, wx, wy, wz);
            boolean lootApplied = applyBlockEntityData(world, entry.blockData, wx, wy, wz);
            if (placed.block == Blocks.field_150486_ae && !lootApplied) {
                fillChest(world, wx, wy, wz);
            }
        }
        // Runs after the block loop, so entities are added where this chunk's blocks already
        // stand.
        spawnTemplateEntities(world, template, originX, originY, originZ,
                rotation, chunkX, chunkZ, gravity);
    }

    private static void spawnTemplateEntities(World world, Template template,
                                              int originX, int originY, int originZ,
                                              int rotation, int chunkX, int chunkZ) {
        spawnTemplateEntities(world, template, originX, originY, originZ, rotation, chunkX, chunkZ, null);
    }

    /**
     * Returns at once when world.field_72995_K is set or the template has no entities. Each
     * entity's position is rotated with the template and kept only if its floored position lies in
     * this chunk. A key built from resource, origin, rotation and entity index, stored in
     * StructureEntitySpawns120, stops the same entity from being spawned twice by later
     * placements.
     */
    private static void spawnTemplateEntities(World world, Template template,
                                              int originX, int originY, int originZ,
                                              int rotation, int chunkX, int chunkZ,
                                              JigsawPlacementRuntime120.Terrain gravity) {
        if (world.field_72995_K || template.entities.isEmpty()) return;
        StructureEntitySpawns120 spawns = StructureEntitySpawns120.get(world);
        for (int entityIndex = 0; entityIndex < template.entities.size(); entityIndex++) {
            EntityEntry entry = template.entities.get(entityIndex);
            double[] point = rotateEntityPoint(entry.x, entry.z,
                    template.sizeX, template.sizeZ, rotation);
            double x = originX + point[0];
            double z = originZ + point[1];
            // Gravity mode uses the same surface - 1 + local Y rule as the blocks, keeping the
            // fractional local height.
            double y = gravity == null ? originY + entry.y
                    : gravity.surfaceY((int)Math.floor(x), (int)Math.floor(z)) - 1 + entry.y;
            if ((int)Math.floor(x) >> 4 != chunkX || (int)Math.floor(z) >> 4 != chunkZ) continue;
            String spawnKey = StructureEntitySpawns120.key(
                    template.resource, originX, originY, originZ, rotation, entityIndex);
            if (spawns.contains(spawnKey)) continue;
            Entity entity = createTemplateEntity(world, entry.data);
            if (entity == null) continue;
            // Yaw gains 90 degrees per quarter turn, matching the block rotation.
            entity.func_70012_b(x, y, z, entity.field_70177_z + rotation * 90F, entity.field_70125_A);
            if (entity instanceof EntityPiglinBrute116) {
                ((EntityPiglinBrute116)entity).rememberHome(
                        (int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z));
            }
            // An entity of the same class already standing at this spot counts as spawned.
            AxisAlignedBB duplicateBox = AxisAlignedBB.func_72330_a(x - 0.2D, y - 0.2D, z - 0.2D,
                    x + 0.2D, y + 0.2D, z + 0.2D);
            if (!world.func_72872_a(entity.getClass(), duplicateBox).isEmpty()) {
                spawns.record(spawnKey);
                continue;
            }
            if (entity instanceof EntityLiving) {
                ((EntityLiving)entity).func_110163_bv();
            }
            // The key is recorded only when the world accepts the entity, so a refused spawn is
            // tried again on a later placement.
            if (world.func_72838_d(entity)) spawns.record(spawnKey);
        }
    }

    /**
     * Compares the registry name, lower-cased, against two namespace prefixes; blocks without a
     * registry name return false.
     */
    private static boolean isNovaCraftBlock(Block block) {
        Object key = Block.field_149771_c.func_148750_c(block);
        if (key == null) return false;
        String name = String.valueOf(key).toLowerCase(Locale.ROOT);
        return name.startsWith("novacraft:") || name.startsWith("nova_craft:");
    }

    /**
     * Public form of the gravity rule: surface 64 and local Y 0 give 63, one block below the
     * reported surface. A null terrain throws at once.
     */
    public static int terrainMatchedBlockY(JigsawPlacementRuntime120.Terrain terrain,
                                           int x, int z, int localY) {
        if (terrain == null) throw new NullPointerException("terrain");
        return terrain.surfaceY(x, z) - 1 + localY;
    }

    /**
     * Builds a legacy entity from a template entity's id and copies only a few fields per type:
     * baby flag, age, profession, armour-stand flags, or health capped by allay.func_110138_aP().
     * Position is set by the caller. Unknown ids return null and are logged once each, under a
     * lock on the warned-id set.
     */
    private static Entity createTemplateEntity(World world, NBTTagCompound data) {
        String id = data.func_74779_i("id");
        if ("minecraft:piglin".equals(id) || "minecraft:piglin_brute".equals(id)) {
            EntityPiglin116 piglin = "minecraft:piglin_brute".equals(id)
                    ? new EntityPiglinBrute116(world) : new EntityPiglin116(world);
            piglin.func_110161_a(null);
            piglin.setChild(data.func_74767_n("IsBaby"));
            return piglin;
        }
        if ("minecraft:hoglin".equals(id)) {
            EntityHoglin116 hoglin = new EntityHoglin116(world);
            hoglin.func_70873_a(data.func_74762_e("Age"));
            return hoglin;
        }
        if ("minecraft:villager".equals(id)) {
            String profession = templateProfessionName(data);
            // The numeric profession chooses the legacy villager, and the modern name is handed to
            // VillagerCareers112 separately.
            EntityVillager villager = new EntityVillager(world, templateProfession(data));
            VillagerCareers112.setModernProfession(villager, profession);
            if (data.func_150297_b("Age", 99)) villager.func_70873_a(data.func_74762_e("Age"));
            return villager;
        }
        if ("minecraft:zombie_villager".equals(id)) {
            EntityCombatZombieVillager zombie = new EntityCombatZombieVillager(world);
            zombie.setProfession(templateProfession(data));
            if (data.func_74767_n("IsBaby")) zombie.func_82227_f(true);
            return zombie;
        }
        if ("minecraft:armor_stand".equals(id)) {
            EntityBountifulArmorStand stand = new EntityBountifulArmorStand(world);
            stand.setShowArms(data.func_74767_n("ShowArms"));
            stand.setNoBasePlate(data.func_74767_n("NoBasePlate"));
            return stand;
        }
        if ("minecraft:allay".equals(id)) {
            EntityAllay120 allay = new EntityAllay120(world);
            if (data.func_150297_b("Health", 99)) {
                allay.func_70606_j(Math.min(allay.func_110138_aP(),
                        data.func_74760_g("Health")));
            }
            return allay;
        }
        if ("minecraft:camel".equals(id)) {
            EntityCamel120 camel = new EntityCamel120(world);
            if (data.func_150297_b("Age", 99)) camel.func_70873_a(data.func_74762_e("Age"));
            return camel;
        }
        if ("minecraft:iron_golem".equals(id)) return new EntityIronGolem(world);
        if ("minecraft:cow".equals(id)) return new EntityCow(world);
        if ("minecraft:pig".equals(id)) return new EntityPig(world);
        if ("minecraft:sheep".equals(id)) return new EntitySheep(world);
        if ("minecraft:horse".equals(id)) return new EntityHorse(world);
        if ("minecraft:cat".equals(id)) return new EntityOcelot(world);
        synchronized (WARNED_ENTITY_GAPS) {
            if (WARNED_ENTITY_GAPS.add(id)) {
                LOGGER.warn("Official structure entity '{}' has no 1.7/backport adapter and was skipped", id);
            }
        }
        return null;
    }

    /**
     * Reduces a modern profession to 0 to 5: librarian and cartographer give 1, cleric 2, the
     * three smiths and mason 3, butcher and leatherworker 4, and nitwit 5. Any other value or a
     * missing VillagerData gives 0.
     */
    private static int templateProfession(NBTTagCompound data) {
        if (!data.func_150297_b("VillagerData", 10)) return 0;
        String value = path(data.func_74775_l("VillagerData").func_74779_i("profession"));
        if ("librarian".equals(value) || "cartographer".equals(value)) return 1;
        if ("cleric".equals(value)) return 2;
        if ("armorer".equals(value) || "toolsmith".equals(value)
                || "weaponsmith".equals(value) || "mason".equals(value)) return 3;
        if ("butcher".equals(value) || "leatherworker".equals(value)) return 4;
        return "nitwit".equals(value) ? 5 : 0;
    }

    /**
     * Modern profession without its namespace, or none when VillagerData or the profession is
     * missing or empty.
     */
    private static String templateProfessionName(NBTTagCompound data) {
        if (!data.func_150297_b("VillagerData", 10)) return "none";
        String value = path(data.func_74775_l("VillagerData").func_74779_i("profession"));
        return "".equals(value) ? "none" : value;
    }
    /**
     * North or missing gives 0, east 1, south 2 and west 3, after rotation.
     */
    private static int horizontalMeta(State state, int rotation) {
        String facing = rotateFacing(state.get("facing"), rotation);
        if ("east".equals(facing)) return 1;
        if ("south".equals(facing)) return 2;
        if ("west".equals(facing)) return 3;
        return 0;
    }
    /**
     * wall adds 4 and ceiling adds 8 to the horizontal facing, and floor or missing adds nothing.
     */
    private static int grindstoneMeta(State state, int rotation) {
        String face = state.get("face");
        return horizontalMeta(state, rotation)
                | ("wall".equals(face) ? 4 : "ceiling".equals(face) ? 8 : 0);
    }
    /**
     * Attachment fills bits 2 and 3: floor 0, ceiling 4, single_wall 8 and double_wall 12. A
     * ceiling bell facing west at rotation 0 gives 3 | 4 = 7.
     */
    private static int bellMeta(State state, int rotation) {
        String attachment = state.get("attachment");
        int value = "ceiling".equals(attachment) ? 4
                : "single_wall".equals(attachment) ? 8
                : "double_wall".equals(attachment) ? 12 : 0;
        return horizontalMeta(state, rotation) | value;
    }

    /**
     * Yes/no list of template entity ids for callers outside this class, kept apart from
     * createTemplateEntity's own checks.
     */
    public static boolean supportsTemplateEntity(String id) {
        return "minecraft:villager".equals(id)
                || "minecraft:zombie_villager".equals(id)
                || "minecraft:armor_stand".equals(id) || "minecraft:allay".equals(id)
                || "minecraft:camel".equals(id) || "minecraft:iron_golem".equals(id)
                || "minecraft:cow".equals(id) || "minecraft:pig".equals(id)
                || "minecraft:sheep".equals(id) || "minecraft:horse".equals(id)
                || "minecraft:cat".equals(id);
    }
    /**
     * Exposes map to outside callers: the bare name is prefixed with minecraft:, and a null
     * mapping becomes null here or -1 in the metadata variants below.
     */
    public static Block mappedBlockForFixture(String modernName) {
        Placed placed = map(new State("minecraft:" + modernName, new HashMap<String, String>()), 0);
        return placed == null ? null : placed.block;
    }
    public static int mappedMetadataForFixture(String modernName, String facing, int rotation) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("facing", facing);
        Placed placed = map(new State("minecraft:" + modernName, properties), rotation);
        return placed == null ? -1 : placed.meta;
    }
    public static Block mappedStateBlockForFixture(String name, Map<String, String> properties, int rotation) {
        Placed p = map(new State("minecraft:" + name, properties), rotation); return p == null ? null : p.block;
    }
    public static int mappedStateMetaForFixture(String name, Map<String, String> properties, int rotation) {
        Placed p = map(new State("minecraft:" + name, properties), rotation); return p == null ? -1 : p.meta;
    }

    /**
     * Same turn as rotateOriginPoint, but on continuous coordinates measured to the template edge,
     * so sizes are not reduced by 1. An entity at x 0.5 in a 4-wide template at rotation 2 lands
     * at 3.5.
     */
    private static double[] rotateEntityPoint(double x, double z,
                                              int sizeX, int sizeZ, int rotation) {
        switch (rotation & 3) {
            case 1: return new double[] {sizeZ - z, x};
            case 2: return new double[] {sizeX - x, sizeZ - z};
            case 3: return new double[] {z, sizeX - x};
            default: return new double[] {x, z};
        }
    }

    /**
     * Describes the existing block by registry name only, with no properties; a block without a
     * registry name reads as minecraft:air.
     */
    private static StructureProcessorRuntime120.State worldState(
            World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        Object key = Block.field_149771_c.func_148750_c(block);
        return new StructureProcessorRuntime120.State(
                key == null ? "minecraft:air" : String.valueOf(key));
    }

    /**
     * Mirrors state properties across x on a new map. East and west facings swap, and shape, hinge
     * or type values ending in left or right flip, so outer_left becomes outer_right. The east and
     * west connection keys take each other's original values, and other keys are copied unchanged.
     */
    public static Map<String, String> mirrorPortalProperties(Map<String, String> original) {
        Map<String, String> result = new HashMap<String, String>(original);
        String facing = original.get("facing");
        if ("east".equals(facing)) result.put("facing", "west");
        else if ("west".equals(facing)) result.put("facing", "east");
        for (String key : new String[] {"shape", "hinge", "type"}) {
            String value = original.get(key);
            if (value != null && (value.endsWith("left") || value.endsWith("right"))) {
                result.put(key, value.endsWith("left")
                        ? value.substring(0, value.length() - 4) + "right"
                        : value.substring(0, value.length() - 5) + "left");
            }
        }
        if (original.containsKey("east")) result.put("west", original.get("east"));
        if (original.containsKey("west")) result.put("east", original.get("west"));
        return result;
    }
    /**
     * Rotates a local block position and keeps the result inside the rotated footprint that starts
     * at the origin. With sizeX 5 and sizeZ 3, (0, 0) moves to (2, 0) at rotation 1 and to (4, 2)
     * at rotation 2.
     */
    private static int[] rotateOriginPoint(int x, int z, int sizeX, int sizeZ, int rotation) {
        switch (rotation & 3) {
            case 1: return new int[] {sizeZ - 1 - z, x};
            case 2: return new int[] {sizeX - 1 - x, sizeZ - 1 - z};
            case 3: return new int[] {z, sizeX - 1 - x};
            default: return new int[] {x, z};
        }
    }

    /**
     * Same palette check as validateTemplates for a single resource, except that optional decor is
     * accepted without being recorded.
     */
    public static void validateTemplateResource(String resource) {
        Template template = loadResource(resource);
        Set<String> unsupported = new HashSet<String>();
        for (State state : template.palette) {
            String block = path(state.name);
            if (map(state, 0) == null && !"jigsaw".equals(block)
                    && !"structure_void".equals(block)
                    && !OPTIONAL_DECOR.contains(block)) unsupported.add(block);
        }
        if (!unsupported.isEmpty()) {
            throw new IllegalStateException("Modern structure contains unmapped "
                    + "structural blocks in " + resource + ": " + unsupported);
        }
    }

    /**
     * Loads and caches the template without placing it.
     */
    static void retainTemplateResource(String resource) {
        loadResource(resource);
    }

    /**
     * Parses a structure file once and caches it by resource path. It reads the size, palette
     * states with string properties, block entries with optional NBT and jigsaw final_state, and
     * entities that have both a position and NBT. A missing resource or a read error throws
     * IllegalStateException, and the stream, once opened, is closed in every case.
     */
    private static synchronized Template loadResource(String resource) {
        Template cached = CACHE.get(resource);
        if (cached != null) return cached;
        InputStream input = BackportResourceLoader120.open(
                FuturaAncientCityGenerator120.class, resource);
        if (input == null) throw new IllegalStateException(
                "Missing modern structure template: " + resource);
        try {
            NBTTagCompound root = CompressedStreamTools.func_74796_a(input);
            int[] size = intList(root.func_150295_c("size", 3));
            NBTTagList paletteTag = root.func_150295_c("palette", 10);
            State[] palette = new State[paletteTag.func_74745_c()];
            for (int i = 0; i < palette.length; i++) {
                NBTTagCompound value = paletteTag.func_150305_b(i);
                Map<String, String> properties = new HashMap<String, String>();
                if (value.func_150297_b("Properties", 10)) {
                    NBTTagCompound values = value.func_74775_l("Properties");
                    for (Object key : values.func_150296_c()) {
                        properties.put(String.valueOf(key),
                                values.func_74779_i(String.valueOf(key)));
                    }
                }
                palette[i] = new State(value.func_74779_i("Name"), properties);
            }
            NBTTagList blockTag = root.func_150295_c("blocks", 10);
            List<BlockEntry> blocks = new ArrayList<BlockEntry>(blockTag.func_74745_c());
            for (int i = 0; i < blockTag.func_74745_c(); i++) {
                NBTTagCompound value = blockTag.func_150305_b(i);
                int[] pos = intList(value.func_150295_c("pos", 3));
                NBTTagCompound blockData = value.func_150297_b("nbt", 10)
                        ? value.func_74775_l("nbt") : null;
                // Only blocks carrying NBT can have a final_state; others get null, which
                // mapFinalState treats as nothing to place.
                String finalState = blockData == null
                        ? null : blockData.func_74779_i("final_state");
                blocks.add(new BlockEntry(pos[0], pos[1], pos[2], value.func_74762_e("state"),
                        finalState, blockData));
            }
            NBTTagList entityTag = root.func_150295_c("entities", 10);
            List<EntityEntry> entities = new ArrayList<EntityEntry>(entityTag.func_74745_c());
            for (int i = 0; i < entityTag.func_74745_c(); i++) {
                NBTTagCompound value = entityTag.func_150305_b(i);
                double[] pos = doubleList(value.func_150295_c("pos", 6));
                // Entities without a three-part position or without NBT are dropped at load time.
                if (pos.length >= 3 && value.func_150297_b("nbt", 10)) {
                    entities.add(new EntityEntry(pos[0], pos[1], pos[2],
                            value.func_74775_l("nbt")));
                }
            }
            Template template = new Template(resource, size[0], size[1], size[2],
                    palette, blocks, entities);
            // The template is cached only after a full parse, so a failed read is attempted again
            // on the next request.
            CACHE.put(resource, template);
            return template;
        } catch (IOException exception) {
            throw new IllegalStateException(
                    "Cannot read modern structure template: " + resource, exception);
        } finally {
            try { input.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * Reads elements through the reflected backing list and casts each to NBTBase.NBTPrimitive, so
     * a non-numeric element throws ClassCastException.
     */
    static int[] intList(NBTTagList list) {
        List<NBTBase> values = rawList(list); int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((NBTBase.NBTPrimitive)values.get(i)).func_150287_d();
        }
        return result;
    }

    private static double[] doubleList(NBTTagList list) {
        List<NBTBase> values = rawList(list); double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((NBTBase.NBTPrimitive)values.get(i)).func_150286_g();
        }
        return result;
    }

    /**
     * Finds the first field of List type that getDeclaredFields reports on NBTTagList and reads it
     * directly. The field is looked up on first use and then kept in tagListField, and any
     * reflection failure becomes IllegalStateException.
     */
    private static List<NBTBase> rawList(NBTTagList list) {
        try {
            if (tagListField == null) {
                for (Field field : NBTTagList.class.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true); tagListField = field; break;
                    }
                }
            }
            return (List<NBTBase>)tagListField.get(list);
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot access NBT list", exception);
        }
    }

    /**
     * 64-bit finaliser: XOR-shifts by 33 around two multiplications spread every input bit across
     * the output, so neighbouring positions or seeds give unrelated Random seeds.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 33)) * -49064778989728563L;
        value = (value ^ (value >>> 33)) * -4265267296055464877L;
        return value ^ (value >>> 33);
    }

    /**
     * Chunk coordinates of one region's candidate start.
     */
    private static final class Candidate {
        final int chunkX; final int chunkZ;
        Candidate(int x, int z) { chunkX = x; chunkZ = z; }
    }

    /**
     * Parsed template shared through CACHE. Each BlockEntry.state indexes palette, and the sizes
     * come from the file's size list.
     */
    private static final class Template {
        final String resource;
        final int sizeX, sizeY, sizeZ; final State[] palette;
        final List<BlockEntry> blocks; final List<EntityEntry> entities;
        Template(String resource, int x, int y, int z, State[] p, List<BlockEntry> b, List<EntityEntry> e) {
            this.resource = resource;
            sizeX = x; sizeY = y; sizeZ = z; palette = p; blocks = b; entities = e;
        }
    }

    /**
     * Local position, palette index, jigsaw final_state and raw block NBT, with blockData null
     * when the entry had no nbt compound.
     */
    private static final class BlockEntry {
        final int x, y, z, state; final String finalState; final NBTTagCompound blockData;
        BlockEntry(int x, int y, int z, int state, String finalState, NBTTagCompound blockData) {
            this.x = x; this.y = y; this.z = z; this.state = state;
            this.finalState = finalState; this.blockData = blockData;
        }
    }

    /**
     * Fractional position relative to the template corner, plus the entity's NBT.
     */
    private static final class EntityEntry {
        final double x, y, z; final NBTTagCompound data;
        EntityEntry(double x, double y, double z, NBTTagCompound data) {
            this.x = x; this.y = y; this.z = z; this.data = data;
        }
    }
    /**
     * Block name as written in the template, including its namespace, with its string properties.
     * get returns null for absent keys, which the meta helpers treat as their default value.
     */
    private static final class State {
        final String name; final Map<String, String> properties;
        State(String name, Map<String, String> properties) {
            this.name = name; this.properties = properties;
        }
        String get(String name) { return properties.get(name); }
    }

    /**
     * Legacy block and metadata for applyPlacedData. bannerBase is -1 when unused, and potItem is
     * null when there is no pot content.
     */
    private static final class Placed {
        final Block block; final int meta; final int bannerBase;
        final int potMeta; final Item potItem;
        Placed(Block block, int meta) { this(block, meta, -1, null, 0); }
        Placed(Block block, int meta, int bannerBase) {
            this(block, meta, bannerBase, null, 0);
        }
        Placed(Block block, int meta, Item potItem, int potMeta) {
            this(block, meta, -1, potItem, potMeta);
        }
        Placed(Block block, int meta, int bannerBase, Item potItem, int potMeta) {
            this.block = block; this.meta = meta; this.bannerBase = bannerBase;
            this.potItem = potItem; this.potMeta = potMeta;
        }
    }

    /**
     * Set on first use by rawList.
     */
    private static Field tagListField;
    /**
     * Set only when validateTemplates completes, and read and written only inside that
     * synchronized method.
     */
    private static boolean validated;
    /**
     * Entity ids already logged as unsupported; createTemplateEntity synchronizes on this set.
     */
    private static final Set<String> WARNED_ENTITY_GAPS = new HashSet<String>();
    /**
     * Hits, misses and the one-time index flag for legacyVanillaBlock and indexVanillaBlocks.
     */
    private static final Map<String, Block> VANILLA_BLOCK_CACHE = new HashMap<String, Block>();
    private static final Set<String> MISSING_VANILLA_BLOCKS = new HashSet<String>();
    private static boolean vanillaBlockCacheIndexed;

    private FuturaAncientCityGenerator120() {}
}
