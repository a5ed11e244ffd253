/*
 * Runs a fixed chain of checks on the Futura generator's 384-row height, and stops with an
 * exception at the first condition that fails. main first pins the FuturaHeight120 gate values:
 * 256 rows and 16 sections unless both flags are true, then 384 rows and 24 sections. It also pins
 * the raw-array stride. It then runs the staging, bytecode call-count, density and aquifer, seeded
 * mountain search and chunk-transform checks in that order. Only the last check reads the jar
 * named by the single argument, and one summary line is printed after every check passes.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.AquiferSampler120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.CaveDensityRuntime120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.CaveNoiseChunk120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.ChunkProviderFutura120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaMountainDensityRouter120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldChunkManager120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.MutableDensityContext120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NoiseChunk120;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Proves generator heights and a natural &gt;256 column in the actual deobfuscated jar. */
public final class FuturaGeneratorHeightFixtures120 {
    private static final String CHUNK = "net/minecraft/world/chunk/Chunk";

    public static void main(String[] args) throws Exception {
        if (args.length != 1) throw new IllegalArgumentException("Expected Forge deobfuscated jar");
        require(FuturaHeight120.generatorHeight(false, true) == 256, "Vanilla generator height changed");
        require(FuturaHeight120.generatorHeight(true, false) == 256,
            "Incomplete pipeline activated Futura generator");
        require(FuturaHeight120.generatorSectionCount(true, false) == 16,
            "Dormant generator section count changed");
        require(FuturaHeight120.generatorHeight(true, true) == 384,
            "Ready Futura generator is not 384");
        require(FuturaHeight120.generatorSectionCount(true, true) == 24,
            "Ready Futura generator is not 24 sections");
        // For a 16×16×384 volume the last slot is 16*384*16-1 = 98303, so the highest x, y and z
        // must land exactly at the array end.
        require(ChunkProviderFutura120.rawArrayIndex(384, 15, 383, 15) == 16 * 384 * 16 - 1,
            "384 raw-array upper index changed");
        // Row 256 of column 0 and row 0 of column 1 must be different slots; a column stride of
        // 256 would send both to index 256.
        require(ChunkProviderFutura120.rawArrayIndex(384, 0, 256, 0)
            != ChunkProviderFutura120.rawArrayIndex(384, 0, 0, 1),
            "384 raw-array columns overlap");
        verifyMapgenStaging();
        verifyVanillaMineshaftLifecycle();
        verifyDensityAquiferAndPreliminary();
        verifyNaturalMountainAbove256();
        verifyActualChunkTransform(args[0]);
        // The gate is checked last, so it is only reached once every proof above has passed.
        require(FuturaHeight120.ActivationGate.GENERATOR_24_SECTIONS.isReady(),
            "Proven generator gate must remain ready");
        System.out.println("Futura generator height fixtures OK; dormant=256, ready=384, raw stride=384");
    }

    /**
     * Copies the lower 256 rows of each 384-row column into a 65536-slot legacy array, then merges
     * them back, using three markers: column 0 at y=255, column 0 at y=256, and column 1 at y=0
     * (extended index 384). After the first copy, legacy slots 255 and 256 must hold the column-0
     * and column-1 markers, which shows the legacy stride is 256. After the legacy edits are
     * merged back, extended 255 and 384 must change while extended 256 must not, because it lies
     * above the legacy range.
     */
    private static void verifyMapgenStaging() {
        // 384 * 256 holds 256 columns of 384 rows, which is the whole chunk at extended height.
        Block[] extended = new Block[384 * 256];
        Block[] legacy = new Block[65536];
        extended[ChunkProviderFutura120.rawArrayIndex(384, 0, 255, 0)] = Blocks.field_150348_b;
        extended[ChunkProviderFutura120.rawArrayIndex(384, 0, 256, 0)] = Blocks.field_150346_d;
        extended[ChunkProviderFutura120.rawArrayIndex(384, 0, 0, 1)] = Blocks.field_150349_c;
        ChunkProviderFutura120.copyLowerLegacyVolume(extended, 384, legacy, false);
        require(legacy[255] == Blocks.field_150348_b && legacy[256] == Blocks.field_150349_c,
            "Mapgen staging changed column stride");
        legacy[255] = Blocks.field_150347_e;
        legacy[256] = Blocks.field_150354_m;
        ChunkProviderFutura120.copyLowerLegacyVolume(extended, 384, legacy, true);
        require(extended[255] == Blocks.field_150347_e && extended[384] == Blocks.field_150354_m,
            "Mapgen staging merge changed lower columns");
        require(extended[256] == Blocks.field_150346_d,
            "Mapgen staging overwrote upper Futura sections");
    }

    /**
     * Loads the compiled ChunkProviderFutura120 bytes from the classpath and parses them with ASM.
     * Four methods of that class must each contain exactly three calls to a given method name.
     */
    private static void verifyVanillaMineshaftLifecycle() throws IOException {
        String resource = "/com/teltavel/htgt6/minecraft1202/Module/World/Modern/ChunkProviderFutura120.class";
        InputStream input = FuturaGeneratorHeightFixtures120.class.getResourceAsStream(resource);
        require(input != null, "Compiled Futura chunk provider missing");
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) >= 0) out.write(buffer, 0, count);
            bytes = out.toByteArray();
        } finally {
            input.close();
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        // Counts match by method name only, so a call with the same name on any owner or
        // descriptor also counts.
        require(callCount(node, "<init>", "getModdedMapGen") == 3,
            "Futura map generators are not retained per provider");
        require(callCount(node, "runRawMapGenerators", "func_151539_a") == 3,
            "Raw map generators must each prepare exactly once per chunk");
        require(callCount(node, "func_73153_a", "func_75051_a") == 3,
            "Map structures must each populate exactly once per chunk");
        require(callCount(node, "func_82695_e", "func_151539_a") == 3,
            "Structure recreation lifecycle is incomplete");
    }

    /**
     * Sums over every method with the given name, so all overloads of it are included, and returns
     * 0 when no such method exists. Only MethodInsnNode instructions are counted, so invokedynamic
     * calls are not.
     */
    private static int callCount(ClassNode node, String methodName, String callName) {
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!methodName.equals(method.name)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                    && callName.equals(((MethodInsnNode) instruction).name)) count++;
            }
        }
        return count;
    }

    /**
     * With a fixed seed, the checks require that a 384-row column has finite values at both ends,
     * and that the preliminary surface is either the Integer.MAX_VALUE sentinel or inside 0..383.
     */
    private static void verifyDensityAquiferAndPreliminary() {
        long seed = 302182413L;
        FuturaMountainDensityRouter120 router = new FuturaMountainDensityRouter120(seed);
        NoiseChunk120 noise = router.createNoiseChunk(0, 0, 384);
        double[] column = new double[384];
        noise.fillColumn(0, 0, 0, column);
        require(Double.isFinite(column[0]) && Double.isFinite(column[383]),
            "NoiseChunk lost 384 endpoints");
        int preliminary = router.preliminarySurfaceLevel(7, -11, 383);
        require(preliminary == Integer.MAX_VALUE || preliminary >= 0 && preliminary <= 383,
            "Preliminary surface escaped 0..383: " + preliminary);
        // The aquifer takes its level in Futura Y converted from modern Y -54, and is then sampled
        // at the modern Y of Futura row 383. Only a non-null result is required.
        AquiferSampler120 aquifer = new AquiferSampler120(seed, 127,
            CaveDensityRuntime120.modernToFuturaY(-54), router, 383);
        require(aquifer.sampleDensity(7, CaveDensityRuntime120.futuraToModernY(383), -11, -1.0) != null,
            "Aquifer rejected Futura Y=383");
    }

    /**
     * Searches a grid from -8192 to 8192 in steps of 128 on both axes (129 × 129 = 16641 points)
     * and returns at the first point that passes every filter. It throws if no point qualifies.
     */
    private static void verifyNaturalMountainAbove256() {
        long seed = 123L;
        FuturaMountainDensityRouter120 router = new FuturaMountainDensityRouter120(seed);
        FuturaWorldChunkManager120 manager = new FuturaWorldChunkManager120(seed);
        MutableDensityContext120 sample = new MutableDensityContext120();
        CaveDensityRuntime120 caves = new CaveDensityRuntime120(seed);
        double[] column = new double[384];
        for (int x = -8192; x <= 8192; x += 128) {
            for (int z = -8192; z <= 8192; z += 128) {
                int preliminary = router.preliminarySurfaceLevel(x, z, 383);
                // The cheap preliminary estimate rules out most points before any noise chunk is
                // built.
                if (preliminary == Integer.MAX_VALUE || preliminary <= 256) continue;
                // x >> 4 gives the chunk coordinate and x & 15 the column inside it; for x = -8192
                // that is chunk -512, column 0.
                CaveNoiseChunk120 noise = router.createNoiseChunk(x >> 4, z >> 4, 384, caves);
                int top = noise.fillColumn(x & 15, z & 15, 0, column);
                // fillColumn returns the top row, so a point counts only if its filled column
                // really passes row 256 and not just the estimate.
                if (top <= 256) continue;
                String biome = manager.getBiomeKeyAt(x, top, z, router, sample).name();
                if (!biome.endsWith("PEAKS") && !biome.equals("SNOWY_SLOPES")
                    && !biome.startsWith("WINDSWEPT")) continue;
                // A positive density is taken as solid, at row 256 and at the top row alike.
                require(column[256] > 0.0 && column[top] > 0.0,
                    "Mountain is not solid across legacy height boundary");
                require(top < 384, "Mountain escaped extended height");
                // modernTop subtracts 64, so a top row of 320 prints as 256.
                System.out.println("Natural mountain above 256: seed=" + seed + ", x=" + x
                    + ", z=" + z + ", physicalTop=" + top + ", modernTop=" + (top - 64)
                    + ", biome=" + biome);
                return;
            }
        }
        throw new IllegalStateException("No natural mountain above 256 found in seeded search");
    }

    /**
     * Runs HTGT6Transformer over the Chunk class bytes taken from the jar. It then finds the
     * constructor with the (World, Block[], byte[], int, int) descriptor and counts its IADD and
     * IOR instructions.
     */
    private static void verifyActualChunkTransform(String jarPath) throws IOException {
        ZipFile jar = new ZipFile(jarPath);
        try {
            byte[] transformed = new HTGT6Transformer().transform(CHUNK, CHUNK, read(jar, CHUNK + ".class"));
            ClassNode node = new ClassNode();
            new ClassReader(transformed).accept(node, 0);
            for (MethodNode method : node.methods) {
                if (!"<init>".equals(method.name)
                    || !"(Lnet/minecraft/world/World;[Lnet/minecraft/block/Block;[BII)V".equals(method.desc)) continue;
                int adds = 0;
                int ors = 0;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction.getOpcode() == Opcodes.IADD) adds++;
                    if (instruction.getOpcode() == Opcodes.IOR) ors++;
                }
                // OR only matches addition when the parts use disjoint bits. For example, 384 |
                // 200 = 456, while 384 + 200 = 584, so a 384 stride needs adds and no ORs.
                require(ors == 0 && adds >= 2, "Chunk raw-array constructor is not non-power-of-two safe");
                return;
            }
            // Reached only when no constructor matched both the name and the descriptor.
            throw new IllegalStateException("Chunk raw-array constructor missing");
        } finally {
            jar.close();
        }
    }

    /**
     * Reads a whole jar entry into memory, and throws IOException instead of returning null when
     * the entry is absent.
     */
    private static byte[] read(ZipFile jar, String name) throws IOException {
        ZipEntry entry = jar.getEntry(name);
        if (entry == null) throw new IOException("Missing " + name);
        InputStream in = jar.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) >= 0) out.write(buffer, 0, count);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException(message);
    }

    private FuturaGeneratorHeightFixtures120() {
    }
}
