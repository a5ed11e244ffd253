/*
 * Patches a skin provider class so each skin returned by its profile lookup is replaced by a new
 * SkinData holding its own copy of the pixel bytes. transform skips a class that already contains
 * the generated helper and finds the lookup by name and full descriptor. It inserts a static call
 * to the helper before every ARETURN in the lookup, so each returned skin passes through the
 * helper. It then adds the private static helper, built with visitor calls, and logs that the fix
 * was applied. If the signature is not recognised, a warning is logged and the class is left
 * unchanged.
 */
package com.teltavel.htgt6.asm;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class SkinPortRenderFixASM implements Opcodes {
    public static final String TARGET =
            "lain.mods.skinport.init.forge.ForgeSkinPort$DefaultSkinProvider";
    private static final String SKIN = "lain/mods/skins/api/interfaces/ISkin";
    private static final String DATA = "lain/mods/skins/impl/SkinData";
    private static final String COPY = "htgt6$copyDefaultSkin";

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (MethodNode method : node.methods) {
            if (COPY.equals(method.name)) {
                return bytes;
            }
        }
        MethodNode provider = null;
        // Only a method with this exact descriptor is patched, so an overload with other
        // parameters is ignored.
        for (MethodNode method : node.methods) {
            if ("getSkin".equals(method.name)
                    && "(Llain/mods/skins/api/interfaces/IPlayerProfile;)Llain/mods/skins/api/interfaces/ISkin;"
                    .equals(method.desc)) {
                provider = method;
            }
        }
        if (provider == null) {
            LogManager.getLogger("HTGT6-ASM").warn(
                    "SkinPort default provider signature not recognized; skipping render fix");
            return bytes;
        }
        int returns = 0;
        // The helper takes and returns an ISkin, so inserting it before each ARETURN keeps the
        // stack shape at every exit path.
        for (AbstractInsnNode instruction : provider.instructions.toArray()) {
            if (instruction.getOpcode() == ARETURN) {
                provider.instructions.insertBefore(instruction,
                        new MethodInsnNode(INVOKESTATIC, node.name, COPY,
                                "(Llain/mods/skins/api/interfaces/ISkin;)"
                                        + "Llain/mods/skins/api/interfaces/ISkin;",
                                false));
                returns++;
            }
        }
        // With no return patched the helper would never be called, so the original bytes are kept.
        if (returns == 0) {
            return bytes;
        }

        // Generated helper: returns a new SkinData holding its own copy of the skin's pixel buffer
        MethodNode copy = new MethodNode(ACC_PRIVATE | ACC_STATIC, COPY,
                "(Llain/mods/skins/api/interfaces/ISkin;)"
                        + "Llain/mods/skins/api/interfaces/ISkin;",
                null, null);
        // A null skin is returned as null instead of being dereferenced; the F_SAME frame at the
        // label records that only the skin parameter is live.
        Label live = new Label();
        copy.visitVarInsn(ALOAD, 0);
        copy.visitJumpInsn(IFNONNULL, live);
        copy.visitInsn(ACONST_NULL);
        copy.visitInsn(ARETURN);
        copy.visitLabel(live);
        copy.visitFrame(Opcodes.F_SAME, 0, null, 0, null);
        copy.visitVarInsn(ALOAD, 0);
        copy.visitMethodInsn(INVOKEINTERFACE, SKIN, "getData",
                "()Ljava/nio/ByteBuffer;", true);
        // Local 1 holds the buffer. A null buffer also yields null, and the F_APPEND frame adds
        // that ByteBuffer local at the branch target.
        copy.visitVarInsn(ASTORE, 1);
        Label bytesPresent = new Label();
        copy.visitVarInsn(ALOAD, 1);
        copy.visitJumpInsn(IFNONNULL, bytesPresent);
        copy.visitInsn(ACONST_NULL);
        copy.visitInsn(ARETURN);
        copy.visitLabel(bytesPresent);
        copy.visitFrame(Opcodes.F_APPEND, 1, new Object[]{"java/nio/ByteBuffer"}, 0, null);
        // duplicate gives an independent position and limit, so reading the bytes below leaves the
        // source buffer's position alone. A view positioned at 0 with limit 4096 gives a 4096-byte
        // array.
        copy.visitVarInsn(ALOAD, 1);
        copy.visitMethodInsn(INVOKEVIRTUAL, "java/nio/ByteBuffer", "duplicate",
                "()Ljava/nio/ByteBuffer;", false);
        copy.visitVarInsn(ASTORE, 1);
        copy.visitVarInsn(ALOAD, 1);
        copy.visitMethodInsn(INVOKEVIRTUAL, "java/nio/ByteBuffer", "remaining",
                "()I", false);
        copy.visitIntInsn(NEWARRAY, T_BYTE);
        copy.visitVarInsn(ASTORE, 2);
        copy.visitVarInsn(ALOAD, 1);
        copy.visitVarInsn(ALOAD, 2);
        copy.visitMethodInsn(INVOKEVIRTUAL, "java/nio/ByteBuffer", "get",
                "([B)Ljava/nio/ByteBuffer;", false);
        // get returns the buffer itself, which is not needed, so it is popped.
        copy.visitInsn(POP);
        // After NEW the reference is duplicated twice: one copy is consumed by the constructor,
        // one by put, and the last remains as the return value.
        copy.visitTypeInsn(NEW, DATA);
        copy.visitInsn(DUP);
        copy.visitMethodInsn(INVOKESPECIAL, DATA, "<init>", "()V", false);
        copy.visitInsn(DUP);
        copy.visitVarInsn(ALOAD, 2);
        copy.visitVarInsn(ALOAD, 0);
        copy.visitMethodInsn(INVOKEINTERFACE, SKIN, "getSkinType",
                "()Ljava/lang/String;", true);
        // put receives the copied array and the original skin's type string, so the new object
        // describes the same kind of skin.
        copy.visitMethodInsn(INVOKEVIRTUAL, DATA, "put",
                "([BLjava/lang/String;)V", false);
        copy.visitInsn(ARETURN);
        node.methods.add(copy);

        // The helper's frames were written by hand above, so COMPUTE_MAXS only has to size its
        // stack and its three locals.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        LogManager.getLogger("HTGT6-ASM").info(
                "Applied FixSkinPortBrokenRender: isolated default skins per profile");
        return writer.toByteArray();
    }
}
