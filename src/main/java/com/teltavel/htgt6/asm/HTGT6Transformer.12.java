package com.teltavel.htgt6.asm;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeVolume118;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaModBiomeWorld120;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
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

    /**
     * The order of these values is relied on: state >= CHUNK_STATE_NONRANDOM counts a block, so
     * TICKING must stay above NONRANDOM, and AIR and INVALID must stay below it.
     */
    private static final byte CHUNK_STATE_UNKNOWN = 0;
    private static final byte CHUNK_STATE_INVALID = 1;
    private static final byte CHUNK_STATE_AIR = 2;
    private static final byte CHUNK_STATE_NONRANDOM = 3;
    private static final byte CHUNK_STATE_TICKING = 4;
    /**
     * One slot per 16-bit block ID, indexed by id & 0xFFFF. The array starts at zero, so
     * CHUNK_STATE_UNKNOWN must stay 0 to mean "not classified yet".
     */
    private static final byte[] CHUNK_SECTION_BLOCK_STATES = new byte[65536];
    private static volatile Method NEID_BLOCK_ARRAY_ACCESSOR;
    private static volatile boolean NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED;
    private static volatile Boolean NEID_REMOVE_INVALID_BLOCKS;

    private static byte[] transformExtendedBlockStorageLoading(byte[] bytes) {
        ClassNode cn = read(bytes);
        List<String> countFields = null;
        for (MethodNode mn : cn.methods) {
            if (!("removeInvalidBlocks".equals(mn.name) || "func_76672_e".equals(mn.name))
                    || !"()V".equals(mn.desc)) {
                continue;
            }
            countFields = new ArrayList<>(2);
            for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                if (instruction instanceof FieldInsnNode && instruction.getOpcode() == Opcodes.PUTFIELD) {
                    FieldInsnNode field = (FieldInsnNode) instruction;
                    // The int fields are collected in the order the recount method first writes
                    // them. Index 0 is then taken as the block counter and index 1 as the ticking
                    // counter, so that write order must hold.
                    if (cn.name.equals(field.owner) && "I".equals(field.desc)
                            && !countFields.contains(field.name)) {
                        countFields.add(field.name);
                    }
                }
            }
            // Fails at class load rather than writing the packed halves into the wrong fields.
            if (countFields.size() != 2) {
                throw new IllegalStateException("Expected block/tick counters in " + cn.name + "." + mn.name
                        + ", found " + countFields);
            }
        }
        if (countFields == null) {
            throw new IllegalStateException("Expected one ExtendedBlockStorage recount method");
        }

        MethodNode fast = new MethodNode(
                Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, "htgt6$recountBlocksForLoad", "()V", null, null);
        // Recount in one pass, then split the packed result into the block and ticking counters.
        fast.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        fast.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                "com/mod/htgt6/asm/HTGT6Transformer", "recountChunkSection120",
                "(Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;)J", false));
        fast.instructions.add(new VarInsnNode(Opcodes.LSTORE, 1));
        fast.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        fast.instructions.add(new VarInsnNode(Opcodes.LLOAD, 1));
        // L2I keeps the low 32 bits, which hold the block count.
        fast.instructions.add(new InsnNode(Opcodes.L2I));
        fast.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, cn.name, countFields.get(0), "I"));
        fast.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        fast.instructions.add(new VarInsnNode(Opcodes.LLOAD, 1));
        fast.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 32));
        // Shifting right by 32 brings the ticking count down to the low half.
        fast.instructions.add(new InsnNode(Opcodes.LUSHR));
        fast.instructions.add(new InsnNode(Opcodes.L2I));
        fast.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, cn.name, countFields.get(1), "I"));
        fast.instructions.add(new InsnNode(Opcodes.RETURN));
        // Stack peak is this (1) + long (2) + shift amount (1) = 4. The locals are this in slot 0
        // and the long in slots 1 and 2.
        fast.maxStack = 4;
        fast.maxLocals = 3;
        cn.methods.add(fast);

        LOGGER.info("HTGT6 transformed ExtendedBlockStorage packed-ID chunk-load recount");
        return write(cn);
    }

    /**
     * Counts chunk-section block states in one scan. The random-tick
     * classification of each block ID is cached. Returns the ticking count in
     * the high 32 bits and the block count in the low 32 bits.
     */
    public static long recountChunkSection120(ExtendedBlockStorage storage) {
        short[] neidIds = neidBlockIds120(storage);
        if (neidIds != null) {
            return recountShortBlockIds120(neidIds, neidRemoveInvalidBlocks120(storage));
        }
        byte[] ids = storage.func_76658_g();
        NibbleArray msb = storage.func_76660_i();
        byte[] high = msb == null ? null : msb.field_76585_a;
        int blocks = 0;
        int ticking = 0;
        for (int index = 0; index < ids.length; index++) {
            int id = ids[index] & 0xFF;
            if (high != null) {
                // Each byte of the MSB nibble array serves two positions: even indices use the low
                // nibble and odd indices the high nibble. For example, index 5 with ids[5]=0x23
                // and high[2]=0xA7 gives 0xA23.
                int packed = high[index >> 1] & 0xFF;
                id |= ((index & 1) == 0 ? packed & 0xF : packed >>> 4) << 8;
            }
            byte state = chunkSectionBlockState120(id);
            // The vanilla path rejects unmapped IDs. The NotEnoughIDs path instead skips them, or
            // zeroes them in place.
            if (state == CHUNK_STATE_INVALID) {
                throw new IllegalStateException("Unmapped block ID " + id + " in vanilla chunk section");
            }
            if (state >= CHUNK_STATE_NONRANDOM) {
                blocks++;
            }
            if (state == CHUNK_STATE_TICKING) {
                ticking++;
            }
        }
        return packSectionCounts120(blocks, ticking);
    }

    static long recountShortBlockIds120(short[] ids, boolean removeInvalid) {
        int blocks = 0;
        int ticking = 0;
        for (int index = 0; index < ids.length; index++) {
            int id = ids[index] & 0xFFFF;
            // ID 0 is skipped before any lookup and is never counted.
            if (id != 0) {
                byte state = chunkSectionBlockState120(id);
                if (state == CHUNK_STATE_INVALID) {
                    if (removeInvalid) {
                        // This writes into the array returned by the accessor, so the section's
                        // own IDs change as a side effect of counting.
                        ids[index] = 0;
                    }
                } else {
                    if (state >= CHUNK_STATE_NONRANDOM) {
                        blocks++;
                    }
                    if (state == CHUNK_STATE_TICKING) {
                        ticking++;
                    }
                }
            }
        }
        return packSectionCounts120(blocks, ticking);
    }

    private static byte chunkSectionBlockState120(int id) {
        if (id == 0) {
            return CHUNK_STATE_AIR;
        }
        byte state = CHUNK_SECTION_BLOCK_STATES[id & 0xFFFF];
        if (state != CHUNK_STATE_UNKNOWN) {
            return state;
        }
        Object value = Block.field_149771_c.func_148754_a(id);
        if (!(value instanceof Block)) {
            state = CHUNK_STATE_INVALID;
        } else if (value == Blocks.field_150350_a) {
            state = CHUNK_STATE_AIR;
        } else {
            state = ((Block) value).func_149653_t() ? CHUNK_STATE_TICKING : CHUNK_STATE_NONRANDOM;
        }
        // Every result is cached, including INVALID, so an ID with no block at its first lookup
        // stays invalid for the life of the JVM.
        CHUNK_SECTION_BLOCK_STATES[id & 0xFFFF] = state;
        return state;
    }

    private static long packSectionCounts120(int blocks, int ticking) {
        // The block count is masked so that a negative int cannot sign-extend into the ticking
        // half. For example, blocks=4096 and ticking=12 give 0x0000000C00001000.
        return ((long) ticking << 32) | ((long) blocks & 0xFFFFFFFFL);
    }

    private static short[] neidBlockIds120(ExtendedBlockStorage storage) {
        try {
            // The accessor is resolved once, from the class of the first storage seen. Every later
            // storage is assumed to be of that class.
            if (!NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED) {
                synchronized (HTGT6Transformer.class) {
                    if (!NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED) {
                        try {
                            NEID_BLOCK_ARRAY_ACCESSOR =
                                    storage.getClass().getMethod("getBlock16BArray");
                        } catch (NoSuchMethodException ignored) {
                            // No NotEnoughIDs accessor on this storage.
                        }
                        // The flag is set after the accessor field. A reader that sees the
                        // volatile flag as true therefore also sees the accessor. When the method
                        // is missing, the accessor stays null and the vanilla path is used from
                        // then on.
                        NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED = true;
                    }
                }
            }
            return NEID_BLOCK_ARRAY_ACCESSOR == null
                    ? null
                    : (short[]) NEID_BLOCK_ARRAY_ACCESSOR.invoke(storage);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Cannot access NotEnoughIDs chunk-section IDs", exception);
        }
    }

    private static boolean neidRemoveInvalidBlocks120(ExtendedBlockStorage storage) {
        // A null value means the config has not been read yet. Concurrent callers may each read
        // it, but they store the same value.
        Boolean cached = NEID_REMOVE_INVALID_BLOCKS;
        if (cached != null) {
            return cached;
        }
        boolean value = false;
        try {
            Class<?> config = Class.forName("com.gtnewhorizons.neid.NEIDConfig", false,
                    storage.getClass().getClassLoader());
            value = config.getField("RemoveInvalidBlocks").getBoolean(null);
        } catch (ClassNotFoundException ignored) {
            // NotEnoughIDs absent.
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Cannot read NotEnoughIDs invalid-block policy", exception);
        }
        NEID_REMOVE_INVALID_BLOCKS = value;
        return value;
    }

    private static byte[] transformAnvilChunkLoader(byte[] bytes) {
        ClassNode cn = read(bytes);
        int sectionAllocations = 0;
        int sectionStores = 0;
        int sectionRecounts = 0;
        for (MethodNode mn : cn.methods) {
            // The name check here is loose, but replaceAnvilBiomeRead rechecks the exact name and
            // descriptor itself.
            if (mn.name.contains("readChunkFromNBT") || "func_75823_a".equals(mn.name)) {
                replaceAnvilBiomeRead(mn);
            }
            if (("readChunkFromNBT".equals(mn.name) || "func_75823_a".equals(mn.name))
                    && "(Lnet/minecraft/world/World;Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/world/chunk/Chunk;"
                            .equals(mn.desc)) {
                int[] patched = replaceAnvilSectionRead120(mn);
                sectionAllocations += patched[0];
                sectionStores += patched[1];
                sectionRecounts += patched[2];
            }
            if ("writeChunkToNBT".equals(mn.name) || "func_75820_a".equals(mn.name)) {
                replaceAnvilBiomeWrite(mn);
            }
        }
        // Exactly one allocation and one store must be patched. A recount is patched only when the
        // option is on, and any other count fails the load.
        int expectedRecounts = HTGT6Config.OPTIMIZE_CHUNK_SECTION_LOADING ? 1 : 0;
        if (sectionAllocations != 1 || sectionStores != 1
                || sectionRecounts != expectedRecounts) {
            throw new IllegalStateException("Anvil 24-section matcher drift: allocation="
                    + sectionAllocations + ", store=" + sectionStores + ", recount="
                    + sectionRecounts);
        }
        LOGGER.info("HTGT6 transformed AnvilChunkLoader biome persistence and Futura section NBT");
        return write(cn);
    }

    /**
     * Replaces the fixed section-array allocation with a per-world array,
     * routes section stores through a bounds-checked helper and, when enabled,
     * swaps the section recount for the single-pass one.
     */
    private static int[] replaceAnvilSectionRead120(MethodNode mn) {
        int allocations = 0;
        int stores = 0;
        int recounts = 0;
        for (AbstractInsnNode node : mn.instructions.toArray()) {
            if (node instanceof TypeInsnNode && node.getOpcode() == Opcodes.ANEWARRAY
                    && "net/minecraft/world/chunk/storage/ExtendedBlockStorage"
                            .equals(((TypeInsnNode) node).desc)) {
                AbstractInsnNode size = previousRealInstruction(node);
                if (!(size instanceof VarInsnNode) || size.getOpcode() != Opcodes.ILOAD) {
                    throw new IllegalStateException("Unexpected Anvil section-array allocation bytecode");
                }
                // readChunkFromNBT(World, NBTTagCompound): local 1 is the world.
                mn.instructions.set(size, new VarInsnNode(Opcodes.ALOAD, 1));
                mn.instructions.set(node, new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/mod/htgt6/asm/HTGT6Transformer", "createChunkStorageArrays120",
                        "(Lnet/minecraft/world/World;)[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;",
                        false));
                allocations++;
            } else if (node instanceof MethodInsnNode && HTGT6Config.OPTIMIZE_CHUNK_SECTION_LOADING
                    && "net/minecraft/world/chunk/storage/ExtendedBlockStorage"
                            .equals(((MethodInsnNode) node).owner)
                    && ("removeInvalidBlocks".equals(((MethodInsnNode) node).name)
                    || "func_76672_e".equals(((MethodInsnNode) node).name))
                    && "()V".equals(((MethodInsnNode) node).desc)) {
                mn.instructions.set(node, new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                        "net/minecraft/world/chunk/storage/ExtendedBlockStorage",
                        "htgt6$recountBlocksForLoad", "()V", false));
                recounts++;
            } else if (node.getOpcode() == Opcodes.AASTORE) {
                AbstractInsnNode value = previousRealInstruction(node);
                AbstractInsnNode index = previousRealInstruction(value);
                AbstractInsnNode array = previousRealInstruction(index);
                // Only stores of the form array-local, int-local, value-local are redirected. The
                // helper takes the same three operands in the same order, so the stack needs no
                // change. Other AASTOREs are left as they are.
                if (value instanceof VarInsnNode && value.getOpcode() == Opcodes.ALOAD
                        && index instanceof VarInsnNode && index.getOpcode() == Opcodes.ILOAD
                        && array instanceof VarInsnNode && array.getOpcode() == Opcodes.ALOAD) {
                    mn.instructions.set(node, new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/mod/htgt6/asm/HTGT6Transformer", "storeChunkSection120",
                            "([Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;ILnet/minecraft/world/chunk/storage/ExtendedBlockStorage;)V",
                            false));
                    stores++;
                }
            }
        }
        return new int[] {allocations, stores, recounts};
    }

    public static void storeChunkSection120(ExtendedBlockStorage[] sections, int encodedY,
            ExtendedBlockStorage storage) {
        // The Y value is read as an unsigned byte. A section whose index falls outside this
        // world's array is dropped silently, with no exception. For example, a stored byte of -1
        // becomes 255.
        int section = encodedY & 0xFF;
        if (section < sections.length) {
            sections[section] = storage;
        }
    }

    private static void replaceAnvilBiomeRead(MethodNode mn) {
        if (!("readChunkFromNBT".equals(mn.name) || "func_75823_a".equals(mn.name))
                || !"(Lnet/minecraft/world/World;Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/world/chunk/Chunk;"
                        .equals(mn.desc))
            return;
        int nbtLocal = findLocalByType(mn, "Lnet/minecraft/nbt/NBTTagCompound;");
        if (nbtLocal < 0)
            throw new IllegalStateException("Could not locate NBTTagCompound local in readChunkFromNBT");
        // A new local slot, past every existing one, holds the chunk while the hook runs.
        int temp = mn.maxLocals;
        mn.maxLocals = temp + 1;
        for (AbstractInsnNode n : mn.instructions.toArray()) {
            // At every return, the built chunk is stashed, the extended biome data is read into
            // it, and the chunk is reloaded, so the returned value does not change.
            if (n.getOpcode() == Opcodes.ARETURN) {
                InsnList add = new InsnList();
                add.add(new VarInsnNode(Opcodes.ASTORE, temp));
                add.add(new VarInsnNode(Opcodes.ALOAD, nbtLocal));
                add.add(new VarInsnNode(Opcodes.ALOAD, temp));
                add.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                        "readExtendedBiomeNBT",
                        "(Lnet/minecraft/nbt/NBTTagCompound;Lnet/minecraft/world/chunk/Chunk;)V", false));
                add.add(new VarInsnNode(Opcodes.ALOAD, temp));
                mn.instructions.insertBefore(n, add);
            }
        }
    }

    private static void replaceAnvilBiomeWrite(MethodNode mn) {
        int chunkLocal = findLocalByType(mn, "Lnet/minecraft/world/chunk/Chunk;");
        int nbtLocal = findLocalByType(mn, "Lnet/minecraft/nbt/NBTTagCompound;");
        // Unlike the read hook, a missing local here skips the write hook without an error.
        if (chunkLocal < 0 || nbtLocal < 0) {
            return;
        }
        for (AbstractInsnNode n : mn.instructions.toArray()) {
            if (n.getOpcode() == Opcodes.RETURN) {
                InsnList add = new InsnList();
                add.add(new VarInsnNode(Opcodes.ALOAD, nbtLocal));
                add.add(new VarInsnNode(Opcodes.ALOAD, chunkLocal));
                add.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                        "writeExtendedBiomeNBT",
                        "(Lnet/minecraft/nbt/NBTTagCompound;Lnet/minecraft/world/chunk/Chunk;)V", false));
                mn.instructions.insertBefore(n, add);
            }
        }
    }

    public static void writeExtendedBiomeNBT(NBTTagCompound nbt, Chunk chunk) {
        int[] ids = getExtendedBiomeArray(chunk);
        // Validation runs before anything is written to the tag.
        validateOceanBiomeChunk(chunk, chunk.field_76637_e.func_72959_q(), ids);
        nbt.func_74783_a("BiomesExt", ids);
        FuturaModBiomeWorld120.write(nbt, chunk);
        FuturaBiomeVolume118.write(nbt, chunk);
    }

    public static void readExtendedBiomeNBT(NBTTagCompound nbt, Chunk chunk) {
        FuturaModBiomeWorld120.read(nbt, chunk);
        FuturaBiomeVolume118.read(nbt, chunk);
        // Type 11 is the NBT int-array tag. Arrays of any length other than 256 (16×16 columns)
        // are ignored and leave the chunk's biome array as it is. The Futura data above is read in
        // every case.
        if (nbt.func_150297_b("BiomesExt", 11)) {
            int[] in = nbt.func_74759_k("BiomesExt");
            if (in.length == 256) {
                int[] out = getExtendedBiomeArray(chunk);
                System.arraycopy(in, 0, out, 0, 256);
            }
        }
    }

    private static byte[] transformBiomeDictionary(byte[] bytes) {
        ClassNode cn = read(bytes);
        int registrationHooks = 0;
        int registeredIdHooks = 0;
        int registeredBiomeHooks = 0;
        int typeLookupHooks = 0;
        int typesForBiomeHooks = 0;
        for (MethodNode mn : cn.methods) {
            if ("registerBiomeType".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, "[Lnet/minecraftforge/common/BiomeDictionary$Type;)Z")) {
                injectExtendedBiomeDictionaryRegistration(mn);
                registrationHooks++;
            }
            // This is the int overload. The biome overload is matched below by descriptor.
            if ("isBiomeRegistered".equals(mn.name) && "(I)Z".equals(mn.desc)) {
                replaceBiomeDictionaryMethod(mn, "isExtendedBiomeRegistered", "(I)Z", Opcodes.ILOAD);
                registeredIdHooks++;
            }
            if ("isBiomeRegistered".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, ")Z")) {
                replaceBiomeDictionaryMethod(mn, "isExtendedBiomeRegistered", mn.desc, Opcodes.ALOAD);
                registeredBiomeHooks++;
            }
            if ("isBiomeOfType".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, "Lnet/minecraftforge/common/BiomeDictionary$Type;)Z")) {
                // The body is replaced by a static call taking (biome, type). Two stack slots and
                // two locals are enough.
                mn.instructions.clear();
                mn.tryCatchBlocks.clear();
                mn.localVariables = null;
                mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                        "isExtendedBiomeOfType", mn.desc, false));
                mn.instructions.add(new InsnNode(Opcodes.IRETURN));
                mn.maxStack = 2;
                mn.maxLocals = 2;
                typeLookupHooks++;
            }
            if ("getTypesForBiome".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, ")[Lnet/minecraftforge/common/BiomeDictionary$Type;")) {
                mn.instructions.clear();
                mn.tryCatchBlocks.clear();
                mn.localVariables = null;
                mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                        "getExtendedTypesForBiome", mn.desc, false));
                mn.instructions.add(new InsnNode(Opcodes.ARETURN));
                mn.maxStack = 1;
                mn.maxLocals = 1;
                typesForBiomeHooks++;
            }
        }
        // Every BiomeDictionary hook must match exactly once, or the class load fails.
        if (registrationHooks != 1 || registeredIdHooks != 1 || registeredBiomeHooks != 1
                || typeLookupHooks != 1 || typesForBiomeHooks != 1) {
            throw new IllegalStateException("BiomeDictionary matcher drift: register=" + registrationHooks
                    + ", registeredId=" + registeredIdHooks + ", registeredBiome=" + registeredBiomeHooks
                    + ", typeLookup=" + typeLookupHooks + ", typesForBiome=" + typesForBiomeHooks);
        }
        LOGGER.info("HTGT6 transformed BiomeDictionary registration lookup");
        return write(cn);
    }

    private static boolean isBiomeDictionaryDescriptor(String desc, String suffix) {
        // The first parameter may be spelled as BiomeGenBase or as ahu. Both spellings are
        // accepted.
        return desc != null && desc.endsWith(suffix)
                && (desc.startsWith("(Lnet/minecraft/world/biome/BiomeGenBase;")
                        || desc.startsWith("(Lahu;"));
    }

    /**
     * An ID counts as registered exactly when getBiomeTypes returns non-null.
     */
    public static boolean isExtendedBiomeRegistered(int id) {
        return getBiomeTypes(id) != null;
    }

    private static byte[] transformCreativeInventory(byte[] bytes) {
        ClassNode cn = read(bytes);
        int layoutHooks = 0;
        int texturePaths = 0;
        int modelPositionFixes = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (node instanceof LdcInsnNode && ((LdcInsnNode) node).cst instanceof String) {
                    String value = (String) ((LdcInsnNode) node).cst;
                    if (value.startsWith("textures/gui/container/creative_inventory/")) {
                        ((LdcInsnNode) node).cst = "htgt6:" + value;
                        texturePaths++;
                    }
                }
            }
            modelPositionFixes += patchCreativePlayerModelPosition(mn);
            if (!("setCurrentCreativeTab".equals(mn.name) || "func_147050_b".equals(mn.name))
                    || !"(Lnet/minecraft/creativetab/CreativeTabs;)V".equals(mn.desc))
                continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (node.getOpcode() == Opcodes.RETURN) {
                    InsnList hook = new InsnList();
                    hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/mod/htgt6/asm/HTGT6Transformer",
                            "layoutCreativeInventory112",
                            "(Lnet/minecraft/client/gui/inventory/GuiContainerCreative;)V", false));
                    mn.instructions.insertBefore(node, hook);
                    layoutHooks++;
                }
            }
        }
        // At least one layout hook and one texture path are required, along with exactly one
        // player-model redirect across the whole class.
        if (layoutHooks == 0 || texturePaths == 0 || modelPositionFixes != 1) {
            throw new IllegalStateException("Creative inventory 1.12 integration incomplete: layout=" + layoutHooks
                    + ", textures=" + texturePaths + ", playerModel=" + modelPositionFixes);
        }
        LOGGER.info("HTGT6 ported the Minecraft 1.12 creative inventory layout and textures");
        return write(cn);
    }

    private static int patchCreativePlayerModelPosition(MethodNode method) {
        if (!"(FII)V".equals(method.desc))
            return 0;
        for (AbstractInsnNode node : method.instructions.toArray()) {
            if (node instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) node;
                // The first static call with this descriptor in a (FII)V method is redirected. The
                // descriptor is kept, so the arguments pass through unchanged.
                if (call.getOpcode() == Opcodes.INVOKESTATIC
                        && "(IIIFFLnet/minecraft/entity/EntityLivingBase;)V".equals(call.desc)) {
                    call.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                    call.name = "drawCreativePlayer112";
                    // The target is a class method, not an interface method.
                    call.itf = false;
                    return 1;
                }
            }
        }
        return 0;
    }

    public static void drawCreativePlayer112(int oldX, int y, int scale, float mouseX, float mouseY,
            EntityLivingBase player) {
        // The x position and the mouse x are both shifted by 45, so the model's gaze follows the
        // cursor at the new position.
        GuiInventory.func_147046_a(
                oldX + 45, y, scale, mouseX + 45.0F, mouseY, player);
    }
}
