package com.teltavel.htgt6.asm;

import com.teltavel.htgt6.common.GT6RawChunkData;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import gregapi.data.CS;
import gregapi.oredict.OreDictItemData;
import gregapi.util.OM;
import gregapi.util.WD;
import gregapi.worldgen.StoneLayer;
import gregapi.worldgen.StoneLayerOres;

import gregtech.worldgen.NoiseGenerator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.BiomeDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");
    private static final Map<Chunk, Boolean> VALIDATED_OCEAN_BIOME_CHUNKS = Collections.synchronizedMap(new WeakHashMap<Chunk, Boolean>());

    private static byte[] transformGT6WireItemStackLimit(byte[] source) {
        ClassNode classNode = read(source);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if ("getItemStackLimit".equals(method.name) && "(Lnet/minecraft/item/ItemStack;)I".equals(method.desc)) {
                LabelNode original = new LabelNode();
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer",
                    "getGT6WireStackLimit",
                    "(Lnet/minecraft/item/ItemStack;)I",
                    false));
                // The hook's result is duplicated so a zero can fall through to the original body
                // with one copy still on the stack. That copy is popped there. A non-zero result
                // is returned at once and the original method never runs.
                hook.add(new InsnNode(Opcodes.DUP));
                hook.add(new JumpInsnNode(Opcodes.IFEQ, original));
                hook.add(new InsnNode(Opcodes.IRETURN));
                hook.add(original);
                hook.add(new InsnNode(Opcodes.POP));
                method.instructions.insert(hook);
                patched++;
            }
        }
        // Exactly one matching method is expected. Both no match and a duplicate abort the
        // transform instead of loading a half-patched class.
        if (patched != 1)
            throw new IllegalStateException("GT6 MultiTileEntity wire stack-limit hook count " + patched);
        LOGGER.info("HTGT6 installed the GT6 MultiTileEntity wire stack-limit hook");
        return write(classNode);
    }

    /**
     * A result of 0 means no override, and the original stack limit applies. The prefix is
     * lowercased with Locale.ROOT, so "wireGt01" becomes "wiregt01" and gets 64 in any default
     * locale.
     */
    public static int getGT6WireStackLimit(ItemStack stack) {
        OreDictItemData data = OM.anyassociation(stack);
        if (data == null || data.mPrefix == null || data.mPrefix.mNameInternal == null)
            return 0;
        String prefix = data.mPrefix.mNameInternal.toLowerCase(Locale.ROOT);
        return prefix.startsWith("wire") || prefix.startsWith("cable") ? 64 : 0;
    }

    private static byte[] transformGTWaterWorldgen(byte[] source, String className) {
        ClassNode classNode = read(source);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            // Local 2 is the Chunk argument. When that chunk already carries composed water,
            // generate returns false before doing any of its own work.
            if (!"(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z".equals(method.desc)
                || !"generate".equals(method.name)) continue;
            InsnList hook = new InsnList();
            LabelNode cont = new LabelNode();
            hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
            hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/common/GT6RawChunkData", "hasWater",
                "(Lnet/minecraft/world/chunk/Chunk;)Z", false));
            hook.add(new JumpInsnNode(Opcodes.IFEQ, cont));
            hook.add(new InsnNode(Opcodes.ICONST_0));
            hook.add(new InsnNode(Opcodes.IRETURN));
            hook.add(cont);
            // The target is reached with an empty stack and unchanged locals, so an F_SAME frame
            // is enough. No frames are computed when the class is written.
            hook.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            method.instructions.insert(hook);
            patched++;
        }
        // Unlike the other transforms, finding no match here is not an error, and the unchanged
        // bytes are returned.
        if (patched > 0) {
            LOGGER.info("HTGT6 skips the native water pass for raw-composed chunks in {}", className);
            return writeKeepingFrames(classNode);
        }
        return source;
    }

    /**
     * Only COMPUTE_MAXS is used, so existing stack map frames are kept and max stack is
     * recomputed. Any inserted hook that branches must add its own FrameNode at the jump target.
     */
    private static byte[] writeKeepingFrames(ClassNode classNode) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * The attach call is inserted before every RETURN of the matching constructors, so each exit
     * path registers the chunk with its Block[] (local 2). A class with no matching constructor is
     * rewritten unchanged.
     */
    private static byte[] bindRawGTGeneration(byte[] source) {
        ClassNode cn = read(source);
        for (MethodNode method : cn.methods) {
            if (!"<init>".equals(method.name)
                || !method.desc.startsWith("(Lnet/minecraft/world/World;[Lnet/minecraft/block/Block;")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() != Opcodes.RETURN) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/common/GT6RawChunkData", "attach",
                    "(Lnet/minecraft/world/chunk/Chunk;[Lnet/minecraft/block/Block;)V", false));
                method.instructions.insertBefore(instruction, hook);
            }
        }
        return writeKeepingFrames(cn);
    }

    private static byte[] transformChunkProviderGenerateWater(byte[] source) {
        ClassNode classNode = read(source);
        String chunkProvideDesc = "(II[Lnet/minecraft/block/Block;[B[Lnet/minecraft/world/biome/BiomeGenBase;)V";
        String worldField = null;
        // The first field declared with this type is taken. The same rule applies to the biome
        // array field below.
        for (FieldNode field : classNode.fields) {
            if ("Lnet/minecraft/world/World;".equals(field.desc)) {
                worldField = field.name;
                break;
            }
        }
        if (worldField == null)
            throw new IllegalStateException("ChunkProviderGenerate world field was not found");
        String biomeArrayField = null;
        for (FieldNode field : classNode.fields) {
            if ("[Lnet/minecraft/world/biome/BiomeGenBase;".equals(field.desc)) {
                biomeArrayField = field.name;
                break;
            }
        }
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!chunkProvideDesc.equals(method.desc)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() != Opcodes.RETURN) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/world/gen/ChunkProviderGenerate",
                    worldField, "Lnet/minecraft/world/World;"));
                hook.add(new VarInsnNode(Opcodes.ILOAD, 1));
                hook.add(new VarInsnNode(Opcodes.ILOAD, 2));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 3));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 4));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 5));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                    "composeGTChunkArrays",
                    "(Lnet/minecraft/world/World;II[Lnet/minecraft/block/Block;[B[Lnet/minecraft/world/biome/BiomeGenBase;)V",
                    false));
                method.instructions.insertBefore(instruction, hook);
                patched++;
            }
        }
        if (patched == 0)
            throw new IllegalStateException("ChunkProviderGenerate biome block method was not found");
        int vanillaBiomePatched = 0;
        if (HTGT6Config.ENABLE_EXTENDED_BIOME_ASM) {
            // The biome field is required only when the extended biome hook is enabled.
            if (biomeArrayField == null)
                throw new IllegalStateException("ChunkProviderGenerate biome array field was not found");
            for (MethodNode method : classNode.methods) {
                if (!"(II)Lnet/minecraft/world/chunk/Chunk;".equals(method.desc)) continue;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction.getOpcode() != Opcodes.ARETURN) continue;
                    InsnList fill = new InsnList();
                    // The chunk about to be returned is duplicated. The fill call consumes the
                    // copy and ARETURN still returns the original.
                    fill.add(new InsnNode(Opcodes.DUP));
                    fill.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    fill.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/world/gen/ChunkProviderGenerate",
                        biomeArrayField, "[Lnet/minecraft/world/biome/BiomeGenBase;"));
                    fill.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                        "fillGeneratedChunkBiomeIds",
                        "(Lnet/minecraft/world/chunk/Chunk;[Lnet/minecraft/world/biome/BiomeGenBase;)V", false));
                    method.instructions.insertBefore(instruction, fill);
                    vanillaBiomePatched++;
                }
            }
            if (vanillaBiomePatched == 0)
                throw new IllegalStateException("ChunkProviderGenerate.provideChunk was not found");
        }
        LOGGER.info("HTGT6 composes GT6 water/stone during raw chunk generation ({} path(s))", patched);
        if (vanillaBiomePatched > 0)
            LOGGER.info("HTGT6 writes all 256 extended biome IDs during chunk creation");
        return write(classNode);
    }

    /**
     * At most min(extended.length, biomes.length) entries are copied, so neither array is overrun.
     * A null biome falls back to the ID of BiomeGenBase.field_76772_c.
     */
    public static void fillGeneratedChunkBiomeIds(Chunk chunk, BiomeGenBase[] biomes) {
        if (chunk == null || biomes == null) return;
        int[] extended = getExtendedBiomeArray(chunk);
        int count = Math.min(extended.length, biomes.length);
        for (int index = 0; index < count; index++)
            extended[index] = biomes[index] == null ? BiomeGenBase.field_76772_c.field_76756_M : biomes[index].field_76756_M;
        // Keys are weak, so an entry disappears once its chunk is no longer referenced elsewhere.
        VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
    }

    public static void composeGTChunkArrays(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray) {
        // Stone first, water second.
        if (HTGT6Config.FIX_GT6_STONE_GEN_LAG)
            generateGTStoneLayersInChunkArray(world, chunkX, chunkZ, blocks, metadata, biomeArray);
        if (HTGT6Config.FIX_GT6_WATER_TICK_UPDATE)
            generateGTWaterInBiomeArray(blocks, biomeArray);
    }

    public static void generateGTWaterInBiomeArray(Block[] blocks, BiomeGenBase[] biomeArray) {
        generateGTWaterInBiomeArray(blocks, biomeArray, false);
    }

    public static void generateGTFuturaWaterInBiomeArray(Block[] blocks, BiomeGenBase[] biomeArray) {
        generateGTWaterInBiomeArray(blocks, biomeArray, true);
    }

    /**
     * The raw arrays are column-major: index = column * height + y, with height = length / 256.
     * That height must be at least 256 and divide the length exactly. With length 65536, column 3
     * at y 62 is index 830.
     */
    private static void generateGTWaterInBiomeArray(Block[] blocks, BiomeGenBase[] biomeArray, boolean futura) {
        if (blocks == null || blocks.length < 256 * 256 || biomeArray == null) return;
        int layer = blocks.length / 256;
        if (layer < 256 || layer * 256 != blocks.length) return;
        if (biomeArray.length < 256) return;
        for (int rawIndex = 0; rawIndex < 256; rawIndex++) {
            // Futura's biome array is z-major, so the raw column index is transposed for it.
            int biomeIndex = futura ? futuraBiomeIndexForRawColumn(rawIndex) : rawIndex;
            Block water = getGTWaterForBiome(biomeArray[biomeIndex]);
            if (water == null) continue;
            int base = rawIndex * layer;
            int topY = futura ? 126 : 62;
            // The scan covers y from topY down to 1. Y 0 is never rewritten.
            for (int y = topY; y > 0; y--) {
                int index = base + y;
                Block block = blocks[index];
                if (isGeneratedWaterForGT(block, futura))
                    blocks[index] = water;
            }
        }
        // The array is marked even when no column had a GT water biome.
        GT6RawChunkData.markWater(blocks);
    }

    public static boolean isGeneratedWaterForGT(Block block, boolean futura) {
        return block == Blocks.field_150355_j || block == Blocks.field_150358_i;
    }

    /**
     * Raw columns are x * 16 + z and the result is x + z * 16. For example, raw 18 is x 1, z 2,
     * and maps to 33.
     */
    public static int futuraBiomeIndexForRawColumn(int rawColumn) {
        if (rawColumn < 0 || rawColumn >= 256)
            throw new IllegalArgumentException("Invalid raw column");
        int x = rawColumn >>> 4;
        int z = rawColumn & 15;
        return x + z * 16;
    }

    /**
     * Height 256, column 2 and y 10 give index 522.
     */
    public static int futuraWaterRawIndex(int height, int rawColumn, int y) {
        if (height < 256 || rawColumn < 0 || rawColumn >= 256 || y < 0 || y >= height)
            throw new IllegalArgumentException("Invalid Futura raw water coordinate");
        return rawColumn * height + y;
    }

    private static Block getGTWaterForBiome(BiomeGenBase biome) {
        // The checks run in order, so a biome tagged both SWAMP and OCEAN gets swamp water.
        if (biome == null) return null;
        if (biome == BiomeGenBase.field_76780_h || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.SWAMP))
            return CS.BlocksGT.Swamp;
        if (biome == BiomeGenBase.field_76781_i || biome == BiomeGenBase.field_76777_m
            || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.RIVER))
            return CS.BlocksGT.River;
        if (biome == BiomeGenBase.field_76771_b || biome == BiomeGenBase.field_150575_M
            || biome == BiomeGenBase.field_76776_l || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN))
            return CS.BlocksGT.Ocean;
        return null;
    }

    private static byte[] transformGTStoneLayers(byte[] source) {
        ClassNode classNode = read(source);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!"(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z".equals(method.desc)
                || !"generate".equals(method.name)) continue;
            InsnList hook = new InsnList();
            LabelNode cont = new LabelNode();
            // For chunks with composed stone, generate returns the result of placeLayerOres and
            // skips its own pass.
            hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
            hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/common/GT6RawChunkData", "hasStone",
                "(Lnet/minecraft/world/chunk/Chunk;)Z", false));
            hook.add(new JumpInsnNode(Opcodes.IFEQ, cont));
            hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
            hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
            hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/common/GT6RawChunkData", "placeLayerOres",
                "(Lnet/minecraft/world/chunk/Chunk;Lnet/minecraft/world/World;)Z", false));
            hook.add(new InsnNode(Opcodes.IRETURN));
            hook.add(cont);
            hook.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            method.instructions.insert(hook);
            patched++;
        }
        if (patched == 0)
            throw new IllegalStateException("WorldgenStoneLayers.generate was not found");
        LOGGER.info("HTGT6 skips the native stone scan for raw-composed chunks");
        return writeKeepingFrames(classNode);
    }

    public static void generateGTStoneLayersInChunkArray(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray) {
        generateGTStoneLayersInChunkArray(world, chunkX, chunkZ, blocks, metadata, biomeArray, false, false);
    }

    public static void generateGTFuturaStoneLayersInChunkArray(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray) {
        generateGTStoneLayersInChunkArray(world, chunkX, chunkZ, blocks, metadata, biomeArray, true, true);
    }

    private static void generateGTStoneLayersInChunkArray(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray, boolean futura, boolean futuraStrata) {
        if (!CS.GENERATE_STONE || world == null || blocks == null || blocks.length < 256 * 256
            || metadata == null || metadata.length < 256 * 256 || biomeArray == null || biomeArray.length < 256
            || StoneLayer.LAYERS.isEmpty()) return;
        // The same layout rules as the water pass apply, and metadata must be at least as long as
        // blocks.
        int layer = blocks.length / 256;
        if (layer < 256 || layer * 256 != blocks.length || metadata.length < blocks.length) return;
        int layersSize = StoneLayer.LAYERS.size(), minX = chunkX << 4, minZ = chunkZ << 4;
        NoiseGenerator generator = new NoiseGenerator(world);
        // One Random is shared by every column of the chunk, so its draws follow the x-then-z loop
        // order.
        Random rnd = WD.random(world, chunkX, chunkZ);
        NBTTagList pendingOres = new NBTTagList();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int base = (x * 16 + z) * layer, posX = minX + x, posZ = minZ + z, top = layer - 1;
            int biomeIndex = futura ? x + z * 16 : x * 16 + z;
            // Futura's biome array is z-major, while the raw arrays stay x-major.
            BiomeGenBase biome = biomeIndex < biomeArray.length ? biomeArray[biomeIndex] : BiomeGenBase.field_76772_c;
            while (top > 0 && !replaceableForStrata(blocks[base + top], metadata[base + top], futuraStrata)) top--;
            // A column with no replaceable block above y 0 is left untouched.
            if (top == 0) continue;
            int h = Math.min(layer, top + 5);
            // Futura strata use one noise sample per four-block band.
            StoneLayer[] futuraLayers = futuraStrata ? new StoneLayer[h] : null;
            if (futuraLayers != null) {
                for (int start = 0; start < h; start += 4) {
                    int id = generator.get(posX, Math.min(layer - 1, start + 2), posZ, layersSize);
                    StoneLayer assigned = StoneLayer.LAYERS.get(id);
                    for (int y = start; y < Math.min(h, start + 4); y++) futuraLayers[y] = assigned;
                }
            }
            // The window holds layers[i] for height y + i - 3, so layers[3] is the current block
            // and the window spans y-3..y+3. In the Futura case, heights below 0 are clamped to 0.
            StoneLayer[] layers = new StoneLayer[7];
            for (int i = 0; i < layers.length; i++)
                layers[i] = futuraLayers != null ? futuraLayers[Math.max(0, i - 2)]
                    : StoneLayer.LAYERS.get(generator.get(posX, i - 2, posZ, layersSize));
            for (int y = 1; y <= top; y++) {
                int index = base + y;
                boolean replaceable = replaceableForStrata(blocks[index], metadata[index], futuraStrata);
                StoneLayer current = layers[3];
                if (replaceable) {
                    selectPendingLayerOre(pendingOres, current, layers, world, posX, y, posZ, biome, rnd);
                    // Non-replaceable blocks keep their content, but the window still shifts for
                    // them so it stays aligned with y.
                    blocks[index] = current.mStone;
                    metadata[index] = current.mMetaStone;
                }
                for (int i = 1; i < layers.length; i++) layers[i - 1] = layers[i];
                // Since y <= top and h = min(layer, top + 5), this index always stays inside
                // futuraLayers.
                layers[6] = futuraLayers != null ? futuraLayers[Math.min(layer - 1, y + 4)]
                    : StoneLayer.LAYERS.get(generator.get(posX, y + 4, posZ, layersSize));
            }
        }
        GT6RawChunkData.markStone(blocks, pendingOres);
    }

    private static boolean replaceableForStrata(Block block, byte metadata, boolean futura) {
        if (futura && (block == Backport120Content.deepslate || block == Backport120Content.tuff))
            return false; // Futura keeps deepslate and tuff
        // && binds tighter than ||, so the metadata check applies only to Blocks.field_150418_aU.
        return block == Blocks.field_150348_b || block == Blocks.field_150418_aU && metadata == 0
            || StoneLayer.REPLACEABLE_BLOCKS.contains(block);
    }

    private static void selectPendingLayerOre(NBTTagList nbt, StoneLayer current, StoneLayer[] layers,
                                              World world, int x, int y, int z, BiomeGenBase biome, Random random) {
        // The layer is uniform when the blocks two above and two below share it. In that case only
        // its own ores apply. Otherwise the ore list for that pair of layers is used.
        boolean uniform = layers[5] == layers[1];
        List<StoneLayerOres> layerOres = uniform ? current.mOres : StoneLayer.get(layers[5], layers[1]);
        // Only the first ore whose check passes is recorded, so each block gets at most one
        // pending ore.
        for (StoneLayerOres ore : layerOres) {
            if (!ore.check(current, world, x, y, z, biome, random)) continue;
            // In a uniform layer, an ore is small only where the layers three above and three
            // below differ. Otherwise it is small at the ore's min or max height, and at random
            // elsewhere.
            boolean small = uniform ? layers[6] != layers[0]
                : y == ore.mMinY || y == ore.mMaxY || random.nextBoolean();
            GT6RawChunkData.record(nbt, current, ore, x, y, z, small);
            return;
        }
    }

    private static final class PendingLayerOre {
        private final StoneLayer layer; private final StoneLayerOres ore; private final int x, y, z; private final boolean small;
        private PendingLayerOre(StoneLayer layer, StoneLayerOres ore, int x, int y, int z, boolean small) {
            this.layer = layer; this.ore = ore; this.x = x; this.y = y; this.z = z; this.small = small;
        }
    }

    private static void replaceWithReturn(MethodNode method) {
        method.instructions.clear();
        // Try/catch entries and the local variable table point at labels that were just removed,
        // so both must go with the old body.
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(new InsnNode(Opcodes.RETURN));
        method.maxStack = 0;
    }

    private static void replaceWithFalse(MethodNode method) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(new InsnNode(Opcodes.ICONST_0));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
        method.maxStack = 1;
    }

    private static void replaceWithInt(MethodNode method, int value) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        // ICONST_M1 through ICONST_5 are consecutive opcodes, so ICONST_0 + value selects the
        // matching one for -1..5. Other values are pushed with SIPUSH.
        if (value >= -1 && value <= 5)
            method.instructions.add(new InsnNode(Opcodes.ICONST_0 + value));
        else
            method.instructions.add(new IntInsnNode(Opcodes.SIPUSH, value));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
        method.maxStack = 1;
    }

}
