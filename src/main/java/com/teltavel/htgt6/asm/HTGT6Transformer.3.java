package com.teltavel.htgt6.asm;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;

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


    private static byte[] transformPotionRegistry120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int replacements = 0;
        for (MethodNode method : cn.methods) {
            if (!"<clinit>".equals(method.name)) continue;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (!(node instanceof TypeInsnNode) || node.getOpcode() != Opcodes.ANEWARRAY) continue;
                // The element type may be named as Potion or as this class itself.
                if (!"net/minecraft/potion/Potion".equals(((TypeInsnNode) node).desc)
                        && !cn.name.equals(((TypeInsnNode) node).desc)) continue;
                AbstractInsnNode size = previousCode(node);
                if (integerConstant(size) != 32) continue;
                // LDC is needed because 65536 is above the SIPUSH limit of 32767. Only a size
                // pushed as the constant 32 right before the array allocation is replaced.
                method.instructions.set(size, new LdcInsnNode(65536));
                replacements++;
            }
        }
        // Exactly one allocation must match. Zero or several matches mean the class layout is not
        // the expected one, so class loading fails rather than leaving a partly widened registry.
        if (replacements != 1) {
            throw new IllegalStateException("Potion.potionTypes allocation patch count was "
                + replacements + ", expected 1");
        }
        LOGGER.info("HTGT6 Infinity potion registry expanded to 65536 IDs");
        return write(cn);
    }

    private static byte[] transformPotionEffectNbt120(byte[] bytes) {
        ClassNode cn = read(bytes);
        // Exactly one NBT write and one NBT read of the ID must be widened, or saved effects would
        // not load back.
        int writes = 0, reads = 0;
        for (MethodNode method : cn.methods) {
            if ("(Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/nbt/NBTTagCompound;".equals(method.desc)) {
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) node;
                    if (!"net/minecraft/nbt/NBTTagCompound".equals(call.owner)
                            || !"(Ljava/lang/String;B)V".equals(call.desc)
                            || !hasStringBefore(call, "Id", 8)) continue;
                    AbstractInsnNode conversion = previousCode(call);
                    // Removing the I2B narrowing lets the full int reach setInteger. Without it an
                    // ID of 300 would still be stored as 44.
                    if (conversion != null && conversion.getOpcode() == Opcodes.I2B) {
                        method.instructions.remove(conversion);
                    }
                    call.name = call.name.startsWith("func_") ? "func_74768_a" : "setInteger";
                    call.desc = "(Ljava/lang/String;I)V";
                    writes++;
                }
                // The writer method is never also checked as the static reader.
                continue;
            }
            if ((method.access & Opcodes.ACC_STATIC) != 0
                    && "(Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/potion/PotionEffect;".equals(method.desc)) {
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) node;
                    if (!"net/minecraft/nbt/NBTTagCompound".equals(call.owner)
                            || !"(Ljava/lang/String;)B".equals(call.desc)
                            || !hasStringBefore(call, "Id", 4)) continue;
                    // The same "Id" check as the writer, with a shorter window of 4 instructions,
                    // keeps other byte reads untouched.
                    call.name = call.name.startsWith("func_") ? "func_74762_e" : "getInteger";
                    call.desc = "(Ljava/lang/String;)I";
                    reads++;
                }
            }
        }
        if (writes != 1 || reads != 1) {
            throw new IllegalStateException("PotionEffect int-NBT patch mismatch: writes="
                + writes + ", reads=" + reads);
        }
        LOGGER.info("HTGT6 preserved full potion IDs in PotionEffect NBT");
        return write(cn);
    }

    private static byte[] transformEntityEffectPacket120(byte[] bytes) {
        ClassNode cn = read(bytes);
        String fullId = "htgt6PotionId";
        String entityField = null, legacyIdField = null, amplifierField = null, durationField = null;
        // Fields are assigned by declaration order: the first instance int is the entity, the
        // first byte is the legacy ID, the second byte is the amplifier and the first short is the
        // duration. Reordered fields would silently swap roles.
        for (FieldNode field : cn.fields) {
            if ((field.access & Opcodes.ACC_STATIC) != 0) continue;
            if ("I".equals(field.desc) && entityField == null) {
                entityField = field.name; continue;
            }
            if ("B".equals(field.desc) && legacyIdField == null) {
                legacyIdField = field.name; continue;
            }
            if ("B".equals(field.desc) && amplifierField == null) {
                amplifierField = field.name; continue;
            }
            if ("S".equals(field.desc) && durationField == null) {
                durationField = field.name;
            }
        }
        if (entityField == null || legacyIdField == null || amplifierField == null || durationField == null) {
            throw new IllegalStateException("S1DPacketEntityEffect field layout differs from 1.7.10");
        }
        cn.fields.add(new FieldNode(Opcodes.ACC_PRIVATE | Opcodes.ACC_SYNTHETIC, fullId, "I", null, null));
        int constructors = 0, readers = 0, writers = 0;
        for (MethodNode method : cn.methods) {
            if ("<init>".equals(method.name) && "(ILnet/minecraft/potion/PotionEffect;)V".equals(method.desc)) {
                String potionIdGetter = null;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (!(instruction instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) instruction;
                    if ("net/minecraft/potion/PotionEffect".equals(call.owner)
                            && "()I".equals(call.desc)
                            && ("getPotionID".equals(call.name) || "func_76456_a".equals(call.name))) {
                        potionIdGetter = call.name;
                    }
                }
                if (potionIdGetter == null) {
                    throw new IllegalStateException("S1D constructor PotionEffect ID getter was not found");
                }
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    // The getter call is injected before every RETURN. The count check below then
                    // requires the constructor to have a single return.
                    if (node.getOpcode() != Opcodes.RETURN) continue;
                    InsnList inject = new InsnList();
                    inject.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    // Slot 0 is this, slot 1 the int entity ID and slot 2 the PotionEffect
                    // argument.
                    inject.add(new VarInsnNode(Opcodes.ALOAD, 2));
                    inject.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                        "net/minecraft/potion/PotionEffect", potionIdGetter, "()I", false));
                    inject.add(new FieldInsnNode(Opcodes.PUTFIELD,
                        "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
                    method.instructions.insertBefore(node, inject);
                    constructors++;
                }
            } else if ("(Lnet/minecraft/network/PacketBuffer;)V".equals(method.desc)
                    && callsMethod(method, "readInt")) {
                rebuildEntityEffectRead(method, entityField, legacyIdField, amplifierField, durationField, fullId);
                readers++;
            } else if ("(Lnet/minecraft/network/PacketBuffer;)V".equals(method.desc)
                    && callsMethod(method, "writeInt")) {
                rebuildEntityEffectWrite(method, entityField, amplifierField, durationField, fullId);
                writers++;
            }
        }
        // This getter returns the full ID. Its name must match the one the client handler patch
        // rewires calls to.
        MethodNode getter = new MethodNode(Opcodes.ACC_PUBLIC | Opcodes.ACC_SYNTHETIC, "htgt6$getPotionId120",
            "()I", null, null);
        getter.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        getter.instructions.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        getter.instructions.add(new InsnNode(Opcodes.IRETURN));
        cn.methods.add(getter);
        // Each of the constructor, reader and writer must be patched exactly once. Otherwise the
        // client and server would disagree on the packet format.
        if (constructors != 1 || readers != 1 || writers != 1) {
            throw new IllegalStateException("S1D potion packet patch mismatch: constructors="
                + constructors + ", readers=" + readers + ", writers=" + writers);
        }
        LOGGER.info("HTGT6 upgraded S1DPacketEntityEffect potion ID to VarInt");
        return write(cn);
    }

    private static void rebuildEntityEffectRead(MethodNode method, String entity, String legacyId,
                                               String amplifier, String duration, String fullId) {
        // Try/catch blocks refer to labels in the cleared instructions, so they are dropped along
        // with them.
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        InsnList code = method.instructions;
        // The wire order is int entity, VarInt potion ID, byte amplifier, short duration. It must
        // match rebuildEntityEffectWrite exactly, or every later field is misread.
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "readInt", "()I", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", entity, "I"));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            method.name.startsWith("func_") ? "func_150792_a" : "readVarIntFromBuffer", "()I", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        // The legacy byte field keeps only the low 8 bits of the full ID, so code that still reads
        // the byte sees a truncated value (300 becomes 44). The full value lives in the added int
        // field.
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        code.add(new InsnNode(Opcodes.I2B));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", legacyId, "B"));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "readByte", "()B", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", amplifier, "B"));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "readShort", "()S", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", duration, "S"));
        code.add(new InsnNode(Opcodes.RETURN));
    }

    private static void rebuildEntityEffectWrite(MethodNode method, String entity,
                                                String amplifier, String duration, String fullId) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        InsnList code = method.instructions;
        // The legacy byte ID is never written. The VarInt full ID takes its place on the wire.
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", entity, "I"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "writeInt", "(I)Lio/netty/buffer/ByteBuf;", false));
        // writeInt, writeByte and writeShort return the ByteBuf, which is popped so the stack is
        // empty at RETURN. The VarInt writer returns void and needs no POP.
        code.add(new InsnNode(Opcodes.POP));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            method.name.startsWith("func_") ? "func_150787_b" : "writeVarIntToBuffer", "(I)V", false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", amplifier, "B"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "writeByte", "(I)Lio/netty/buffer/ByteBuf;", false));
        code.add(new InsnNode(Opcodes.POP));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", duration, "S"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "writeShort", "(I)Lio/netty/buffer/ByteBuf;", false));
        code.add(new InsnNode(Opcodes.POP));
        code.add(new InsnNode(Opcodes.RETURN));
    }

    private static byte[] transformRemoveEffectPacket120(byte[] bytes) {
        ClassNode cn = read(bytes);
        String entityField = null, potionField = null;
        for (FieldNode field : cn.fields) {
            // Only instance int fields count. The first is the entity and the second the potion
            // ID, by declaration order.
            if ((field.access & Opcodes.ACC_STATIC) != 0 || !"I".equals(field.desc)) continue;
            if (entityField == null) {
                entityField = field.name;
            } else if (potionField == null) {
                potionField = field.name;
            }
        }
        if (entityField == null || potionField == null) {
            throw new IllegalStateException("S1EPacketRemoveEntityEffect field layout differs from 1.7.10");
        }
        int readers = 0, writers = 0;
        for (MethodNode method : cn.methods) {
            if (!"(Lnet/minecraft/network/PacketBuffer;)V".equals(method.desc)) continue;
            // The reader is found by its readUnsignedByte call for the potion ID and the writer by
            // writeByte. Both bodies are replaced with int entity plus VarInt potion ID.
            if (callsMethod(method, "readUnsignedByte")) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer", "readInt", "()I", false));
                method.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", entityField, "I"));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer",
                    method.name.startsWith("func_") ? "func_150792_a" : "readVarIntFromBuffer", "()I", false));
                method.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", potionField, "I"));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                readers++;
            } else if (callsMethod(method, "writeByte")) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new FieldInsnNode(Opcodes.GETFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", entityField, "I"));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer", "writeInt", "(I)Lio/netty/buffer/ByteBuf;", false));
                method.instructions.add(new InsnNode(Opcodes.POP));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new FieldInsnNode(Opcodes.GETFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", potionField, "I"));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer",
                    method.name.startsWith("func_") ? "func_150787_b" : "writeVarIntToBuffer", "(I)V", false));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                writers++;
            }
        }
        if (readers != 1 || writers != 1) {
            throw new IllegalStateException("S1E potion packet patch mismatch: readers="
                + readers + ", writers=" + writers);
        }
        LOGGER.info("HTGT6 upgraded S1EPacketRemoveEntityEffect potion ID to VarInt");
        return write(cn);
    }

    private static byte[] transformNetHandlerPotionIds120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int replacements = 0;
        for (MethodNode method : cn.methods) {
            boolean replacedInMethod = false;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) node;
                // Only the first byte getter on the packet in each method is rewired. In the
                // handler method the potion-ID getter must therefore be called before the
                // amplifier getter.
                if (!replacedInMethod
                    && "net/minecraft/network/play/server/S1DPacketEntityEffect".equals(call.owner)
                    && "()B".equals(call.desc)) {
                    call.name = "htgt6$getPotionId120";
                    call.desc = "()I";
                    replacements++;
                    replacedInMethod = true;
                }
            }
        }
        // Across the whole class exactly one method may make this call. A second match means the
        // handler layout differs.
        if (replacements != 1) {
            throw new IllegalStateException("NetHandlerPlayClient entity-effect getter patch count was "
                + replacements + ", expected 1");
        }
        LOGGER.info("HTGT6 connected the client potion handler to full-width IDs");
        return write(cn);
    }

    private static boolean callsMethod(MethodNode method, String name) {
        for (AbstractInsnNode node : method.instructions.toArray()) {
            if (node instanceof MethodInsnNode && name.equals(((MethodInsnNode) node).name)) return true;
        }
        return false;
    }

    /**
     * Only real instructions count toward the distance. The search stops early at the start of the
     * method.
     */
    private static boolean hasStringBefore(AbstractInsnNode node, String value, int distance) {
        AbstractInsnNode cursor = node;
        for (int i = 0; i < distance && (cursor = previousCode(cursor)) != null; i++) {
            if (cursor instanceof LdcInsnNode && value.equals(((LdcInsnNode) cursor).cst)) return true;
        }
        return false;
    }

    /**
     * Labels, line numbers and frames have opcode -1 and are skipped.
     */
    private static AbstractInsnNode previousCode(AbstractInsnNode node) {
        AbstractInsnNode previous = node == null ? null : node.getPrevious();
        while (previous != null && previous.getOpcode() < 0) previous = previous.getPrevious();
        return previous;
    }

    /**
     * Handles BIPUSH/SIPUSH operands, integer LDC and ICONST_M1..ICONST_5 (ICONST_M1 minus
     * ICONST_0 gives -1). Integer.MIN_VALUE means no integer constant.
     */
    private static int integerConstant(AbstractInsnNode node) {
        if (node instanceof IntInsnNode) return ((IntInsnNode) node).operand;
        if (node instanceof LdcInsnNode && ((LdcInsnNode) node).cst instanceof Integer) {
            return ((Integer) ((LdcInsnNode) node).cst).intValue();
        }
        int opcode = node == null ? -1 : node.getOpcode();
        return opcode >= Opcodes.ICONST_M1 && opcode <= Opcodes.ICONST_5
            ? opcode - Opcodes.ICONST_0 : Integer.MIN_VALUE;
    }

    private static byte[] transformNovaCraftRecipeRegistration(byte[] bytes) {
        ClassNode cn = read(bytes);
        String descriptor = "(Ljava/lang/String;Lnet/minecraft/item/ItemStack;[Ljava/lang/Object;)V";
        MethodNode register = null;
        for (MethodNode method : cn.methods) {
            if ("register".equals(method.name) && descriptor.equals(method.desc)) {
                register = method;
                break;
            }
        }
        if (register == null) {
            throw new IllegalStateException("NovaCraftRegistries.register(String, ItemStack, Object[]) missing");
        }

        // The body becomes a plain forward of all three arguments to the guard. Slots 0 to 2 are
        // the arguments, so register has no this.
        register.instructions.clear();
        register.tryCatchBlocks.clear();
        register.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        register.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        register.instructions.add(new VarInsnNode(Opcodes.ALOAD, 2));
        register.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                "com/mod/htgt6/asm/HTGT6Transformer",
                "addNovaCraftRecipeSafely", descriptor, false));
        register.instructions.add(new InsnNode(Opcodes.RETURN));

        LOGGER.info("HTGT6 guarded NovaCraft 1.4.3 shaped recipes against disabled compatibility items");
        return write(cn);
    }

    /**
     * Must stay public static, since the rewritten register calls it from another class. Invalid
     * recipes are logged and skipped, never registered.
     */
    public static void addNovaCraftRecipeSafely(String name, ItemStack output, Object[] recipe) {
        if (output == null || output.func_77973_b() == null) {
            LOGGER.warn("Skipping invalid NovaCraft shaped recipe {}: output is null", name);
            return;
        }
        if (recipe == null) {
            LOGGER.warn("Skipping invalid NovaCraft shaped recipe {}: recipe array is null", name);
            return;
        }
        for (int index = 0; index < recipe.length; index++) {
            Object value = recipe[index];
            // A null entry, or an ItemStack whose func_77973_b() is null, rejects the whole
            // recipe.
            if (value == null || (value instanceof ItemStack && ((ItemStack) value).func_77973_b() == null)) {
                LOGGER.warn("Skipping invalid NovaCraft shaped recipe {}: ingredient {} is null",
                        name, Integer.valueOf(index));
                return;
            }
        }
        GameRegistry.addRecipe(output, recipe);
    }

    private static byte[] transformLoadingScreenMinecraft(byte[] bytes) {
        ClassNode cn = read(bytes);
        int branding = 0, starts = 0, screens = 0;
        for (MethodNode method : cn.methods) {
            boolean startGame = "()V".equals(method.desc)
                && ("startGame".equals(method.name) || "func_71384_a".equals(method.name)
                    || "ag".equals(method.name));
            if (startGame) {
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) node;
                    if ("cpw/mods/fml/client/FMLClientHandler".equals(call.owner)
                            && "beginMinecraftLoading".equals(call.name)) {
                        // Branding runs before the loading screen starts, and both run before
                        // beginMinecraftLoading.
                        InsnList earlyClient = new InsnList();
                        if (HTGT6Config.ENABLE_WINDOW_BRANDING) {
                            earlyClient.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                                "com/mod/htgt6/client/loading/HTGT6WindowBranding", "apply", "()V", false));
                            branding++;
                        }
                        if (HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN) {
                            earlyClient.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                                "com/mod/htgt6/client/loading/HTGT6LoadingScreen", "start", "()V", false));
                            starts++;
                        }
                        method.instructions.insertBefore(call, earlyClient);
                        // Only the first beginMinecraftLoading call in startGame receives the
                        // hooks.
                        break;
                    }
                }
            }
            boolean loadScreen = "()V".equals(method.desc)
                && ("loadScreen".equals(method.name) || "func_71357_I".equals(method.name)
                    || "aj".equals(method.name));
            // The loadScreen body is only replaced when the new loading screen is enabled.
            if (loadScreen && HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                // Local variable entries refer to the cleared labels, so they are removed too.
                method.localVariables = null;
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/client/loading/HTGT6LoadingScreen",
                    "renderCurrent", "()V", false));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                screens++;
            }
        }
        // With a feature disabled its hook count must be zero, so the check still catches a stray
        // match.
        int expectedBranding = HTGT6Config.ENABLE_WINDOW_BRANDING ? 1 : 0;
        int expectedLoading = HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN ? 1 : 0;
        if (branding != expectedBranding || starts != expectedLoading || screens != expectedLoading) {
            throw new IllegalStateException("HTGT6 early client hooks were not unique: branding="
                + branding + ", start=" + starts + ", loadScreen=" + screens);
        }
        LOGGER.info("HTGT6 installed its early window-branding and loading-screen hooks");
        return write(cn);
    }
}
