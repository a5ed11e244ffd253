/*
 * Exercises FuturaGenerationRegion120, FuturaPopulationQueue120 and several feature generators
 * against an in-memory World, throwing AssertionError at the first broken expectation. validate
 * builds a region centred on chunk (-1, 1) over a Grid and checks shared storage, random, seed,
 * height, light, and read and write reach, then runs features, heights and queue in that order.
 * Grid serves unwritten cells from a uniform fill and hands out CellChunk views through a proxy
 * chunk provider. That provider counts and throws on any request for the one chunk marked missing
 * or any unexpected method, so missingLoads staying 0 shows that nothing forced that chunk.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Data.Aquatic.AquaticStructureData;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Frostburn.FrostburnFossilGenerator;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaGenerationRegion120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaGeodeFeature120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaIcebergFeature120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaLakeFeature120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPlacementData120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPlacementExecutor120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPopulationQueue120;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.profiler.Profiler;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.storage.MapStorage;

final class FuturaGenerationRegionFixture120 {
    /**
     * Coordinates are world blocks: x -17 lies in chunk -2 (-17 >> 4), x -48 in chunk -3 and x -65
     * in chunk -5. The checks below therefore probe one, two and four chunks west of the centre
     * chunk -1.
     */
    static void validate() {
        Grid source = new Grid();
        source.field_72988_C = new MapStorage(null);
        FuturaGenerationRegion120 region = new FuturaGenerationRegion120(source, -1, 1);
        require(region.field_72988_C == source.field_72988_C, "region shares persistent map storage");
        require(region.field_73012_v == source.field_73012_v && region.field_73012_v != null,
                "region shares source random for liquid updates");
        // The private liquid method is looked up by its first name and, when that throws
        // NoSuchMethodException, by the second. Invoking it with the region in place of a World at
        // (-16, 80, 16) must not throw, and any failure is wrapped in an AssertionError.
        try { Method fizz; try { fizz = BlockLiquid.class.getDeclaredMethod(
                "func_149799_m", World.class, int.class, int.class, int.class); }
            catch (NoSuchMethodException mapped) { fizz = BlockLiquid.class.getDeclaredMethod(
                "triggerLavaMixEffects", World.class, int.class, int.class, int.class); }
            fizz.setAccessible(true); fizz.invoke(Blocks.field_150356_k, region, -16, 80, 16);
        } catch (Exception failure) { throw new AssertionError("Liquid fizz through generation region", failure); }
        // The record is written through the region but queried on the source, so structure data
        // must land in the source's saved data.
        AquaticStructureData.record(region, "buried_treasure", -12, 20);
        require(AquaticStructureData.isGeneratedTarget(source, "buried_treasure", -12, 20),
                "decoration structure record reaches source save");
        // Grid's default top of 384 keeps y 300 inside the fill, so a region that capped reads at
        // 256 would return field_150350_a here.
        require(region.func_147439_a(-17, 300, 16) == Blocks.field_150348_b, "prepared negative neighbour above Y=256");
        require(region.func_72800_K() == 384 && region.func_72940_L() == 384, "region height");
        // Chunk -2 is one step from the centre and must be resident, while chunk -4 is three steps
        // away and must report null rather than load.
        require(region.getChunkIfLoaded(-2, 1) == region.func_72964_e(-2, 1), "hybrid resident lookup");
        require(region.getChunkIfLoaded(-4, 1) == null, "hybrid lookup escaped prepared region");
        // CellChunk reports block light as y & 15, so y 300 gives 12. y 400 gives 15 only if the
        // region clamps to 383 (383 & 15 = 15), and y -1 gives 0 only if it clamps to 0.
        require(region.func_72972_b(EnumSkyBlock.Block, -17, 300, 16) == 12, "light above Y=256");
        require(region.func_72972_b(EnumSkyBlock.Block, -17, 400, 16) == 15, "light upper height clamp");
        require(region.func_72972_b(EnumSkyBlock.Block, -17, -1, 16) == 0, "light lower height clamp");
        // x -65 is chunk -5, outside the region, yet the sky lookup must still answer 15 instead
        // of throwing like the block read further down.
        require(region.func_72972_b(EnumSkyBlock.Sky, -65, 100, 16) == 15, "missing halo skylight fallback");
        // 1234L is the seed passed to WorldSettings in the Grid constructor.
        require(region.func_72905_C() == 1234L, "region seed");
        // Writes succeed in chunk -2 but must be refused in chunk -3, while reads in chunk -3
        // still return the fill. The write halo is therefore one chunk wide and the read halo two.
        require(region.func_147465_d(-17, 300, 16, Blocks.field_150366_p, 0, 2), "cross-boundary write");
        require(region.func_147439_a(-17, 300, 16) == Blocks.field_150366_p, "write visibility");
        require(!region.func_147465_d(-48, 300, 16, Blocks.field_150366_p, 0, 2),
                "write radius is wider than one chunk");
        require(region.func_147439_a(-48, 300, 16) == Blocks.field_150348_b, "read halo unavailable");
        boolean rejected = false;
        // A read in chunk -5 must throw IllegalStateException rather than fetch a chunk.
        try { region.func_147439_a(-65, 100, 16); }
        catch (IllegalStateException expected) { rejected = true; }
        require(rejected, "out-of-region read silently provided a chunk");
        require(source.missingLoads == 0, "region forced a missing chunk");
        // Chunk (-3, -1) lies within two chunks of the centre, so the constructor must fail up
        // front instead of asking the provider for it, which would raise missingLoads.
        source.missingX = -3; source.missingZ = -1; rejected = false;
        try { new FuturaGenerationRegion120(source, -1, 1); }
        catch (IllegalStateException expected) { rejected = true; }
        require(rejected && source.missingLoads == 0, "incomplete region generated a missing neighbour");
        require(FuturaGenerationRegion120.unwrap(region) == source, "Forge event world changed");
        // With worldHeight 256 the region must cap at 256. y 300 reads as field_150350_a, and the
        // write there returns false even though Grid itself would accept it.
        Grid legacy = new Grid(); legacy.worldHeight = 256;
        FuturaGenerationRegion120 limited = new FuturaGenerationRegion120(legacy, -1, 1);
        require(limited.func_72800_K() == 256 && limited.func_147439_a(-17, 300, 16) == Blocks.field_150350_a
                        && !limited.func_147465_d(-17, 300, 16, Blocks.field_150348_b, 0, 2),
                "region ignored inactive extended storage");
        features(); heights(); queue();
        System.out.println("Futura region OK: real constructor, fixed read/write halo, negative coordinates, 384 height, no missing loads");
    }

    private static void heights() {
        // The three placement height types compared between the region and the raw source.
        String[] types = {"WORLD_SURFACE_WG", "OCEAN_FLOOR_WG", "MOTION_BLOCKING"};
        Block[] blocks = {Blocks.field_150350_a, Blocks.field_150348_b, Blocks.field_150355_j,
                Blocks.field_150329_H, Blocks.field_150362_t};
        // The fixed seed 120 keeps the sequence of random blocks and heights reproducible.
        Random random = new Random(120L);
        for (int height : new int[]{256, 384}) {
            // top 0 disables the fill, so columns start empty and only written cells count.
            Grid source = new Grid(); source.worldHeight = height; source.top = 0;
            FuturaGenerationRegion120 region = new FuturaGenerationRegion120(source, -1, 1);
            for (int iteration = 0; iteration < 100; iteration++) {
                int y = random.nextInt(height);
                // Each round sends one write through the region and one straight to the source.
                // The region must therefore see external writes as well as its own instead of
                // serving a stale height.
                region.func_147465_d(-17, y, 16, blocks[random.nextInt(blocks.length)], 0, 2);
                source.func_147465_d(-17, random.nextInt(height), 16, blocks[random.nextInt(blocks.length)], 0, 2);
                for (String type : types) {
                    int expected = FuturaPlacementExecutor120.height(source, type, -17, 16);
                    int actual = FuturaPlacementExecutor120.height(region, type, -17, 16);
                    require(actual == expected, "height mismatch after local/external write: " + type);
                }
                // Reference scan: walk down from the top to the first block whose material passes
                // either check and is not leaves. The answer is that y plus one, or 0 for an empty
                // column.
                int expected = 0;
                for (int scan = source.func_72800_K() - 1; scan >= 0; scan--) {
                    Block b = source.func_147439_a(-17, scan, 16);
                    if ((b.func_149688_o().func_76230_c() || b.func_149688_o().func_76224_d())
                            && !b.isLeaves(source, -17, scan, 16)) { expected = scan + 1; break; }
                }
                require(region.func_72825_h(-17, 16) == expected, "top solid/liquid mismatch");
            }
        }
        sparseHeightParity();
        System.out.println("Futura height scans OK: virtual and section-backed chunks, 256/384 height, local and external writes");
    }

    private static void sparseHeightParity() {
        for (int height : new int[]{256, 384}) {
            Grid source = new Grid(); source.worldHeight = height; source.top = 0;
            int cx = -2; int cz = 1;
            // A plain Chunk with an all-null section array is stored under its key before the
            // region is built. The provider then returns it instead of a CellChunk, so the region
            // has to handle absent sections.
            Chunk nativeChunk = new Chunk(source, cx, cz);
            // height >> 4 gives 16 sections for 256 and 24 for 384.
            ExtendedBlockStorage[] sections = new ExtendedBlockStorage[height >> 4];
            nativeChunk.func_76602_a(sections);
            source.chunks.put(ChunkCoordIntPair.func_77272_a(cx, cz), nativeChunk);
            FuturaGenerationRegion120 region = new FuturaGenerationRegion120(source, -1, cz);
            // With cx -2 and cz 1 this gives wx = -32 + 3 = -29 and wz = 16 + 9 = 25, inside chunk
            // (-2, 1).
            int wx = (cx << 4) + 3, wz = (cz << 4) + 9;
            Block[] blocks = {Blocks.field_150348_b, Blocks.field_150362_t, Blocks.field_150355_j,
                    Blocks.field_150329_H, Blocks.field_150350_a, Blocks.field_150350_a, Blocks.field_150350_a};
            // The first four entries place blocks at the bottom, at y 31, one section below the
            // top and on the top row. The last three overwrite the upper three with field_150350_a
            // in reverse order, so heights must fall back as cells are cleared.
            int[] levels = {0, 31, height - 17, height - 1, height - 1, height - 17, 31};
            // Index -1 checks the empty column before any section is written.
            for (int i = -1; i < levels.length; i++) {
                if (i >= 0) {
                    // For example, height 384 and y 367 give section 22, which is created on first
                    // use with base y 352 (22 << 4).
                    int y = levels[i], section = y >> 4;
                    if (sections[section] == null) sections[section] = new ExtendedBlockStorage(section << 4, true);
                    sections[section].func_150818_a(wx & 15, y & 15, wz & 15, blocks[i]);
                    // Each block goes both into the section and into Grid's cells, keeping the
                    // native chunk and the reference scans over source in agreement.
                    source.func_147465_d(wx, y, wz, blocks[i], 0, 2);
                }
                for (String type : new String[]{"WORLD_SURFACE_WG", "OCEAN_FLOOR_WG", "MOTION_BLOCKING"}) {
                    int expected = FuturaPlacementExecutor120.height(source, type, wx, wz);
                    require(region.placementHeight(type, wx, wz) == expected, "sparse native section height: " + type);
                }
                int expected = 0;
                for (int y = height - 1; y >= 0; y--) {
                    Block b = source.func_147439_a(wx, y, wz);
                    if ((b.func_149688_o().func_76230_c() || b.func_149688_o().func_76224_d())
                            && !b.isLeaves(source, wx, y, wz)) { expected = y + 1; break; }
                }
                require(region.func_72825_h(wx, wz) == expected, "sparse native section solid/liquid height");
            }
        }
    }

    private static void queue() {
        Grid w = new Grid(); FuturaPopulationQueue120 queue = new FuturaPopulationQueue120();
        // field_76646_k is set before begin. The checks below require begin to leave it set when
        // population runs inline or when a reentrant call is refused, and to clear it when the
        // request is deferred.
        Chunk root = w.func_72964_e(-1, 1); root.field_76646_k = true;
        require(queue.begin(w, -1, 1), "ready population did not run inline");
        require(!queue.begin(w, -1, 1) && root.field_76646_k, "reentry changed active chunk flag");
        // Chunk (3, 3) asks while (-1, 1) is still active, so it must be deferred: begin returns
        // false and its flag is cleared.
        Chunk nested = w.func_72964_e(3, 3); nested.field_76646_k = true;
        require(!queue.begin(w, 3, 3) && !nested.field_76646_k, "nested population was not serialized");
        // A one-element array lets the proxy lambda increment the call count.
        int[] calls = {0};
        // Server provider stub that only accepts populate calls and counts them.
        IChunkProvider server = (IChunkProvider) Proxy.newProxyInstance(Grid.class.getClassLoader(),
                new Class[]{IChunkProvider.class}, (proxy, method, args) -> {
                    require(method.getName().equals("func_73153_a"), "queue tried to load terrain");
                    Chunk c = w.func_72964_e((Integer) args[1], (Integer) args[2]);
                    require(!c.field_76646_k, "duplicate population");
                    c.field_76646_k = true;
                    require(queue.begin(w, (Integer) args[1], (Integer) args[2]), "ready chunk rejected");
                    require(!queue.begin(w, (Integer) args[1], (Integer) args[2])
                            && c.field_76646_k, "recursive population ran or reset flag");
                    queue.end(); calls[0]++; queue.drain(w, (IChunkProvider) proxy); return null;
                });
        // The (-1, 1) population is still open, so this drain must not run the deferred chunk.
        queue.drain(w, server);
        require(calls[0] == 0, "population overlapped active decorator"); queue.end();
        queue.drain(w, server);
        require(calls[0] == 1 && nested.field_76646_k, "nested request did not finish synchronously");
        require(queue.begin(w, 6, 6), "same-tick population was throttled"); queue.end();
        // Chunk (-4, -1) is two chunks from (-2, 1) on both axes, inside its halo, so the request
        // must be parked rather than run or load terrain.
        w.missingX = -4; w.missingZ = -1;
        Chunk cold = w.func_72964_e(-2, 1); cold.field_76646_k = true;
        require(!queue.begin(w, -2, 1) && !cold.field_76646_k, "incomplete halo ran inline");
        require(!queue.begin(w, -2, 1), "duplicate incomplete request ran");
        // Loading (-3, -1) leaves (-4, -1) still missing, so the parked request must stay parked.
        w.func_72964_e(-3, -1).field_76646_k = true;
        queue.chunkLoaded(w, server, -3, -1);
        require(calls[0] == 1 && w.missingLoads == 0, "incomplete halo forced terrain");
        // Resetting missingX makes (-4, -1) present. Reporting it as loaded must then populate
        // (-2, 1) at once, raising calls to 2.
        w.missingX = Integer.MIN_VALUE; w.func_72964_e(-4, -1).field_76646_k = true;
        queue.chunkLoaded(w, server, -4, -1);
        require(calls[0] == 2 && cold.field_76646_k, "last neighbour did not immediately resume decoration");
        queue.chunkLoaded(w, server, -4, -1); queue.drain(w, server);
        require(calls[0] == 2, "completed chunk decorated twice");
        // Chunk (10, 10) is within two chunks of both (8, 8) and (9, 8), so one missing neighbour
        // blocks two requests, while (0, 0) is far enough away to run.
        w.missingX = 10; w.missingZ = 10;
        Chunk a = w.func_72964_e(8, 8), b = w.func_72964_e(9, 8);
        require(!queue.begin(w, 8, 8) && !queue.begin(w, 9, 8), "missing shared halo ran");
        // begin(0, 0) is left open, so the load callback for (10, 10) may only queue work. The end
        // and drain that follow must run both parked chunks in that one call, bringing the count
        // to 4.
        require(queue.begin(w, 0, 0), "unrelated ready chunk was blocked");
        w.missingX = Integer.MIN_VALUE; w.func_72964_e(10, 10).field_76646_k = true;
        queue.chunkLoaded(w, server, 10, 10);
        require(calls[0] == 2, "load callback reentered active decorator");
        queue.end(); queue.drain(w, server);
        require(calls[0] == 4 && a.field_76646_k && b.field_76646_k,
                "shared-neighbour work did not finish in same call");
        // func_82737_E still being 0 shows that the work finished without anything advancing that
        // counter.
        require(w.missingLoads == 0 && w.func_82737_E() == 0L,
                "population required terrain loads or another tick");
        System.out.println("Futura synchronous population OK: inline execution, same-tick completion, resident halo, reentry serialization, duplicate suppression");
    }

    private static void features() {
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        Set<Block> geodeBlocks = new HashSet<>();
        // Eight seeds run per feature, and the geode results are pooled so each layer block only
        // has to appear for some seed.
        for (int seed = 0; seed < 8; seed++) {
            Grid w = new Grid();
            FuturaGenerationRegion120 region = new FuturaGenerationRegion120(w, -1, 1);
            // A pre-placed field_150357_h cell near the origin (-1, 60, 31) must survive the
            // geode.
            w.cells.put("3,64,35", Blocks.field_150357_h);
            new FuturaGeodeFeature120(1234L).generate(region,
                    new Random(seed), data.configured("amethyst_geode")
                            .getAsJsonObject("config"), -1, 60, 31);
            require(w.func_147439_a(3, 64, 35) == Blocks.field_150357_h,
                    "geode replaced protected bedrock");
            geodeBlocks.addAll(w.cells.values());
            require(w.missingLoads == 0, "geode loaded a neighbour");
            w = new Grid();
            region = new FuturaGenerationRegion120(w, -1, 1);
            // The placed entry "fossil_lower" names its configured feature, whose config drives
            // the generator.
            FrostburnFossilGenerator.generateConfigured(region, new Random(seed),
                    data.configured(data.placed("fossil_lower").get("feature").getAsString())
                            .getAsJsonObject("config"), -1, 60, 31);
            require(w.cells.containsValue(FrostburnContent.boneBlock),
                    "fossil NBT did not place bones");
            require(w.missingLoads == 0, "fossil loaded a neighbour");
            // Fills y 0 to 126 with field_150355_j instead of the default fill before the iceberg
            // runs.
            w = new Grid(); w.fill = Blocks.field_150355_j; w.top = 127;
            region = new FuturaGenerationRegion120(w, -1, 1);
            FuturaIcebergFeature120.generate(region, new Random(seed),
                    -1, 31, Blocks.field_150403_cj);
            require(w.cells.containsValue(Blocks.field_150403_cj), "iceberg did not place ice");
            require(w.missingLoads == 0, "iceberg loaded a neighbour");
            // The default fill makes every cell below 384 solid, so the lake must accept this
            // terrain.
            w = new Grid(); region = new FuturaGenerationRegion120(w, -1, 1);
            require(FuturaLakeFeature120.generate(region, new Random(seed),
                    data.configured("lake_lava").getAsJsonObject("config"), -1, 60, 31),
                    "lake rejected solid terrain");
            require(w.cells.containsValue(Blocks.field_150353_l), "lake has no lava");
            // Every written cell must fall in the 16 by 16 square x -1..14, z 31..46 that starts
            // at the origin, so no extra horizontal offset is applied.
            for (String key : w.cells.keySet()) {
                String[] coordinates = key.split(",");
                int px = Integer.parseInt(coordinates[0]), pz = Integer.parseInt(coordinates[2]);
                require(px >= -1 && px <= 14 && pz >= 31 && pz <= 46, "lake retained legacy horizontal offset");
            }
            require(w.missingLoads == 0, "lake loaded a neighbour");
        }
        require(geodeBlocks.contains(Backport120Content.amethystBlock)
                        && geodeBlocks.contains(Backport120Content.calcite)
                        && geodeBlocks.contains(Backport120Content.smoothBasalt)
                        && geodeBlocks.contains(Blocks.field_150350_a), "geode layers missing");
        System.out.println("Futura feature region OK: 32 actual geodes, fossils, icebergs and lakes at a chunk corner, protected bedrock, no missing loads");
    }

    /**
     * The message names the expectation that failed.
     */
    private static void require(boolean ok, String why) { if (!ok) throw new AssertionError(why); }

    // In-memory world: written cells override a uniform fill below "top"; one chunk can be marked missing.
    private static final class Grid extends World {
        /**
         * Written blocks keyed by "x,y,z"; these override the fill.
         */
        final Map<String, Block> cells = new HashMap<>();
        /**
         * Chunks keyed by ChunkCoordIntPair.func_77272_a, either created lazily by the provider or
         * installed directly as in sparseHeightParity.
         */
        final Map<Long, Chunk> chunks = new HashMap<>();
        int worldHeight = 384;
        int top = 384;
        Block fill = Blocks.field_150348_b;
        /**
         * Counts provider calls for the missing chunk or for any unexpected method; each such call
         * also throws.
         */
        int missingLoads;
        /**
         * Integer.MIN_VALUE on both means no chunk is missing.
         */
        int missingX = Integer.MIN_VALUE, missingZ = Integer.MIN_VALUE;
        Grid() { super(null, "region fixture", new WorldProviderSurface(), new WorldSettings(
                1234L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler());
            // Registers the world with its provider and installs the proxy provider built by
            // func_72970_h.
            field_73011_w.func_76558_a(this); field_73020_y = func_72970_h(); }
        public Block func_147439_a(int x, int y, int z) { Block b = cells.get(x + "," + y + "," + z);
            return b != null ? b : (y >= 0 && y < top ? fill : Blocks.field_150350_a); }
        public boolean func_147465_d(int x, int y, int z, Block b, int meta, int flags) {
            cells.put(x + "," + y + "," + z, b); return true; }
        public int func_72940_L() { return worldHeight; }
        public int func_72800_K() { return worldHeight; }
        protected int func_152379_p() { return 0; }
        public Entity func_73045_a(int id) { return null; }
        protected IChunkProvider func_72970_h() { return (IChunkProvider) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IChunkProvider.class}, (proxy, method, args) -> {
            // Every chunk except the missing one reports as present.
            if (method.getName().equals("func_73149_a")) return (Integer) args[0] != missingX || (Integer) args[1] != missingZ;
            if (method.getName().equals("func_73154_d")) {
                if ((Integer) args[0] == missingX && (Integer) args[1] == missingZ) { missingLoads++; throw new AssertionError("Missing neighbour was provided"); }
                long key = ChunkCoordIntPair.func_77272_a((Integer) args[0], (Integer) args[1]);
                Chunk result = chunks.get(key);
                // The first request for a chunk creates a CellChunk and caches it, so later
                // requests return the same instance.
                if (result == null) { result = new CellChunk(this, (Integer) args[0], (Integer) args[1]); chunks.put(key, result); }
                return result;
            }
            missingLoads++; throw new AssertionError("Unexpected provider call: " + method.getName());
        }); }
    }

    // Chunk view that reads blocks straight from the owning grid.
    private static final class CellChunk extends Chunk {
        final Grid grid;
        CellChunk(Grid grid, int x, int z) { super(grid, x, z); this.grid = grid; }
        public Block func_150810_a(int x, int y, int z) {
            // Local coordinates are turned back into world ones, e.g. chunk -2 with local x 15
            // gives -32 + 15 = -17.
            return grid.func_147439_a((field_76635_g << 4) + x, y, (field_76647_h << 4) + z);
        }
        public int func_76628_c(int x, int y, int z) { return 0; }
        /**
         * Sky light is fixed at 15 and block light is y & 15, which gives the light checks in
         * validate predictable values.
         */
        public int func_76614_a(EnumSkyBlock type, int x, int y, int z) { return type == EnumSkyBlock.Sky ? 15 : (y & 15); }
    }
}
