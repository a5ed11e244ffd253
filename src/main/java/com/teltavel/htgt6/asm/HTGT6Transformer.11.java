package com.teltavel.htgt6.asm;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    /** Chunks whose ocean-family and unset biome cells were already checked against the biome manager. */
    private static final Map<Chunk, Boolean> VALIDATED_OCEAN_BIOME_CHUNKS =
            Collections.synchronizedMap(new WeakHashMap<Chunk, Boolean>());

    /** Cached reflective handle to the biome field injected into Chunk. */
    private static volatile Field EXTENDED_BIOME_FIELD;

    private static byte[] transformChunk(byte[] bytes) {
        ClassNode cn = read(bytes);
        String worldField = null;
        for (FieldNode field : cn.fields) {
            if ("Lnet/minecraft/world/World;".equals(field.desc)) {
                worldField = field.name;
                break;
            }
        }
        // The field name is needed later to patch the height constants, so its absence is fatal.
        if (worldField == null) throw new IllegalStateException("Chunk world field not found");
        int allocations = 0, entityAllocations = 0;
        int lightingPatches = 0;
        int indexPatches = 0;
        int getterPatches = 0;
        boolean exists = false;
        for (FieldNode field : cn.fields) {
            if ("htgt6ExtendedBiomeArray".equals(field.name)) {
                exists = true;
                break;
            }
        }
        // The field is added only if missing, so transforming the same bytes twice does not
        // duplicate it.
        if (!exists) cn.fields.add(new FieldNode(Opcodes.ACC_PRIVATE,
                "htgt6ExtendedBiomeArray", "[I", null, null));

        for (MethodNode mn : cn.methods) {
            if ("<init>".equals(mn.name) && "(Lnet/minecraft/world/World;II)V".equals(mn.desc)) {
                injectExtendedArrayInit(mn);
                int[] patched = replaceChunkSectionAllocations120(mn);
                allocations += patched[0]; entityAllocations += patched[1]; continue;
            }
            if (("fillChunk".equals(mn.name) || "func_76607_a".equals(mn.name))
                    && "([BIIZ)V".equals(mn.desc)) {
                // Cap each loop over the storage array to the legacy packet's section count.
                int patchedLoops = 0;
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() != Opcodes.ARRAYLENGTH) continue;
                    AbstractInsnNode previous = insn.getPrevious();
                    if (!(previous instanceof FieldInsnNode)) continue;
                    FieldInsnNode field = (FieldInsnNode) previous;
                    if (!"[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;".equals(field.desc)) continue;
                    // Inserted after ARRAYLENGTH so the helper receives the array length and its
                    // result becomes the loop bound.
                    mn.instructions.insert(insn, new MethodInsnNode(Opcodes.INVOKESTATIC,
                            HTGT6Transformer.class.getName().replace('.', '/'),
                            "legacyChunkSectionCount120", "(I)I", false));
                    patchedLoops++;
                }
                // Exactly six loops must be capped. Any other count means the method body no
                // longer matches, and loading the class fails rather than running half-patched.
                if (patchedLoops != 6) throw new IllegalStateException(
                        "Chunk legacy packet bounds matcher=" + patchedLoops);
                continue;
            }
            if (("getBiomeGenForWorldCoords".equals(mn.name)
                    || "func_76591_a".equals(mn.name))
                    && "(IILnet/minecraft/world/biome/WorldChunkManager;)Lnet/minecraft/world/biome/BiomeGenBase;".equals(mn.desc)) {
                replaceChunkBiomeLookup(mn);
                continue;
            }
            if (("getBiomeArray".equals(mn.name) || "func_76605_m".equals(mn.name))
                    && "()[B".equals(mn.desc)) { replaceGetBiomeArray(mn); continue; }
            if (("setBiomeArray".equals(mn.name) || "func_76616_a".equals(mn.name))
                    && "([B)V".equals(mn.desc)) { replaceSetBiomeArray(mn); continue; }
            if (("getBlockStorageArray".equals(mn.name)
                    || "func_76587_i".equals(mn.name))
                    && "()[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;".equals(mn.desc)) {
                // Route the getter through ensureChunkStorageArray120 so callers always see 24 sections.
                mn.instructions.clear();
                // Old try-catch and local-variable entries point at labels that no longer exist,
                // so they are dropped with the body.
                mn.tryCatchBlocks.clear();
                mn.localVariables = null;
                mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
                mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        HTGT6Transformer.class.getName().replace('.', '/'),
                        "ensureChunkStorageArray120",
                        "(Lnet/minecraft/world/chunk/Chunk;)[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;",
                        false));
                mn.instructions.add(new InsnNode(Opcodes.ARETURN));
                mn.maxStack = 1;
                mn.maxLocals = 1;
                getterPatches++;
                continue;
            }
            if ("<init>".equals(mn.name)
                    && "(Lnet/minecraft/world/World;[Lnet/minecraft/block/Block;[BII)V".equals(mn.desc)) {
                // The section height is no longer a power of two, so the raw array index uses ADD instead of OR.
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.IOR) {
                        // Two sites are expected and are checked after the loop.
                        mn.instructions.set(insn, new InsnNode(Opcodes.IADD));
                        indexPatches++;
                    }
                }
                continue;
            }
            if (("getAreLevelsEmpty".equals(mn.name) || "func_76606_c".equals(mn.name))
                    && "(II)Z".equals(mn.desc)) {
                // Exactly two height constants must be replaced in this method.
                int interactionBounds = replaceHeightConstants120(mn, worldField);
                if (interactionBounds != 2) throw new IllegalStateException(
                        "Chunk interaction height matcher drift: " + interactionBounds);
                continue;
            }
            lightingPatches += patchChunkLighting120(mn);
        }
        // The constructor must yield exactly one storage allocation and one entity-list
        // allocation.
        if (allocations != 1 || entityAllocations != 1)
            throw new IllegalStateException("Chunk 24-section matcher drift: storage=" + allocations
                    + ", entityLists=" + entityAllocations);
        // Expects five lighting sites: the masked 255 in relightBlock, plus 4096, the 16 before
        // IREM, the 16 before IDIV and the 256 before IDIV in enqueueRelightChecks.
        if (lightingPatches != 5) throw new IllegalStateException(
                "Chunk lighting matcher drift: patched=" + lightingPatches + ", expected=5");
        if (indexPatches != 2) throw new IllegalStateException(
                "Chunk non-power-of-two raw stride matcher drift: " + indexPatches);
        if (getterPatches != 1) throw new IllegalStateException(
                "Chunk storage getter matcher drift: " + getterPatches);
        LOGGER.info("HTGT6 transformed Chunk with extended biomes, Futura sections and 384-light seams");
        return write(cn);
    }

    /**
     * Reads storageArrays by name. A missing array becomes 24 empty sections, and a shorter one is
     * copied to 24 with its existing sections kept. A longer array is returned unchanged.
     */
    public static ExtendedBlockStorage[] ensureChunkStorageArray120(Chunk chunk) {
        Object value = getField(chunk, "storageArrays", "field_76652_q", "u");
        ExtendedBlockStorage[] arrays = value instanceof ExtendedBlockStorage[]
                ? (ExtendedBlockStorage[]) value : null;
        int required = 24;
        if (arrays == null) {
            arrays = new ExtendedBlockStorage[required];
        } else if (arrays.length < required) {
            arrays = Arrays.copyOf(arrays, required);
        }
        // This is a reference comparison, so the field is written only when a new array was made.
        if (arrays != value) {
            setNamedField(chunk, arrays, "storageArrays", "field_76652_q", "u");
        }
        return arrays;
    }

    /**
     * Replaces the hard-coded 256-high lighting constants in relightBlock and
     * enqueueRelightChecks; returns the number of patched sites.
     */
    private static int patchChunkLighting120(MethodNode mn) {
        int patched = 0;
        if (("relightBlock".equals(mn.name) || "func_76615_h".equals(mn.name))
                && "(III)V".equals(mn.desc)) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                AbstractInsnNode next = nextRealInstruction(insn);
                // Drops both the 255 constant and the IAND, so the value is no longer masked to
                // 0..255 and stays on the stack unchanged. Only the first such pair is removed.
                if (integerConstant120(insn) == 255 && next != null
                        && next.getOpcode() == Opcodes.IAND) {
                    mn.instructions.remove(next);
                    mn.instructions.remove(insn);
                    patched++;
                    break;
                }
            }
            return patched;
        }
        if (("enqueueRelightChecks".equals(mn.name)
                || "func_76594_o".equals(mn.name)) && "()V".equals(mn.desc)) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                int constant = integerConstant120(insn);
                AbstractInsnNode next = nextRealInstruction(insn);
                if (constant == 4096) {
                    replaceChunkLightingConstant120(mn, insn, "chunkRelightCheckCount120");
                    patched++;
                } else if (constant == 16 && next != null
                        && next.getOpcode() == Opcodes.IREM && patched == 1) {
                    replaceChunkLightingConstant120(mn, insn, "chunkLightingSectionCount120");
                    patched++;
                } else if (constant == 16 && next != null
                        && next.getOpcode() == Opcodes.IDIV) {
                    replaceChunkLightingConstant120(mn, insn, "chunkLightingSectionCount120");
                    patched++;
                } else if (constant == 256 && next != null
                        && next.getOpcode() == Opcodes.IDIV) {
                    replaceChunkLightingConstant120(mn, insn, "chunkLightingColumnStride120");
                    patched++;
                }
            }
        }
        return patched;
    }

    /**
     * Swaps one constant for a call that takes the chunk. This requires an instance method with
     * the chunk in slot 0.
     */
    private static void replaceChunkLightingConstant120(
            MethodNode mn, AbstractInsnNode insn, String helper) {
        InsnList replacement = new InsnList();
        replacement.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'), helper,
                "(Lnet/minecraft/world/chunk/Chunk;)I", false));
        mn.instructions.insertBefore(insn, replacement);
        mn.instructions.remove(insn);
    }

    /**
     * Returns Integer.MIN_VALUE when the instruction is null or not an int constant, so callers
     * can compare directly against real values.
     */
    private static int integerConstant120(AbstractInsnNode insn) {
        if (insn instanceof IntInsnNode) return ((IntInsnNode) insn).operand;
        if (insn instanceof LdcInsnNode
                && ((LdcInsnNode) insn).cst instanceof Integer) {
            return ((Integer) ((LdcInsnNode) insn).cst).intValue();
        }
        switch (insn == null ? -1 : insn.getOpcode()) {
        case Opcodes.ICONST_M1: return -1;
        case Opcodes.ICONST_0: return 0;
        case Opcodes.ICONST_1: return 1;
        case Opcodes.ICONST_2: return 2;
        case Opcodes.ICONST_3: return 3;
        case Opcodes.ICONST_4: return 4;
        case Opcodes.ICONST_5: return 5;
        default: return Integer.MIN_VALUE;
        }
    }

    public static int chunkLightingHeight120(Chunk chunk) {
        return FuturaHeight120.lightingHeight(chunk == null ? null : chunk.field_76637_e);
    }

    public static int chunkLightingSectionCount120(Chunk chunk) {
        // Example: a height of 384 gives 24 sections and 256 gives 16. A height that is not a
        // multiple of 16 is rounded down.
        return chunkLightingHeight120(chunk) >> 4;
    }

    public static int chunkLightingColumnStride120(Chunk chunk) {
        // Example: 24 sections give a stride of 384.
        return chunkLightingSectionCount120(chunk) << 4;
    }

    /** Stands in for vanilla's relight-check count of 4096. */
    public static int chunkRelightCheckCount120(Chunk chunk) {
        // Example: 24 sections give 6144 checks and 16 sections give 4096.
        return chunkLightingSectionCount120(chunk) << 8;
    }

    /**
     * Replaces the 16-element section and entity-list allocations in the Chunk
     * constructor with arrays sized for the chunk's world.
     */
    private static int[] replaceChunkSectionAllocations120(MethodNode mn) {
        int storage = 0, entities = 0;
        for (AbstractInsnNode insn : mn.instructions.toArray()) {
            if (!(insn instanceof TypeInsnNode) || insn.getOpcode() != Opcodes.ANEWARRAY) continue;
            TypeInsnNode array = (TypeInsnNode) insn;
            String helper;
            String description;
            if ("net/minecraft/world/chunk/storage/ExtendedBlockStorage".equals(array.desc)) {
                helper = "createChunkStorageArrays120";
                description = "(Lnet/minecraft/world/World;)[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;";
                storage++;
            } else if ("java/util/List".equals(array.desc)) {
                helper = "createChunkEntityLists120";
                description = "(Lnet/minecraft/world/World;)[Ljava/util/List;";
                entities++;
            } else continue;
            AbstractInsnNode loaded = previousRealInstruction(insn);
            AbstractInsnNode assigned = nextRealInstruction(insn);
            // Only a literal BIPUSH 16 stored straight into a field is accepted. Any other shape
            // throws instead of resizing the wrong array.
            if (!(loaded instanceof IntInsnNode) || loaded.getOpcode() != Opcodes.BIPUSH
                    || ((IntInsnNode) loaded).operand != 16
                    || !(assigned instanceof FieldInsnNode)
                    || assigned.getOpcode() != Opcodes.PUTFIELD) {
                throw new IllegalStateException(
                        "Unexpected Chunk section allocation bytecode for " + array.desc);
            }
            // Slot 1 holds the constructor's World argument. The length push becomes a World load,
            // so the helper sizes the array for that world.
            mn.instructions.set(loaded, new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 1));
            mn.instructions.set(insn, new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HTGT6Transformer.class.getName().replace('.', '/'), helper, description, false));
        }
        return new int[] {storage, entities};
    }

    public static ExtendedBlockStorage[] createChunkStorageArrays120(World world) {
        return new ExtendedBlockStorage[FuturaHeight120.storageSectionCount(world)];
    }

    public static List[] createChunkEntityLists120(World world) {
        return new List[FuturaHeight120.storageSectionCount(world)];
    }

    /** Calls initExtendedBiomeArray right after the Chunk constructor's super() call. */
    private static void injectExtendedArrayInit(MethodNode mn) {
        // The field can only be set on this after Object's constructor returns, so the initializer
        // goes right after that call.
        for (AbstractInsnNode insn : mn.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.INVOKESPECIAL && insn instanceof MethodInsnNode
                    && "<init>".equals(((MethodInsnNode) insn).name)
                    && "()V".equals(((MethodInsnNode) insn).desc)
                    && "java/lang/Object".equals(((MethodInsnNode) insn).owner)) {
                InsnList init = new InsnList();
                init.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
                init.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        HTGT6Transformer.class.getName().replace('.', '/'),
                        "initExtendedBiomeArray",
                        "(Lnet/minecraft/world/chunk/Chunk;)V", false));
                mn.instructions.insert(insn, init);
                return;
            }
        }
        // Without the injected call the field would stay null until getExtendedBiomeArray first
        // repairs it.
        throw new IllegalStateException("Chunk constructor super() not found");
    }

    private static void replaceChunkBiomeLookup(MethodNode mn) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ILOAD, 1));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ILOAD, 2));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 3));
        mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'),
                "getChunkBiome",
                "(Lnet/minecraft/world/chunk/Chunk;IILnet/minecraft/world/biome/WorldChunkManager;)Lnet/minecraft/world/biome/BiomeGenBase;",
                false));
        mn.instructions.add(new InsnNode(Opcodes.ARETURN));
        // The stack holds the chunk, x, z and the manager at once, which are the same four locals
        // as the method's arguments.
        mn.maxStack = 4;
        mn.maxLocals = 4;
    }

    public static BiomeGenBase getChunkBiome(Chunk chunk, int x, int z, WorldChunkManager source) {
        // Assumes local x and z in 0..15. Example: x = 3, z = 2 gives 35.
        int index = (z << 4) | x;
        int[] extended = getExtendedBiomeArray(chunk);
        if (source instanceof WorldChunkManagerSpace) {
            // Chunk coordinates shifted left by 4 plus the local offset give the block coordinate
            // passed to the manager.
            BiomeGenBase expected = source.func_76935_a((chunk.field_76635_g << 4) + x, (chunk.field_76647_h << 4) + z);
            // Restore a high biome id whose stored value was truncated to a byte or is still unset.
            if (expected != null && expected.field_76756_M > 255) {
                // For example, id 300 has a low byte of 44. A cell holding 44 or the unset marker
                // 255 is rewritten to 300, and any other value is left alone.
                int expectedIndex = expected.field_76756_M & 0xFF;
                if (extended[index] == expectedIndex || extended[index] == 255) {
                    extended[index] = expected.field_76756_M;
                }
            }
        }
        validateOceanBiomeChunk(chunk, source, extended);
        int id = extended[index];
        // A stored 255 always counts as unset, even if a biome with that id exists.
        if (id == 255) {
            // Fill every unset cell of the chunk from the biome manager.
            int chunkX = chunk.field_76635_g << 4;
            int chunkZ = chunk.field_76647_h << 4;
            for (int localZ = 0; localZ < 16; localZ++) {
                for (int localX = 0; localX < 16; localX++) {
                    int cell = (localZ << 4) | localX;
                    if (extended[cell] != 255) continue;
                    BiomeGenBase biome = source.func_76935_a(chunkX + localX, chunkZ + localZ);
                    // A null biome falls back to the id of BiomeGenBase.field_76772_c, so the cell
                    // never stays at 255.
                    extended[cell] = biome == null ? BiomeGenBase.field_76772_c.field_76756_M : biome.field_76756_M;
                }
            }
            id = extended[index];
        }
        BiomeGenBase biome = BiomeGenBase.func_150568_d(id);
        // Ids with no registered biome fall back to field_76772_c instead of returning null.
        return biome != null ? biome : BiomeGenBase.field_76772_c;
    }

    /**
     * Once per chunk, replaces unset cells and ocean-family cells that the
     * generator also reports as ocean family with the generator's biome ids.
     */
    private static void validateOceanBiomeChunk(Chunk chunk, WorldChunkManager source, int[] array) {
        // Entries are weak, so they vanish when the chunk is collected. A chunk with no candidate
        // cells is still marked, so its array is scanned only once.
        if (VALIDATED_OCEAN_BIOME_CHUNKS.containsKey(chunk)) return;

        boolean oceanCandidate = false;
        for (int id : array) {
            if (id == 255 || isOceanFamilyId(id)) {
                oceanCandidate = true;
                break;
            }
        }
        if (!oceanCandidate) {
            VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
            return;
        }

        int startX = chunk.field_76635_g << 4;
        int startZ = chunk.field_76647_h << 4;
        BiomeGenBase[] live =
                source.func_76933_b(null, startX, startZ, 16, 16);
        for (int i = 0; i < 256; i++) {
            int liveId = live[i] == null
                    ? BiomeGenBase.field_76772_c.field_76756_M : live[i].field_76756_M;
            int stored = array[i];
            // Cells are overwritten only if unset, or if both the stored and the generated ids are
            // ocean family. Non-ocean stored biomes are never replaced here.
            if (stored == 255 || (isOceanFamilyId(stored) && isOceanFamilyId(liveId))) {
                array[i] = liveId;
            }
        }
        VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
    }

    private static boolean isOceanFamilyId(int id) {
        return id == BiomeGenBase.field_76771_b.field_76756_M
                || id == BiomeGenBase.field_150575_M.field_76756_M
                || id == BiomeGenBase.field_76776_l.field_76756_M
                || id == HTGT6Config.WARM_OCEAN_BIOME_ID
                || id == HTGT6Config.DEEP_WARM_OCEAN_BIOME_ID
                || id == (HTGT6Config.WARM_OCEAN_BIOME_ID & 0xFF)
                || id == (HTGT6Config.DEEP_WARM_OCEAN_BIOME_ID & 0xFF);
    }

    public static void initExtendedBiomeArray(Chunk chunk) {
        try {
            // 255 marks a cell whose biome is not known yet.
            Field field = extendedBiomeField120();
            int[] array = new int[256];
            Arrays.fill(array, 255);
            field.set(chunk, array);
        } catch (Throwable t) {
            throw new RuntimeException("Cannot initialize Chunk extended biome array", t);
        }
    }

    /**
     * A null array or one of the wrong length is replaced with 256 unset cells, so callers always
     * get 256 entries.
     */
    public static int[] getExtendedBiomeArray(Chunk chunk) {
        try {
            Field field = extendedBiomeField120();
            int[] array = (int[]) field.get(chunk);
            if (array == null || array.length != 256) {
                array = new int[256];
                Arrays.fill(array, 255);
                field.set(chunk, array);
            }
            return array;
        } catch (Throwable t) {
            throw new RuntimeException("Cannot access Chunk extended biome array", t);
        }
    }

    /**
     * Double-checked locking on a volatile field, so the reflective lookup runs once and other
     * threads see the field after setAccessible.
     */
    private static Field extendedBiomeField120() throws NoSuchFieldException {
        Field f = EXTENDED_BIOME_FIELD;
        if (f != null) return f;
        synchronized (HTGT6Transformer.class) {
            f = EXTENDED_BIOME_FIELD;
            if (f == null) {
                f = Chunk.class.getDeclaredField("htgt6ExtendedBiomeArray");
                f.setAccessible(true);
                EXTENDED_BIOME_FIELD = f;
            }
        }
        return f;
    }

    private static void replaceGetBiomeArray(MethodNode mn) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'),
                "legacyBiomeBytes", "(Lnet/minecraft/world/chunk/Chunk;)[B", false));
        mn.instructions.add(new InsnNode(Opcodes.ARETURN));
        mn.maxStack = 1;
        mn.maxLocals = 1;
    }

    public static byte[] legacyBiomeBytes(Chunk chunk) {
        int[] source = getExtendedBiomeArray(chunk);
        byte[] result = new byte[256];
        // The cast keeps only the low 8 bits. Example: 300 becomes 44, and 255 becomes the byte
        // -1.
        for (int i = 0; i < 256; i++) result[i] = (byte) source[i];
        return result;
    }

    private static void replaceSetBiomeArray(MethodNode mn) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 1));
        mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'),
                "setLegacyBiomeBytes", "(Lnet/minecraft/world/chunk/Chunk;[B)V", false));
        mn.instructions.add(new InsnNode(Opcodes.RETURN));
        mn.maxStack = 2;
        mn.maxLocals = 2;
    }

    public static void setLegacyBiomeBytes(Chunk chunk, byte[] biomes) {
        // Rejects null and any length other than 256 before touching the chunk.
        if (biomes == null || biomes.length != 256) throw new IllegalArgumentException("Biome array must contain 256 entries");
        int[] target = getExtendedBiomeArray(chunk);
        // Masking turns signed bytes into 0..255. Ids above 255 cannot be restored this way, and a
        // byte of 255 marks the cell as unset again.
        for (int i = 0; i < 256; i++) target[i] = biomes[i] & 0xFF;
    }

}
