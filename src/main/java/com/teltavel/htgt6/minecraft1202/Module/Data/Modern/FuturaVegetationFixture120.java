package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBlockColumn120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaTreeFeatureRuntime120;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.chunk.IChunkProvider;

/** Bamboo stalks and block columns on the in-memory grid the vegetation fixtures share. */
final class FuturaVegetationFixture120 {
    static void validate() throws Exception {
        for (int seed = 0; seed < 32; seed++) {
            Grid w = world();
            // The stalk height is the first draw, 5..16; a probability of 0 leaves the soil alone.
            int height = 5 + new Random(seed).nextInt(12);
            require(FuturaTreeFeatureRuntime120.bamboo(w, new Random(seed), 0, 101, 0, 0.0F), "bamboo rejected grass");
            int stalk = 0;
            while (w.func_147439_a(0, 101 + stalk, 0) == Backport120Content.bamboo) stalk++;
            require(stalk == height && w.func_147439_a(0, 100, 0) == Blocks.field_150349_c, "bamboo stalk height");
            w = world();
            // With probability 1 the disc always forms, and the grass under the stalk joins it.
            FuturaTreeFeatureRuntime120.bamboo(w, new Random(seed), 0, 101, 0, 1.0F);
            require(w.func_147439_a(0, 100, 0) == Blocks.field_150346_d, "bamboo podzol disc missing");
        }
        Grid stone = world(); stone.cells.put("0,100,0", Blocks.field_150348_b);
        require(!FuturaTreeFeatureRuntime120.bamboo(stone, new Random(0L), 0, 101, 0, 0.0F) && stone.cells.size() == 1,
            "bamboo accepted stone");

        // Three stem blocks under one tip, with room for two: the tip is kept and the stem shortened.
        JsonObject column = new JsonParser().parse("{\"layers\":[{\"height\":3,\"provider\":{\"state\":{\"Name\":"
            + "\"minecraft:big_dripleaf_stem\"}}},{\"height\":1,\"provider\":{\"state\":{\"Name\":\"minecraft:big_dripleaf\"}}}]}").getAsJsonObject();
        Grid w = world(); w.cells.put("0,103,0", Blocks.field_150348_b);
        require(FuturaBlockColumn120.generate(w, new Random(0L), "fixture", column, 0, 101, 0), "column config refused");
        require(w.func_147439_a(0, 101, 0) == Backport120Content.bigDripleafStem
            && w.func_147439_a(0, 102, 0) == Backport120Content.bigDripleaf, "column did not keep its tip in the free space");
        w = world();
        FuturaBlockColumn120.generate(w, new Random(0L), "fixture", column, 0, 101, 0);
        require(w.func_147439_a(0, 103, 0) == Backport120Content.bigDripleafStem
            && w.func_147439_a(0, 104, 0) == Backport120Content.bigDripleaf && w.cells.size() == 4, "full column");
        require(!FuturaBlockColumn120.generate(w, new Random(0L), "fixture", new JsonObject(), 0, 101, 0), "non-column accepted");
        System.out.println("Futura vegetation OK: 32 bamboo stalks and podzol discs, stone refused, block columns fit their space");
    }

    /** An empty grid: grass at y 100, stone below, air above. */
    static Grid world() throws Exception {
        // Built without a constructor, as the parity fixture builds its ore world, so cells is set here.
        Grid grid = (Grid) FuturaWorldgenParityFixture120.allocate(Grid.class);
        grid.cells = new HashMap<String, Block>();
        return grid;
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }

    /**
     * In-memory world whose written blocks live in cells under "x,y,z" keys; unset cells are grass
     * at storage Y 100, stone below and air above, within a height of 384. It counts scheduled
     * ticks and keeps the last write's flags and the last scheduled block.
     */
    static final class Grid extends World {
        Map<String, Block> cells; int scheduledTicks; int lastFlags; Block scheduledBlock;
        private Grid() { super(null, "fixture", (WorldProvider) null, (WorldSettings) null, null); }
        @Override public Block func_147439_a(int x, int y, int z) { Block b = cells.get(x + "," + y + "," + z);
            return b != null ? b : y == 100 ? Blocks.field_150349_c : y >= 0 && y < 100 ? Blocks.field_150348_b : Blocks.field_150350_a; }
        @Override public boolean func_147437_c(int x, int y, int z) { return func_147439_a(x, y, z) == Blocks.field_150350_a; }
        @Override public int func_72805_g(int x, int y, int z) { return 0; }
        @Override public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
            cells.put(x + "," + y + "," + z, block); lastFlags = flags; return true; }
        @Override public void func_147464_a(int x, int y, int z, Block block, int delay) { scheduledTicks++; scheduledBlock = block; }
        @Override public boolean func_72899_e(int x, int y, int z) { return y >= 0 && y < 384; }
        @Override public int func_72800_K() { return 384; }
        @Override public int func_72940_L() { return 384; }
        @Override protected IChunkProvider func_72970_h() { return null; }
        @Override protected int func_152379_p() { return 0; }
        @Override public Entity func_73045_a(int entityId) { return null; }
    }
}
