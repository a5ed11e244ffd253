/*
 * Runs a standalone set of worldgen parity checks that stops at the first mismatch with an
 * IllegalStateException and prints one summary line when everything passes. It first fills
 * Loader's static instance with an object whose constructor never ran and calls the Bootstrap, so
 * block statics exist. It then compares the random helpers against a bundled JSON table of
 * expected values and calls the other fixtures' validate methods. Next it checks ore feature
 * order, biome filters, diamond height sampling and the bedrock gradient. Ore placement runs
 * against OreWorld, an in-memory World whose stored blocks, stone layout and loaded-chunk window
 * are set through fields after allocation.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.asm.ColumnPlantASMFixture120;
import com.teltavel.htgt6.asm.PlantHeightASMFixture120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaGenerationPerformanceFixture120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPlacementData120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaSurfaceSystem120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaVillageTerrainFixture120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OverworldBiomeParameterMap120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.PositionalRandomFactory120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldGenBackport120Ore;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldgenRandom120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.Xoroshiro128PlusPlus120;

import cpw.mods.fml.common.Loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.Bootstrap;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.chunk.IChunkProvider;

public final class FuturaWorldgenParityFixture120 {
    public static void main(String[] args) throws Exception {
        // The field is set reflectively to an instance made by allocate, so it is non-null before
        // Bootstrap and the content classes run.
        Field instance = Loader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, allocate(Loader.class));
        Bootstrap.func_151354_b();
        JsonObject oracle;
        // A missing resource yields a null stream, and the InputStreamReader fails before any
        // check runs; try-with-resources closes the reader once parsing ends.
        try (Reader reader = new InputStreamReader(FuturaWorldgenParityFixture120.class
                .getResourceAsStream("/assets/htgt6/worldgen/futura_random_oracle_1202.json"), "UTF-8")) { oracle = new JsonParser().parse(reader).getAsJsonObject(); }
        // Each decoration entry holds a seed, x, z, the expected seed value and a draws array; the
        // seeded WorldgenRandom120 must return those longs in order, so any change in the bits one
        // nextLong consumes shifts every later draw.
        for (JsonElement e : oracle.getAsJsonArray("decoration")) {
            JsonObject k = e.getAsJsonObject();
            long actual = WorldgenRandom120.decorationSeed(k.get("seed").getAsLong(), k.get("x").getAsInt(), k.get("z").getAsInt());
            require(actual == k.get("value").getAsLong(), "vanilla decoration seed");
            Random random = new WorldgenRandom120(actual);
            for (JsonElement draw : k.getAsJsonArray("draws")) require(random.nextLong() == draw.getAsLong(), "WorldgenRandom bit consumption");
        }
        // The factory is forked only when name is not JSON null; nextFloat is checked after
        // nextLong on the same generator, so it is the second draw.
        for (JsonElement e : oracle.getAsJsonArray("position")) {
            JsonObject k = e.getAsJsonObject(); int x = k.get("x").getAsInt(), y = k.get("y").getAsInt(), z = k.get("z").getAsInt();
            require(PositionalRandomFactory120.coordinateSeed(x, y, z) == k.get("coordinate").getAsLong(), "Mth coordinate overflow");
            PositionalRandomFactory120 factory = new PositionalRandomFactory120(k.get("seed").getAsLong());
            if (!k.get("name").isJsonNull()) factory = factory.fork(k.get("name").getAsString());
            Xoroshiro128PlusPlus120 rng = factory.at(x, y, z);
            require(rng.nextLong() == k.get("draw").getAsLong(), "positional xoroshiro seed");
            require(rng.nextFloat() == k.get("float").getAsFloat(), "xoroshiro float uses high bits");
        }
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        NoiseFixture120.validate();
        // Only step-6 ids starting with minecraft:ore_ are resolved from placed feature to
        // configured config and built; nothing is placed, so this only proves every ore config is
        // accepted by the constructor.
        for (String id : data.features(6)) if (id.startsWith("minecraft:ore_")) {
            String configId = data.placed(id).get("feature").getAsString();
            new WorldGenBackport120Ore(data.configured(configId).getAsJsonObject("config"));
        }
        oreGeometry(data);
        FuturaGenerationRegionFixture120.validate(); FuturaSelectorFixture120.validate(); FuturaStructureFixture120.validate();
        FuturaVegetationFixture120.validate(); FuturaStraightTreeFixture120.validate();
        FuturaGiantTreeFixture120.validate(); FuturaRepairFixture120.validate();
        FuturaVillageTerrainFixture120.validate(); FuturaGenerationPerformanceFixture120.validate();
        FuturaPlacementFixture120.validate(); FuturaFlowerFixture120.validate();
        PlantHeightASMFixture120.validate(); ColumnPlantASMFixture120.validate();
        require(data.index(6, "ore_coal_upper") < data.index(6, "ore_coal_lower"), "coal feature order");
        require(data.features(6).contains("minecraft:ore_diamond_medium"), "1.20.2 diamond medium pass");
        require(data.has(OverworldBiomeParameterMap120.Biome.DRIPSTONE_CAVES, 6, "ore_copper_large"), "dripstone copper");
        require(!data.has(OverworldBiomeParameterMap120.Biome.PLAINS, 6, "ore_copper_large"), "copper biome filter");
        // The last placement modifier that has a height object wins.
        JsonObject heights = null; for (JsonElement e : data.placed("ore_diamond").getAsJsonArray("placement")) if (e.getAsJsonObject().has("height")) heights = e.getAsJsonObject().getAsJsonObject("height");
        require(FuturaPlacementData120.anchor(heights.getAsJsonObject("min_inclusive"), 384) == -144, "above_bottom -80");
        // Both generators share a seed, so in every round the sampler and the reference consume
        // the same draws; both draws 0 give legacy -144 and actual -80, and both 80 give legacy 16
        // and actual 80. The flag records a negative result, proving the low end is not clipped to
        // 0.
        Random only = new Random(90210L), old = new Random(90210L); boolean below = false;
        for (int i = 0; i < 4096; i++) {
            int actual = FuturaPlacementData120.sampleHeight(only, heights, 384);
            int legacy = -144 + old.nextInt(81) + old.nextInt(81);
            require(actual == legacy + 64, "trapezoid sampling +64 without clipping");
            below |= actual < 0;
        }
        require(below, "out-of-world distribution was clipped");
        FuturaSurfaceSystem120 surface = new FuturaSurfaceSystem120(1234L);
        PositionalRandomFactory120 bedrock = new PositionalRandomFactory120(1234L).fork("minecraft:bedrock_floor");
        // For y 0 the reference is always bedrock, for y 5 never, and in between the positional
        // float at (x, y-64, 7) must fall below (5-y)/5, e.g. 0.6 at y 2. verticalGradient
        // receives the local y with bounds -64 and -59 and must agree.
        for (int x = -3; x <= 3; x++) for (int y = 0; y <= 5; y++) {
            boolean vanilla = y == 0 || y < 5 && bedrock.at(x, y - 64, 7).nextFloat() < (5 - y) / 5.0D;
            require(surface.verticalGradient("minecraft:bedrock_floor", x, y, 7, -64, -59) == vanilla, "bedrock Y translation");
        }
        System.out.println("Futura vanilla parity fixtures OK; RNG=75 vectors, +64 anchors, ore order and bedrock");
    }
    /**
     * Every check routes through here, so the message names the first failed contract.
     */
    private static void require(boolean value, String message) { if (!value) throw new IllegalStateException(message); }

    // Creates an instance without running any constructor.
    static Object allocate(Class<?> type) throws Exception {
        // Unsafe is reached reflectively through theUnsafe; every field of the result, World's
        // included, stays at its default, which is why callers assign OreWorld's fields
        // afterwards.
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field field = unsafeType.getDeclaredField("theUnsafe"); field.setAccessible(true);
        return unsafeType.getMethod("allocateInstance", Class.class).invoke(field.get(null), type);
    }
    /**
     * Runs three ore scenarios: a fully solid world, a one-block stone layer with full
     * air-exposure discard, and a 2x2 loaded-chunk window at three origins.
     */
    private static void oreGeometry(FuturaPlacementData120 data) throws Exception {
        OreWorld world = (OreWorld) allocate(OreWorld.class); world.cells = new HashMap<String, Block>();
        // This size-64 ore is the control that has no air-exposure discard and is reused in the
        // later scenarios.
        WorldGenBackport120Ore ore = new WorldGenBackport120Ore(Blocks.field_150366_p, Backport120Content.deepslateIronOre, 64);
        require(ore.func_76484_a(world, new Random(1234L), 0, 100, 0), "ore in solid volume");
        // The vein starts at x 0, z 0, so any cell with negative x or z proves it spreads around
        // the origin rather than from a shifted one.
        boolean negative = false; for (String key : world.cells.keySet()) { String[] p = key.split(","); negative |= Integer.parseInt(p[0]) < 0 || Integer.parseInt(p[2]) < 0; }
        require(negative, "ore origin retained legacy +8 X/Z offset");

        // With thin set, only y 100 is stone and everything else is air, so every candidate cell
        // borders air.
        world = (OreWorld) allocate(OreWorld.class); world.cells = new HashMap<String, Block>(); world.thin = true;
        // Reparsing copies the shared config, so size 64 and a discard chance of 1.0 do not change
        // the data other checks read.
        JsonObject exposedConfig = new JsonParser().parse(data.configured("ore_iron").getAsJsonObject("config").toString()).getAsJsonObject();
        exposedConfig.addProperty("size", Integer.valueOf(64)); exposedConfig.addProperty("discard_chance_on_air_exposure", Float.valueOf(1.0F));
        new WorldGenBackport120Ore(exposedConfig).func_76484_a(world, new Random(1234L), 0, 100, 0);
        require(world.cells.isEmpty(), "buried ore exposed to air");
        require(ore.func_76484_a(world, new Random(1234L), 0, 100, 0), "air-exposure control placed no ore");

        // minChunk is origin >> 4, so -16, 0 and 16 give chunks -1, 0 and 1; for -16 the window
        // covers chunks -1..0 on both axes, blocks -16..15.
        for (int origin : new int[] { -16, 0, 16 }) {
            world = (OreWorld) allocate(OreWorld.class); world.cells = new HashMap<String, Block>(); world.bounded = true;
            world.minChunk = origin >> 4;
            WorldGenBackport120Ore buried = new WorldGenBackport120Ore(exposedConfig);
            // Reading a block outside the window throws through checkResident, and across 32 seeds
            // the discarding ore must still place at least one cell.
            for (int i = 0; i < 32; i++) buried.func_76484_a(world, new Random(i), origin, 100, origin);
            require(!world.cells.isEmpty(), "unknown neighbour incorrectly treated as air");
            world.cells.clear();
            // Each start sits at the last block column of chunk minChunk at y 300, and at least
            // one cell must land in chunk minChunk+1.
            for (int i = 0; i < 32; i++) ore.func_76484_a(world, new Random(i), origin + 15, 300, origin + 15);
            boolean crossedUpper = false;
            for (String key : world.cells.keySet()) { String[] p = key.split(","); crossedUpper |= (Integer.parseInt(p[0]) >> 4) > world.minChunk || (Integer.parseInt(p[2]) >> 4) > world.minChunk; }
            require(crossedUpper, "ore stopped crossing into resident neighbour above Y=256");
        }
    }
    public static final class OreWorld extends World {
        /**
         * cells holds placed blocks, thin selects the single stone layer, and bounded with
         * minChunk limits loaded chunks to a 2x2 square.
         */
        Map<String, Block> cells; boolean thin; boolean bounded; int minChunk;
        /**
         * Takes chunk coordinates; when unbounded every chunk counts as loaded.
         */
        private boolean resident(int x, int z) { return !bounded || x >= minChunk && x <= minChunk + 1 && z >= minChunk && z <= minChunk + 1; }
        /**
         * Takes block coordinates and shifts them into chunk coordinates before the window test.
         */
        private void checkResident(int x, int z) { require(resident(x >> 4, z >> 4), "ore forced an unloaded chunk at " + x + "," + z); }
        /**
         * The proxy answers only func_73149_a, passing its two Integer arguments to resident; any
         * other provider call fails with an AssertionError.
         */
        @Override public IChunkProvider func_72863_F() { return (IChunkProvider) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IChunkProvider.class }, (p, method, args) -> { if (method.getName().equals("func_73149_a")) return Boolean.valueOf(resident(((Integer) args[0]).intValue(), ((Integer) args[1]).intValue())); throw new AssertionError("Unexpected provider call: " + method.getName()); }); }
        private OreWorld() { super(null, "fixture", (WorldProvider) null, (WorldSettings) null, null); }
        /**
         * A stored block wins; otherwise y 0..383 is stone (only y 100 when thin) and anything
         * outside is air.
         */
        @Override public Block func_147439_a(int x, int y, int z) { checkResident(x, z); Block b = cells.get(x + "," + y + "," + z); return b != null ? b : y >= 0 && y < 384 && (!thin || y == 100) ? Blocks.field_150348_b : Blocks.field_150350_a; }
        @Override public boolean func_147437_c(int x, int y, int z) { return func_147439_a(x, y, z) == Blocks.field_150350_a; }
        @Override public int func_72800_K() { return 384; }
        /**
         * 101 is one above the thin stone layer.
         */
        @Override public int func_72825_h(int x, int z) { checkResident(x, z); return thin ? 101 : 384; }
        /**
         * Writes are window-checked and must stay within 0..383.
         */
        @Override public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) { checkResident(x, z); require(y >= 0 && y < 384, "ore wrote outside translated build height"); cells.put(x + "," + y + "," + z, block); return true; }
        @Override protected IChunkProvider func_72970_h() { return null; }
        @Override protected int func_152379_p() { return 0; }
        @Override public Entity func_73045_a(int entityId) { return null; }
    }
}
