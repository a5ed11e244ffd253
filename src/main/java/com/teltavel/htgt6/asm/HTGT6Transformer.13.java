package com.teltavel.htgt6.asm;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemMap;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.common.BiomeDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Class transformer plus the static helpers that the rewritten bytecode calls. Every injected call
 * names "com/teltavel/htgt6/asm/HTGT6Transformer" and a helper by name and descriptor, so renaming or
 * moving this class or a helper breaks the patched classes.
 */
public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");
    /**
     * Holds only ids of 256 and up; lower ids stay in BiomeDictionary's own lists.
     */
    private static final Map<Integer, EnumSet<BiomeDictionary.Type>> EXTENDED_BIOME_TYPES =
        new ConcurrentHashMap<Integer, EnumSet<BiomeDictionary.Type>>();

    /**
     * Repositions slots only when the container has exactly 47; any other count leaves the layout
     * untouched. Index 46 is placed after the loop.
     */
    public static void layoutCreativeInventory112(final GuiContainerCreative gui) {
        if (gui == null || gui.field_147002_h == null) {
            return;
        }
        final List<Slot> slots = gui.field_147002_h.field_75151_b;
        if (slots.size() != 47) {
            return;
        }
        for (int i = 0; i < 46; i++) {
            final Slot slot = slots.get(i);
            // Indices 0 to 4 go to (-2000, -2000), far outside the window.
            if (i < 5) {
                slot.field_75223_e = -2000;
                slot.field_75221_f = -2000;
            } else if (i < 9) {
                final int armor = i - 5;
                slot.field_75223_e = 54 + armor / 2 * 54;
                slot.field_75221_f = 6 + armor % 2 * 27;
            } else if (i == 45) {
                slot.field_75223_e = 35;
                slot.field_75221_f = 20;
            } else {
                final int inventory = i - 9;
                slot.field_75223_e = 9 + inventory % 9 * 18;
                slot.field_75221_f = i >= 36 ? 112 : 54 + inventory / 9 * 18;
            }
        }
        final Slot destroy = slots.get(46);
        destroy.field_75223_e = 173;
        destroy.field_75221_f = 112;
    }

    /**
     * Turns the single virtual map update call inside onUpdate into a static call to
     * updateMapDataUnlessLocked120. Each method and call name is accepted in three spellings, and
     * the call descriptor keeps the "a" matches narrow.
     */
    private static byte[] transformLockedMapUpdate120(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        final String updateDescriptor = "(Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;"
            + "Lnet/minecraft/world/storage/MapData;)V";
        int patched = 0;
        for (final MethodNode method : cn.methods) {
            if (!"onUpdate".equals(method.name) && !"func_77663_a".equals(method.name) && !"a".equals(method.name)) {
                continue;
            }
            for (final AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                final MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.getOpcode() == Opcodes.INVOKEVIRTUAL
                    && updateDescriptor.equals(call.desc)
                    && ("updateMapData".equals(call.name)
                        || "func_77872_a".equals(call.name)
                        || "a".equals(call.name))) {
                    // Loading local 1 just before the call appends it as the last argument. The
                    // receiver and the three original arguments stay in place, and the new
                    // descriptor gains a trailing ItemStack, so local 1 of the matched method must
                    // hold that stack.
                    method.instructions.insertBefore(call, new VarInsnNode(Opcodes.ALOAD, 1));
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                    call.name = "updateMapDataUnlessLocked120";
                    call.desc =
                        "(Lnet/minecraft/item/ItemMap;Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;"
                            + "Lnet/minecraft/world/storage/MapData;Lnet/minecraft/item/ItemStack;)V";
                    call.itf = false;
                    ++patched;
                }
            }
        }
        // Exactly one rewritten call is required. Zero or several matches mean the target bytecode
        // changed, and throwing keeps the class from loading half guarded.
        if (patched != 1) {
            throw new IllegalStateException("ItemMap locked update guard was not applied: " + patched);
        }
        LOGGER.info("HTGT6 guarded locked cartography maps from ItemMap updates");
        return write(cn);
    }

    /**
     * A null stack counts as unlocked. Otherwise both func_77942_o and the "map_is_locked" flag
     * must be true.
     */
    public static boolean isLockedMap120(final ItemStack stack) {
        return stack != null && stack.func_77942_o() && stack.func_77978_p().func_74767_n("map_is_locked");
    }

    /**
     * This is the target of the rewritten call, so its parameters follow the stack order left by
     * the rewrite, with the receiver first and the stack last. A locked stack skips the update
     * entirely.
     */
    public static void updateMapDataUnlessLocked120(
        final ItemMap map,
        final World world,
        final Entity entity,
        final MapData data,
        final ItemStack stack
    ) {
        if (!isLockedMap120(stack)) {
            map.func_77872_a(world, entity, data);
        }
    }

    public static boolean isExtendedBiomeRegistered(final BiomeGenBase biome) {
        return biome != null && isExtendedBiomeRegistered(biome.field_76756_M);
    }

    public static boolean isExtendedBiomeOfType(
        final BiomeGenBase biome,
        final BiomeDictionary.Type type
    ) {
        final EnumSet<BiomeDictionary.Type> types =
            biome == null ? null : getBiomeTypes(biome.field_76756_M);
        return types != null && type != null && types.contains(type);
    }

    /**
     * Never returns null. toArray builds a new array, so writing into the result leaves the
     * registered set unchanged.
     */
    public static BiomeDictionary.Type[] getExtendedTypesForBiome(final BiomeGenBase biome) {
        final EnumSet<BiomeDictionary.Type> types =
            biome == null ? null : getBiomeTypes(biome.field_76756_M);
        if (types == null || types.isEmpty()) {
            return new BiomeDictionary.Type[0];
        }
        return types.toArray(new BiomeDictionary.Type[types.size()]);
    }

    /**
     * Ids 0 to 255 are read from BiomeDictionary's private biomeList by reflection, ids of 256 and
     * up come from EXTENDED_BIOME_TYPES, and negative ids give null. The set from biomeList is the
     * one held by that entry, so changing it changes that registration.
     */
    @SuppressWarnings("unchecked")
    private static EnumSet<BiomeDictionary.Type> getBiomeTypes(final int biomeId) {
        if (biomeId < 0) {
            return null;
        }
        if (biomeId >= 256) {
            return EXTENDED_BIOME_TYPES.get(biomeId);
        }
        try {
            final Field listField = BiomeDictionary.class.getDeclaredField("biomeList");
            listField.setAccessible(true);
            final Object[] biomeList = (Object[]) listField.get(null);
            // An id past the array end, or one with no entry, yields null rather than an
            // exception.
            if (biomeId >= biomeList.length || biomeList[biomeId] == null) {
                return null;
            }
            final Field typesField = biomeList[biomeId].getClass().getDeclaredField("typeList");
            typesField.setAccessible(true);
            return (EnumSet<BiomeDictionary.Type>) typesField.get(biomeList[biomeId]);
        } catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException(
                "Cannot read legacy BiomeDictionary registration",
                exception
            );
        }
    }

    // Returns true early when the biome was registered as an extended biome.
    private static void injectExtendedBiomeDictionaryRegistration(final MethodNode method) {
        // The helper call reuses method.desc, so the patched method must be static and share the
        // (BiomeGenBase, BiomeDictionary.Type[])Z shape of registerExtendedBiomeTypes. When the
        // helper returns false, the jump lands on the label and the original body runs unchanged.
        final LabelNode legacy = new LabelNode();
        final InsnList guard = new InsnList();
        guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
        guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
        guard.add(new MethodInsnNode(
            Opcodes.INVOKESTATIC,
            "com/mod/htgt6/asm/HTGT6Transformer",
            "registerExtendedBiomeTypes",
            method.desc,
            false
        ));
        guard.add(new JumpInsnNode(Opcodes.IFEQ, legacy));
        guard.add(new InsnNode(Opcodes.ICONST_1));
        guard.add(new InsnNode(Opcodes.IRETURN));
        guard.add(legacy);
        method.instructions.insert(guard);
    }

    /**
     * Returns false, letting the original body run, for a null biome, an id below 256, or when
     * getExtendedBiome does not return this same instance. The first accepted call creates the set
     * even when types is null, so such a biome counts as registered with no types.
     */
    public static boolean registerExtendedBiomeTypes(
        final BiomeGenBase biome,
        final BiomeDictionary.Type[] types
    ) {
        if (biome == null
            || biome.field_76756_M < 256
            || getExtendedBiome(biome.field_76756_M) != biome) {
            return false;
        }
        EnumSet<BiomeDictionary.Type> registered =
            EXTENDED_BIOME_TYPES.get(biome.field_76756_M);
        if (registered == null) {
            registered = EnumSet.noneOf(BiomeDictionary.Type.class);
            EXTENDED_BIOME_TYPES.put(biome.field_76756_M, registered);
        }
        if (types == null) {
            return true;
        }
        for (final BiomeDictionary.Type type : types) {
            // EnumSet.add returns false for a type already held, so the biome is added to Forge's
            // list only once per type.
            if (type != null && registered.add(type)) {
                addBiomeToForgeTypeList(biome, type);
            }
        }
        return true;
    }

    /**
     * typeInfoList is indexed by Type ordinal, and an empty entry gets a new list before the biome
     * is appended.
     */
    @SuppressWarnings("unchecked")
    private static void addBiomeToForgeTypeList(
        final BiomeGenBase biome,
        final BiomeDictionary.Type type
    ) {
        try {
            final Field field = BiomeDictionary.class.getDeclaredField("typeInfoList");
            field.setAccessible(true);
            final ArrayList<BiomeGenBase>[] lists =
                (ArrayList<BiomeGenBase>[]) field.get(null);
            final int index = type.ordinal();
            if (lists[index] == null) {
                lists[index] = new ArrayList<BiomeGenBase>();
            }
            lists[index].add(biome);
        } catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException(
                "Cannot add extended biome to BiomeDictionary type list",
                exception
            );
        }
    }

    private static byte[] transformS21PacketChunkData(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int extractorPatched = 0;
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6BiomeIds", "[I");
        addFieldIfMissing(cn, "htgt6HighSectionData", "[B");
        addFieldIfMissing(cn, "htgt6HighSectionMask", "I");
        addFieldIfMissing(cn, "htgt6HighAddMask", "I");
        for (final MethodNode mn : cn.methods) {
            if (("func_149269_a".equals(mn.name) || "extractChunkData".equals(mn.name))
                && "(Lnet/minecraft/world/chunk/Chunk;ZI)Lnet/minecraft/network/play/server/S21PacketChunkData$Extracted;".equals(mn.desc)) {
                // Overwrites the int mask with its low 16 bits at method entry, before any vanilla
                // code reads it; e.g. 0x3000f becomes 0x000f. Local 2 is that int only if the
                // extractor is static, with Chunk in 0 and boolean in 1.
                final InsnList lowMask = new InsnList();
                lowMask.add(new VarInsnNode(Opcodes.ILOAD, 2));
                lowMask.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer",
                    "s21LowSectionMask120",
                    "(I)I",
                    false
                ));
                lowMask.add(new VarInsnNode(Opcodes.ISTORE, 2));
                mn.instructions.insert(lowMask);
                ++extractorPatched;
            }
            if ("<init>".equals(mn.name) && "(Lnet/minecraft/world/chunk/Chunk;ZI)V".equals(mn.desc)) {
                // The constructor is an instance method, so slots 0 to 3 hold this, Chunk, boolean
                // and int, passed in that order.
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS21BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/world/chunk/Chunk;ZI)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1),
                    new VarInsnNode(Opcodes.ILOAD, 2),
                    new VarInsnNode(Opcodes.ILOAD, 3)
                );
            } else if (isPacketReadMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                // Read and write hooks run after the vanilla body, so whatever they handle comes
                // after the vanilla payload, and both sides must keep the same order.
                readHooks += injectBeforeReturns(
                    mn,
                    "readS21BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS21BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        // Every hook counter must end at exactly 1. Any other count means the matchers hit the
        // wrong methods, and the class is refused rather than half patched.
        if (extractorPatched != 1 || constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S21 packet matcher drift: extractor=" +
                extractorPatched + ", constructor=" + constructorHooks +
                ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 transformed S21PacketChunkData with an int[256] biome extension");
        return write(cn);
    }

    /**
     * Keeps bits 0 to 15; e.g. 0x1ffff gives 0xffff.
     */
    public static int s21LowSectionMask120(final int requestedMask) {
        return requestedMask & 0xffff;
    }

    /**
     * Caps the count at 16: 24 gives 16, 10 stays 10.
     */
    public static int legacyChunkSectionCount120(final int storageLength) {
        return Math.min(storageLength, 16);
    }

    /**
     * Throws away the whole body, its handlers and its local variable table, which would point at
     * removed labels, and makes the method return helper(local 0). The helper must take one
     * single-slot argument that matches loadOpcode and return an int-sized value, because maxStack
     * and maxLocals are fixed at 1 and the return is IRETURN.
     */
    private static void replaceBiomeDictionaryMethod(
        final MethodNode mn,
        final String helper,
        final String desc,
        final int loadOpcode
    ) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new VarInsnNode(loadOpcode, 0));
        mn.instructions.add(new MethodInsnNode(
            Opcodes.INVOKESTATIC,
            "com/mod/htgt6/asm/HTGT6Transformer",
            helper,
            desc,
            false
        ));
        mn.instructions.add(new InsnNode(Opcodes.IRETURN));
        mn.maxStack = 1;
        mn.maxLocals = 1;
    }

    private static byte[] transformS26PacketMapChunkBulk(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6BiomeIds", "[[I");
        addFieldIfMissing(cn, "htgt6HighSectionData", "[[B");
        addFieldIfMissing(cn, "htgt6HighSectionMasks", "[I");
        addFieldIfMissing(cn, "htgt6HighAddMasks", "[I");
        for (final MethodNode mn : cn.methods) {
            // Any constructor whose descriptor starts with a List matches, so the count check
            // passes only while exactly one such overload exists.
            if ("<init>".equals(mn.name) && mn.desc.startsWith("(Ljava/util/List;")) {
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS26BiomeIds",
                    "(Ljava/lang/Object;Ljava/util/List;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketReadMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                readHooks += injectBeforeReturns(
                    mn,
                    "readS26BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS26BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        if (constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S26 packet matcher drift: constructor=" +
                constructorHooks + ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 transformed S26PacketMapChunkBulk with int[256] biome extensions");
        return write(cn);
    }

    private static byte[] transformNetHandlerPlayClient(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int attributeRangePatched = 0;
        for (final MethodNode mn : cn.methods) {
            // Handlers are picked by descriptor alone, not by name.
            if ("(Lnet/minecraft/network/play/server/S2FPacketSetSlot;)V".equals(mn.desc)) {
                final LabelNode validPacket = new LabelNode();
                final InsnList guard = new InsnList();
                // Inserted at the very start. When ignoreInvalidSetSlot answers true, the handler
                // returns before vanilla touches any container; otherwise execution continues at
                // validPacket.
                guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
                guard.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer",
                    "ignoreInvalidSetSlot",
                    "(Ljava/lang/Object;)Z",
                    false
                ));
                guard.add(new JumpInsnNode(Opcodes.IFEQ, validPacket));
                guard.add(new InsnNode(Opcodes.RETURN));
                guard.add(validPacket);
                mn.instructions.insert(guard);
            } else if ("(Lnet/minecraft/network/play/server/S21PacketChunkData;)V".equals(mn.desc)) {
                injectBeforeReturns(
                    mn,
                    "applyS21BiomeIds",
                    "(Ljava/lang/Object;)V",
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if ("(Lnet/minecraft/network/play/server/S26PacketMapChunkBulk;)V".equals(mn.desc)) {
                injectBeforeReturns(
                    mn,
                    "applyS26BiomeIds",
                    "(Ljava/lang/Object;)V",
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if ("(Lnet/minecraft/network/play/server/S22PacketMultiBlockChange;)V".equals(mn.desc)) {
                // Only the first SIPUSH 255 directly followed by IAND is used. The call inserted
                // after the IAND takes the masked value, the packet from local 1 and local 5, and
                // its int result replaces the masked value on the stack. With no such pair the
                // method stays as it is.
                for (final AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.SIPUSH
                        && ((IntInsnNode) instruction).operand == 255) {
                        final AbstractInsnNode and = instruction.getNext();
                        if (and == null || and.getOpcode() != Opcodes.IAND) {
                            continue;
                        }
                        final InsnList high = new InsnList();
                        high.add(new VarInsnNode(Opcodes.ALOAD, 1));
                        high.add(new VarInsnNode(Opcodes.ILOAD, 5));
                        high.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "com/mod/htgt6/asm/HTGT6Transformer",
                            "s22Y120",
                            "(ILjava/lang/Object;I)I",
                            false
                        ));
                        mn.instructions.insert(and, high);
                        break;
                    }
                }
            } else if ("(Lnet/minecraft/network/play/server/S20PacketEntityProperties;)V".equals(mn.desc)) {
                for (final AbstractInsnNode instruction : mn.instructions.toArray()) {
                    // Matches the LDC by value; the constant equal to Double.MIN_NORMAL becomes
                    // -Double.MAX_VALUE, and the check below requires exactly one such constant.
                    if (instruction instanceof LdcInsnNode
                        && Double.valueOf(Double.MIN_NORMAL).equals(((LdcInsnNode) instruction).cst)) {
                        ((LdcInsnNode) instruction).cst = -Double.MAX_VALUE;
                        ++attributeRangePatched;
                    }
                }
            }
        }
        if (attributeRangePatched != 1) {
            throw new IllegalStateException(
                "NetHandlerPlayClient synthetic attribute range matcher=" +
                    attributeRangePatched
            );
        }
        LOGGER.info("HTGT6 transformed NetHandlerPlayClient biome extension, attribute range and stale-container packet guard");
        return write(cn);
    }

    /**
     * Returns true only when a container for the packet's window is found and the slot lies
     * outside its list. Window -1, no player, or a window that is neither the player's own
     * container nor the open one all give false, so vanilla handling proceeds.
     */
    public static boolean ignoreInvalidSetSlot(final Object packetObject) {
        if (!(packetObject instanceof S2FPacketSetSlot)) {
            return false;
        }
        final S2FPacketSetSlot packet = (S2FPacketSetSlot) packetObject;
        final int windowId = packet.func_149175_c();
        if (windowId == -1) {
            return false;
        }
        final EntityClientPlayerMP player =
            Minecraft.func_71410_x().field_71439_g;
        if (player == null) {
            return false;
        }
        final int slot = packet.func_149173_d();
        Container target = null;
        // Window 0 with a slot from 36 to 44 goes to field_71069_bz even while another container
        // is open. Every other window must match field_75152_c of field_71070_bA.
        if (windowId == 0 && slot >= 36 && slot < 45) {
            target = player.field_71069_bz;
        } else if (player.field_71070_bA != null
            && player.field_71070_bA.field_75152_c == windowId) {
            target = player.field_71070_bA;
        }
        if (target == null) {
            return false;
        }
        // A null slot list counts as size 0, so every slot is then ignored. Negative slots are
        // ignored too, e.g. slot 70 or -1 in a 63-slot window.
        final int size = target.field_75151_b == null ? 0 : target.field_75151_b.size();
        if (slot >= 0 && slot < size) {
            return false;
        }
        LOGGER.warn(
            "Ignored stale S2F slot {} for window {} with {} slots",
            slot,
            windowId,
            size
        );
        return true;
    }

    private static byte[] transformS23PacketBlockChange(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6FuturaY", "Z");
        for (final MethodNode mn : cn.methods) {
            // Constructor slots hold this, three ints and the World in slot 4. Only the second int
            // (slot 2) and the World reach captureS23Y120.
            if ("<init>".equals(mn.name) && "(IIILnet/minecraft/world/World;)V".equals(mn.desc)) {
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS23Y120",
                    "(Ljava/lang/Object;ILnet/minecraft/world/World;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ILOAD, 2),
                    new VarInsnNode(Opcodes.ALOAD, 4)
                );
            } else if (isPacketReadMethod(mn.name)) {
                readHooks += injectBeforeReturns(
                    mn,
                    "readS23Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS23Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        if (constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S23 packet matcher drift: constructor=" +
                constructorHooks + ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 installed dormant Futura 9-bit S23 Y sidecar");
        return write(cn);
    }

    private static byte[] transformS22PacketMultiBlockChange(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6FuturaYBits", "[B");
        for (final MethodNode mn : cn.methods) {
            // Slot 1 holds the int and slot 2 the short array; the Chunk in slot 3 is not passed.
            if ("<init>".equals(mn.name) && "(I[SLnet/minecraft/world/chunk/Chunk;)V".equals(mn.desc)) {
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS22Y120",
                    "(Ljava/lang/Object;I[S)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ILOAD, 1),
                    new VarInsnNode(Opcodes.ALOAD, 2)
                );
            } else if (isPacketReadMethod(mn.name)) {
                readHooks += injectBeforeReturns(
                    mn,
                    "readS22Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS22Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        if (constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S22 packet matcher drift: constructor=" +
                constructorHooks + ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 installed dormant Futura 9-bit S22 Y sidecar");
        return write(cn);
    }
}
