package com.teltavel.htgt6.asm;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;
import com.teltavel.htgt6.server.utils.Netty.FuturaChunkUpdateQueue;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.management.PlayerManager;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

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
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {

    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static byte[] transformPlayerInstanceBlockUpdates120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        for (FieldNode field : cn.fields) {
            // This field is the marker of an earlier pass. Returning the bytes unchanged keeps a
            // second pass from injecting the early-return prologues twice.
            if ("htgt6FuturaChangedPositions".equals(field.name)) {
                return classfileBuffer;
            }
        }
        addFieldIfMissing(cn, "htgt6FuturaPositions", "[I");
        addFieldIfMissing(cn, "htgt6FuturaChangedPositions", "Ljava/util/BitSet;");
        int flagged = 0;
        int sent = 0;
        for (MethodNode mn : cn.methods) {
            if ((("sendChunkUpdate".equals(mn.name) || "func_73254_a".equals(mn.name))
                    && "()V".equals(mn.desc))) {
                LabelNode doSend = new LabelNode();
                InsnList list = new InsnList();
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/mod/htgt6/asm/HTGT6Transformer",
                        "deferFuturaChunkUpdate120",
                        "(Ljava/lang/Object;)Z", false));
                // A false (0) result jumps to the original body. A true result returns before any
                // original code runs.
                list.add(new JumpInsnNode(Opcodes.IFEQ, doSend));
                list.add(new InsnNode(Opcodes.RETURN));
                list.add(doSend);
                // insert() places the prologue at the very start, ahead of any existing
                // instruction.
                mn.instructions.insert(list);
                sent++;
            }
            if ((("flagChunkForUpdate".equals(mn.name)
                    || "func_151253_a".equals(mn.name))
                    && "(III)V".equals(mn.desc))) {
                InsnList list = new InsnList();
                LabelNode doVanilla = new LabelNode();
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new VarInsnNode(Opcodes.ILOAD, 1));
                list.add(new VarInsnNode(Opcodes.ILOAD, 2));
                list.add(new VarInsnNode(Opcodes.ILOAD, 3));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/mod/htgt6/asm/HTGT6Transformer",
                        "recordFuturaBlockUpdate120",
                        "(Ljava/lang/Object;III)Z", false));
                list.add(new JumpInsnNode(Opcodes.IFEQ, doVanilla));
                list.add(new InsnNode(Opcodes.RETURN));
                list.add(doVanilla);
                mn.instructions.insert(list);
                flagged++;
            }
        }
        // Exactly one match of each method is required. Zero means neither mapping name is
        // present, and two would mean both prologues were injected twice.
        if (flagged != 1 || sent != 1) {
            throw new IllegalStateException("PlayerInstance update seams " + flagged + "/" + sent);
        }
        LOGGER.info("HTGT6 installed dormant Futura 9-bit PlayerInstance accumulator");
        return write(cn);
    }

    /**
     * The constructor always allocates 24-section capacity. loadRenderers instead chooses 16 or 24
     * on each call through renderSectionCount120 applied to the client world.
     */
    private static byte[] transformRenderGlobalHeight120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        String renderWorldField = null;
        for (FieldNode field : cn.fields) {
            // The first field of type WorldClient is taken as the render world.
            if ("Lnet/minecraft/client/multiplayer/WorldClient;".equals(field.desc)) {
                renderWorldField = field.name;
                break;
            }
        }
        if (renderWorldField == null) {
            throw new IllegalStateException("RenderGlobal WorldClient field not found");
        }
        int constructor = 0;
        int load = 0;
        boolean changed = false;
        for (MethodNode mn : cn.methods) {
            if ("<init>".equals(mn.name) && "(Lnet/minecraft/client/Minecraft;)V".equals(mn.desc)) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    // 24 is accepted as well as 16, so an already-patched constructor is still
                    // counted once.
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.BIPUSH
                            && (((IntInsnNode) instruction).operand == 16
                            || ((IntInsnNode) instruction).operand == 24)) {
                        AbstractInsnNode next = nextRealInstruction(instruction);
                        if (next instanceof VarInsnNode
                                && next.getOpcode() == Opcodes.ISTORE
                                && ((VarInsnNode) next).var == 3) {
                            // An operand already at 24 does not on its own force the class to be
                            // rewritten.
                            if (((IntInsnNode) instruction).operand == 16) {
                                changed = true;
                            }
                            ((IntInsnNode) instruction).operand = 24;
                            constructor++;
                        }
                    }
                }
            } else if (("loadRenderers".equals(mn.name)
                    || "func_72712_a".equals(mn.name))
                    && "()V".equals(mn.desc)) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) instruction;
                        // An existing hook is accepted only if it reads this class's world field
                        // and stores into the render height. Any other shape fails fast, so it
                        // cannot be patched a second time.
                        if (call.getOpcode() == Opcodes.INVOKESTATIC
                                && "com/mod/htgt6/asm/HTGT6Transformer".equals(call.owner)
                                && "renderSectionCount120".equals(call.name)
                                && "(Lnet/minecraft/world/World;)I".equals(call.desc)) {
                            AbstractInsnNode world = previousCode(instruction);
                            AbstractInsnNode store = nextRealInstruction(instruction);
                            if (!(world instanceof FieldInsnNode)
                                    || world.getOpcode() != Opcodes.GETFIELD
                                    || !"net/minecraft/client/renderer/RenderGlobal".equals(((FieldInsnNode) world).owner)
                                    || !renderWorldField.equals(((FieldInsnNode) world).name)
                                    || !isRenderHeightStore120(store)) {
                                throw new IllegalStateException(
                                        "RenderGlobal existing height hook shape changed");
                            }
                            load++;
                        }
                        continue;
                    }
                    if (!(instruction instanceof IntInsnNode)
                            || instruction.getOpcode() != Opcodes.BIPUSH
                            || ((IntInsnNode) instruction).operand != 16) {
                        continue;
                    }
                    AbstractInsnNode next = nextRealInstruction(instruction);
                    if (!isRenderHeightStore120(next)) {
                        continue;
                    }
                    // Replaces the constant 16 with this.<world field> followed by
                    // renderSectionCount120, keeping the int on the stack for the following
                    // PUTFIELD.
                    InsnList replacement = new InsnList();
                    replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    replacement.add(new FieldInsnNode(Opcodes.GETFIELD,
                            "net/minecraft/client/renderer/RenderGlobal",
                            renderWorldField,
                            "Lnet/minecraft/client/multiplayer/WorldClient;"));
                    replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/mod/htgt6/asm/HTGT6Transformer",
                            "renderSectionCount120",
                            "(Lnet/minecraft/world/World;)I", false));
                    mn.instructions.insertBefore(instruction, replacement);
                    mn.instructions.remove(instruction);
                    changed = true;
                    load++;
                }
            }
        }
        // Exactly one capacity site and one height site are required, whether newly patched or
        // already hooked.
        if (constructor != 1 || load != 1) {
            throw new IllegalStateException(
                    "RenderGlobal height matcher capacity=" + constructor + ", vertical=" + load);
        }
        LOGGER.info("HTGT6 transformed RenderGlobal for conditional 16/24-section grids");
        // If nothing changed, the original bytes are returned, skipping a write.
        return changed ? write(cn) : classfileBuffer;
    }

    /**
     * Matches only an int PUTFIELD to renderChunksTall of RenderGlobal, under either mapping name.
     */
    private static boolean isRenderHeightStore120(AbstractInsnNode instruction) {
        if (!(instruction instanceof FieldInsnNode)
                || instruction.getOpcode() != Opcodes.PUTFIELD) {
            return false;
        }
        FieldInsnNode field = (FieldInsnNode) instruction;
        return "net/minecraft/client/renderer/RenderGlobal".equals(field.owner)
                && "I".equals(field.desc)
                && ("renderChunksTall".equals(field.name)
                || "field_72763_n".equals(field.name));
    }

    /**
     * This only checks and never modifies. It needs at least three BIPUSH 16 section-local
     * constants and no SIPUSH 256 height cap, and it returns the input bytes.
     */
    private static byte[] validateWorldRendererHeight120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        int localNibbles = 0;
        for (MethodNode mn : cn.methods) {
            if (("updateRenderer".equals(mn.name) || "func_147892_a".equals(mn.name))) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.BIPUSH
                            && ((IntInsnNode) instruction).operand == 16) {
                        localNibbles++;
                    }
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.SIPUSH
                            && ((IntInsnNode) instruction).operand == 256) {
                        throw new IllegalStateException(
                                "WorldRenderer retained a total-height 256 cap");
                    }
                }
            }
        }
        if (localNibbles < 3) {
            throw new IllegalStateException(
                    "WorldRenderer section-local loop contract changed: " + localNibbles);
        }
        return classfileBuffer;
    }

    /** Expand Angelica's 16-section render column array to 24. */
    private static byte[] transformSodiumChunkRenderColumnHeight120(byte[] classfileBuffer) {
        final String constructor = "<init>";
        ClassNode classNode = read(classfileBuffer);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!constructor.equals(method.name) || !"(II)V".equals(method.desc)) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof IntInsnNode)
                        || instruction.getOpcode() != Opcodes.BIPUSH
                        || ((IntInsnNode) instruction).operand != 16) {
                    continue;
                }
                // getNext is used rather than nextRealInstruction, so a label or line-number node
                // between the constant and ANEWARRAY prevents a match.
                AbstractInsnNode next = instruction.getNext();
                if (next instanceof TypeInsnNode
                        && next.getOpcode() == Opcodes.ANEWARRAY
                        && "me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderContainer"
                        .equals(((TypeInsnNode) next).desc)) {
                    ((IntInsnNode) instruction).operand = 24;
                    patched++;
                }
            }
        }
        if (patched != 1) {
            throw new IllegalStateException(
                    "Angelica ChunkRenderColumn section-array matcher=" + patched);
        }
        LOGGER.info("HTGT6 expanded Angelica ChunkRenderColumn to 24 sections");
        return write(classNode);
    }

    private static byte[] transformSodiumChunkRenderManagerHeight120(byte[] classfileBuffer) {
        ClassNode classNode = read(classfileBuffer);
        // All same-named methods are scanned regardless of descriptor. Each name must yield
        // exactly one 16.
        int load = replaceIntConstantInMethod(classNode, "loadSections", 16, 24);
        int unload = replaceIntConstantInMethod(classNode, "unloadSections", 16, 24);
        int total = replaceIntConstantInMethod(classNode, "getTotalSections", 16, 24);
        if (load != 1 || unload != 1 || total != 1) {
            throw new IllegalStateException("Angelica ChunkRenderManager height matcher load="
                    + load + ", unload=" + unload + ", total=" + total);
        }
        LOGGER.info("HTGT6 expanded Angelica ChunkRenderManager to 24 sections");
        return write(classNode);
    }

    private static byte[] transformSodiumChunkGraphCullerHeight120(byte[] classfileBuffer) {
        ClassNode classNode = read(classfileBuffer);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!"initSearch".equals(method.name)) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof IntInsnNode)
                        || instruction.getOpcode() != Opcodes.BIPUSH
                        || ((IntInsnNode) instruction).operand != 15) {
                    continue;
                }
                AbstractInsnNode next = instruction.getNext();
                if (next instanceof MethodInsnNode
                        && "net/minecraft/util/MathHelper".equals(((MethodInsnNode) next).owner)
                        && ("clamp_int".equals(((MethodInsnNode) next).name)
                        || "func_76125_a".equals(((MethodInsnNode) next).name))) {
                    ((IntInsnNode) instruction).operand = 23;
                    patched++;
                }
            }
        }
        if (patched != 1) {
            throw new IllegalStateException(
                    "Angelica ChunkGraphCuller camera clamp matcher=" + patched);
        }
        LOGGER.info("HTGT6 expanded Angelica chunk visibility graph to section 23");
        return write(classNode);
    }

    /** Raise Angelica's 256 build limit to 384 and, in WorldSlice, its 255 light clamp to 383. */
    private static byte[] transformSodiumBuildLimit120(byte[] classfileBuffer, String owner) {
        ClassNode classNode = read(classfileBuffer);
        int patched = 0;
        int lightPatched = 0;
        for (MethodNode method : classNode.methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // The match counter spans all three method names together, and the class must
                // yield exactly one hit.
                if (("isOutOfBuildLimitVertically".equals(method.name)
                        || "getLightBrightnessForSkyBlocks".equals(method.name)
                        || "func_72802_i".equals(method.name))
                        && instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.SIPUSH
                        && ((IntInsnNode) instruction).operand == 256) {
                    ((IntInsnNode) instruction).operand = 384;
                    patched++;
                }
                if ("me/jellysquid/mods/sodium/client/world/WorldSlice".equals(owner)
                        && "getLightLevel".equals(method.name)
                        && instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.SIPUSH
                        && ((IntInsnNode) instruction).operand == 255) {
                    ((IntInsnNode) instruction).operand = 383;
                    lightPatched++;
                }
            }
        }
        // Only WorldSlice must contain the light clamp. In every other owner, any 255 match counts
        // as a mismatch.
        int expectedLightPatches = "me/jellysquid/mods/sodium/client/world/WorldSlice".equals(owner) ? 1 : 0;
        if (patched != 1 || lightPatched != expectedLightPatches) {
            throw new IllegalStateException("Angelica build-limit matcher " + owner
                    + " exclusive=" + patched + ", lightClamp=" + lightPatched);
        }
        LOGGER.info("HTGT6 expanded Angelica build limit in {} to 384", owner);
        return write(classNode);
    }

    /** Change every BIPUSH operand N in the named method(s) to M without adding an injection. */
    private static int replaceIntConstantInMethod(
            ClassNode owner, String methodName, int expected, int replacement) {
        int matches = 0;
        for (MethodNode method : owner.methods) {
            if (!methodName.equals(method.name)) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.BIPUSH
                        && ((IntInsnNode) instruction).operand == expected) {
                    ((IntInsnNode) instruction).operand = replacement;
                    matches++;
                }
            }
        }
        return matches;
    }

    private static byte[] transformWorldClientHeight120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        int matches = 0;
        for (MethodNode mn : cn.methods) {
            if ((("doPreChunk".equals(mn.name)
                    || "func_73025_a".equals(mn.name))
                    && "(IIZ)V".equals(mn.desc))) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.SIPUSH
                            && ((IntInsnNode) instruction).operand == 256) {
                        // The constant 256 is replaced by renderHeight120(this), which is 256 or
                        // 384 depending on the world.
                        InsnList replacement = new InsnList();
                        replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                                "com/mod/htgt6/asm/HTGT6Transformer",
                                "renderHeight120",
                                "(Lnet/minecraft/world/World;)I", false));
                        mn.instructions.insertBefore(instruction, replacement);
                        mn.instructions.remove(instruction);
                        matches++;
                    }
                }
            }
        }
        if (matches != 1) {
            throw new IllegalStateException("WorldClient render-height matcher count " + matches);
        }
        LOGGER.info("HTGT6 transformed WorldClient render invalidation height");
        return write(cn);
    }

    public static int renderSectionCount120(World world) {
        return renderSectionCount120(FuturaWorldType120.isFutura(world));
    }

    /**
     * The value is 24 only for a Futura world with the client gate ready; otherwise it is 16.
     */
    public static int renderSectionCount120(boolean world) {
        return world
                && FuturaHeight120.ActivationGate.CLIENT_RENDER_24_SECTIONS.isReady()
                ? 24
                : 16;
    }

    public static int renderHeight120(World world) {
        // Sections × 16, so 16 gives 256 and 24 gives 384.
        return renderSectionCount120(world) << 4;
    }

    public static int renderHeight120(boolean world) {
        return renderSectionCount120(world) << 4;
    }

    private static void addFieldIfMissing(ClassNode cn, String name, String desc) {
        for (FieldNode field : cn.fields) {
            if (name.equals(field.name)) {
                return;
            }
        }
        // The field is private with no initial value, so it reads as null or zero until set.
        cn.fields.add(new FieldNode(Opcodes.ACC_PRIVATE, name, desc, null, null));
    }

    private static int injectBeforeReturns(
            MethodNode mn,
            String helper,
            String desc,
            AbstractInsnNode... constargs) {
        int returns = 0;
        for (AbstractInsnNode instruction : mn.instructions.toArray()) {
            // Only void RETURN is matched; value-returning opcodes are left alone.
            if (instruction.getOpcode() != Opcodes.RETURN) {
                continue;
            }
            InsnList list = new InsnList();
            // Each return site gets its own copies, because an ASM instruction node can belong to
            // only one list.
            for (AbstractInsnNode constarg : constargs)
                list.add(constarg.clone(null));
            list.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer", helper, desc, false));
            mn.instructions.insertBefore(instruction, list);
            returns++;
        }
        return returns;
    }

    private static boolean isPacketReadMethod(String name) {
        return "readPacketData".equals(name) || "func_148837_a".equals(name);
    }

    private static boolean isPacketWriteMethod(String name) {
        return "writePacketData".equals(name) || "func_148840_b".equals(name);
    }

    public static void captureS23Y120(Object packet, int y, World world) {
        // Nothing is marked unless the gate is ready and the world is Futura, so the write side
        // then adds no sidecar.
        if (!FuturaHeight120.ActivationGate.BLOCK_UPDATE_PACKET_9_BIT_Y.isReady()
                || !FuturaWorldType120.isFutura(world)) return;
        setField(packet, "htgt6FuturaY", Boolean.TRUE);
        setField(packet, "field_148885_b", y);
    }

    public static void writeS23Y120(Object packet, PacketBuffer out) throws IOException {
        if (!Boolean.TRUE.equals(getField(packet, "htgt6FuturaY"))) return;
        int y = intField(packet, "field_148885_b");
        // The layout is marker 249, then bit 8 of y. For example, y = 300 writes 249 then 1, and y
        // = 200 writes 249 then 0.
        out.writeByte(249);
        out.writeByte((y >>> 8) & 1);
    }

    public static void readS23Y120(Object packet, PacketBuffer in) throws IOException {
        // Called after the original fields have been read. An empty remainder means no sidecar,
        // and the packet keeps its 8-bit Y.
        if (in.readableBytes() == 0) return;
        // The sidecar is exactly two bytes: marker 249, then a byte that must be 0 or 1.
        if (in.readableBytes() != 2 || in.readUnsignedByte() != 249) {
            throw new IOException("Invalid Futura S23 Y sidecar");
        }
        int extension = in.readUnsignedByte();
        if ((extension & ~1) != 0) {
            throw new IOException("Invalid Futura S23 Y bit: " + extension);
        }
        // Restores bit 8. For example, a low value of 44 with extension 1 gives 300.
        setField(packet, "field_148885_b", intField(packet, "field_148885_b") | (extension << 8));
        setField(packet, "htgt6FuturaY", Boolean.TRUE);
    }

    public static void writeS22Y120(Object packet, PacketBuffer out) throws IOException {
        // A null bit array means no sidecar is written and the packet goes out unchanged.
        byte[] bits = (byte[]) getField(packet, "htgt6FuturaYBits");
        if (bits == null) return;
        int count = intField(packet, "field_148924_d");
        if (bits.length != count) {
            throw new IOException("S22 Y-bit count mismatch");
        }
        // The layout is marker 249, an unsigned short count, then one byte per entry that must be
        // 0 or 1. The count must equal the packet's own field_148924_d.
        out.writeByte(249);
        out.writeShort(count);
        out.writeBytes(bits);
    }

    public static void readS22Y120(Object packet, PacketBuffer in) throws IOException {
        if (in.readableBytes() == 0) return;
        if (in.readUnsignedByte() != 249) {
            throw new IOException("Invalid Futura S22 Y sidecar");
        }
        int count = in.readUnsignedShort();
        // The count must match the packet field and must exactly use up the remaining bytes. Short
        // or trailing data is rejected.
        if (count != intField(packet, "field_148924_d") || in.readableBytes() != count) {
            throw new IOException("Invalid Futura S22 Y-bit count: " + count);
        }
        byte[] bits = new byte[count];
        in.readBytes(bits);
        for (byte bit : bits) {
            if ((bit & ~1) != 0) {
                throw new IOException("Invalid Futura S22 Y bit: " + bit);
            }
        }
        setField(packet, "htgt6FuturaYBits", bits);
    }

    /** Adds the ninth Y bit of entry index from the S22 sidecar, if one was read. */
    public static int s22Y120(int lowNibble, Object packet, int index) {
        byte[] bits = (byte[]) getField(packet, "htgt6FuturaYBits");
        if (bits == null || index < 0 || index >= bits.length) {
            return lowNibble;
        }
        return lowNibble | ((bits[index] & 1) << 8);
    }

    /**
     * Defers only when at least 64 tiles are queued, the outer PlayerManager's world is Futura and
     * the watcher and chunk fields have the expected types. Any other case returns false, so the
     * original sendChunkUpdate body runs at once.
     */
    public static boolean deferFuturaChunkUpdate120(final Object instance) {
        if (intField(instance, "numberOfTilesToUpdate", "field_73262_e", "e") < 64)
            return false;
        // this$0 is the outer-instance field of a non-static inner class, so anything other than a
        // PlayerManager means the shape is unexpected.
        Object owner = getField(instance, "this$0");
        if (!(owner instanceof PlayerManager)) return false;
        PlayerManager manager = (PlayerManager) owner;
        WorldServer world = manager.func_72688_a();
        if (!FuturaWorldType120.isFutura(world)) return false;
        Object watchers = getField(instance, "playersWatchingChunk", "field_73263_b", "b");
        if (!(watchers instanceof Collection)) return false;
        Object chunk = getField(instance, "chunkLocation", "field_73264_c", "c");
        if (!(chunk instanceof ChunkCoordIntPair)) return false;
        // Only the low 24 flag bits are counted, one per section 0..23. For example, flags
        // 0b1000000101 give 3 sections.
        int sections = Integer.bitCount(
                intField(instance, "flagsYAreasToUpdate", "field_73260_f", "f") & 0xFFFFFF);
        return FuturaChunkUpdateQueue.defer(instance, world, (ChunkCoordIntPair) chunk,
                (Collection<?>) watchers, sections, new Runnable() {
                    @Override
                    public void run() {
                        // Each name is tried in turn. Only NoSuchMethodException moves on to the
                        // next name, and any other reflective failure is rethrown wrapped.
                        // getDeclaredMethod searches the runtime class itself, not its
                        // superclasses.
                        String[] names = {"sendChunkUpdate", "func_73254_a", "a"};
                        for (String name : names) {
                            try {
                                Method method = instance.getClass().getDeclaredMethod(name);
                                method.setAccessible(true);
                                method.invoke(instance);
                                return;
                            } catch (NoSuchMethodException ignored) {
                                // try the next mapping name
                            } catch (ReflectiveOperationException ex) {
                                throw new IllegalStateException(
                                        "Cannot send deferred Futura chunk update", ex);
                            }
                        }
                        throw new IllegalStateException(
                                "Missing PlayerInstance sendChunkUpdate");
                    }
                });
    }

}
