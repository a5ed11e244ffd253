/*
 * Picks, records and places nether fossil templates, writing each fossil into the world one chunk
 * at a time. For a candidate chunk with no recorded start, generate uses a chunk-seeded random to
 * choose a height, one of the templates and a rotation, then stores them in NetherFossilData120.
 * replay places every recorded start from the surrounding 5x5 chunks whose footprint overlaps the
 * given chunk, and marks that (start, chunk) pair done so nothing is written twice. backfill and
 * chunkLoad call replay for chunks that were already populated, so parts of a fossil that reach
 * into neighbours still get written.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.NetherFossilData120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Collections;
import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.event.world.ChunkEvent;

public final class NetherFossilGenerator120 implements IWorldGenerator {
    private static final OfficialJigsawRegistry120 REGISTRY =
            new OfficialJigsawRegistry120("nether_fossils", 0);
    /**
     * Names run fossil_1 to fossil_14, and nextInt(TEMPLATES.length) draws an index from 0 to 13.
     */
    private static final String[] TEMPLATES = new String[14];
    static {
        for (int i = 0; i < TEMPLATES.length; i++) TEMPLATES[i] = "minecraft:nether_fossils/fossil_" + (i + 1);
    }

    @Override
    public void generate(Random ignored, int cx, int cz, World world, IChunkProvider gen, IChunkProvider loader) {
        // Returns for remote worlds, for any dimension other than -1, and when the world info flag
        // func_76089_r is false.
        if (world.field_72995_K || world.field_73011_w.field_76574_g != -1 || !world.func_72912_H().func_76089_r()) return;
        NetherFossilData120 data = NetherFossilData120.get(world);
        NetherFossilData120.Start start = data.start(cx, cz);
        // A start is chosen only if none is recorded yet, the chunk passes the placement candidate
        // test, and either the provider is not WorldProviderNether116 or the biome at the chunk
        // centre (block cx*16+8, cz*16+8) is NetherBiomes116.get(1).
        if (start == null && (!(world.field_73011_w instanceof WorldProviderNether116) || world.func_72959_q()
                .func_76935_a(cx * 16 + 8, cz * 16 + 8) == NetherBiomes116.get(1))
                && StructurePlacement120.isCandidate(
                world.func_72905_C(), cx, cz, StructurePlacement120.NETHER_FOSSIL)) {
            Chunk chunk = WorldSafety.getLoadedChunk(world, cx, cz);
            if (chunk != null) {
                // The seed depends only on the world seed and chunk coordinates, so the same chunk
                // always draws the same y, template and rotation, in that order; reordering the
                // draws changes every fossil.
                Random decoration = new Random(seed(world.func_72905_C(), cx, cz));
                // Walk down to the first air block resting on soul sand or soul soil
                int y = 32 + decoration.nextInt(Math.max(1, world.func_72940_L() - 34));
                while (y > 32 && (chunk.func_150810_a(8, y, 8) != Blocks.field_150350_a
                        || (chunk.func_150810_a(8, y - 1, 8) != Blocks.field_150425_aM
                        && chunk.func_150810_a(8, y - 1, 8) != EtFVanillaGapContent120.soulSoil))) y--;
                // Reaching 32 means the column at local (8, 8) had no air above soul sand or soul
                // soil, so the chunk gets no start.
                if (y > 32) {
                    String template = TEMPLATES[decoration.nextInt(TEMPLATES.length)];
                    int rotation = decoration.nextInt(4);
                    // The template must end below height minus 1. For example, y 100 with sizeY 10
                    // in a 128-high world gives 110 < 127, so the start is recorded.
                    if (y + REGISTRY.template(template).sizeY < world.func_72940_L() - 1) {
                        start = data.record(cx, cz, y, seed(world.func_72905_C(), cx, cz), template, rotation);
                    }
                }
            }
        }
        // Runs even when this chunk has no start, because starts from neighbouring chunks may
        // overlap it.
        replay(world, data, cx, cz);
        if (start != null) backfill(world, data, start, cx, cz);
    }

    @SubscribeEvent
    public void chunkLoad(ChunkEvent.Load event) {
        World world = event.world;
        // Only chunks whose field_76646_k flag is set are replayed. Chunks without that flag are
        // handled when generate runs for them.
        if (world == null || world.field_72995_K || world.field_73011_w.field_76574_g != -1 || !event.getChunk().field_76646_k) return;
        replay(world, NetherFossilData120.get(world),
                event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    private static void replay(World world, NetherFossilData120 data, int cx, int cz) {
        // Only starts within two chunks of (cx, cz) are ever looked up here.
        for (int sx = -2; sx <= 2; sx++) for (int sz = -2; sz <= 2; sz++) {
            NetherFossilData120.Start start = data.start(cx + sx, cz + sz);
            if (start == null) continue;
            JigsawPlacementRuntime120.Template template = REGISTRY.template(start.template);
            Box box = box(start, template);
            // Checking the done flag first makes repeated calls for the same chunk do nothing. The
            // flag is set only after placement returns.
            if (!data.done(start, cx, cz) && hit(box, cx, cz)) {
                FuturaAncientCityGenerator120.placeTemplateAtOrigin(world,
                        OfficialJigsawRegistry120.templateResource(start.template), box.x, start.y, box.z,
                        start.rotation, cx, cz, Collections.emptyList(), false);
                data.doneSet(start, cx, cz);
            }
        }
    }

    private static void backfill(World world, NetherFossilData120 data,
                                 NetherFossilData120.Start start, int ax, int az) {
        Box box = box(start, REGISTRY.template(start.template));
        // The >> 4 shift floors block coordinates to chunk coordinates, including negative ones.
        // The current chunk is skipped because generate has just replayed it.
        for (int x = box.x >> 4; x <= (box.maxX >> 4); x++) for (int z = box.z >> 4; z <= (box.maxZ >> 4); z++) {
            if (x == ax && z == az) continue;
            Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
            if (chunk != null && chunk.field_76646_k) replay(world, data, x, z);
        }
    }

    /**
     * Odd rotations swap the X and Z sizes. The box is centred on block 8 of the start chunk: a
     * start at chunk x 3 with sizeX 5 and rotation 0 gives x 54 to 58.
     */
    private static Box box(NetherFossilData120.Start s, JigsawPlacementRuntime120.Template t) {
        int sx = (s.rotation & 1) == 0 ? t.sizeX : t.sizeZ;
        int sz = (s.rotation & 1) == 0 ? t.sizeZ : t.sizeX;
        int x = (s.x << 4) + 8 - sx / 2, z = (s.z << 4) + 8 - sz / 2;
        return new Box(x, z, x + sx - 1, z + sz - 1);
    }
    /**
     * Tests inclusive overlap with the 16-block span of chunk (cx, cz).
     */
    private static boolean hit(Box b, int cx, int cz) {
        int x = cx << 4, z = cz << 4; return b.maxX >= x && b.x <= x + 15 && b.maxZ >= z && b.z <= z + 15;
    }
    /**
     * Multiplication binds tighter than ^, so each coordinate is multiplied as a long before the
     * terms are XORed together.
     */
    private static long seed(long s, int x, int z) { return s ^ x * 341873128712L ^ z * 132897987541L ^ 0xdb15a1L; }

    /**
     * Holds inclusive block bounds on the horizontal plane only; the height comes from the start.
     */
    static final class Box {
        final int x, z, maxX, maxZ;
        Box(int x, int z, int maxX, int maxZ) { this.x = x; this.z = z; this.maxX = maxX; this.maxZ = maxZ; }
    }

    /**
     * Throws on the first template the registry lacks, then checks that template's resource.
     */
    public static void validateTemplates() {
        for (String template : TEMPLATES) {
            if (REGISTRY.template(template) == null) throw new IllegalStateException("Missing " + template);
            FuturaAncientCityGenerator120.validateTemplateResource(
                    OfficialJigsawRegistry120.templateResource(template));
        }
    }

    public static int templateCount() { return TEMPLATES.length; }
}
