/*
 * Patches the music ticker class so that each music location it looks up passes through
 * Music118.location together with the sound currently stored in the class. Exactly two lookup call
 * sites must be found. A class already calling the hook is returned unchanged.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MusicASM118 {
    private static final String HOOK = "com/teltavel/htgt6/client/sounds/Music118";

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        String current = null;
        int count = 0;
        // If several fields have the sound type, the last one found is used.
        for(FieldNode field : node.fields) if(field.desc.equals("Lnet/minecraft/client/audio/ISound;"))
            current = field.name;
        if(current == null) throw new IllegalStateException("Music ticker sound field missing");
        for(MethodNode method : node.methods) for(AbstractInsnNode insn : method.instructions.toArray()) {
            if(!(insn instanceof MethodInsnNode)) continue;
            MethodInsnNode call = (MethodInsnNode)insn;
            // The check runs while scanning, so edits already made to the tree are discarded and
            // the original bytes are returned.
            if(call.owner.equals(HOOK)) return bytes;
            if(call.owner.equals("net/minecraft/client/audio/MusicTicker$MusicType")
            && (call.name.equals("getMusicTickerLocation") || call.name.equals("func_148635_a"))
            && call.desc.equals("()Lnet/minecraft/util/ResourceLocation;")) {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                // After the lookup, the stack holds the location. Loading this and its sound field
                // adds the second argument, and the static call consumes both and leaves the
                // replacement location.
                hook.add(new FieldInsnNode(Opcodes.GETFIELD, node.name, current,
                    "Lnet/minecraft/client/audio/ISound;"));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "location",
                    "(Lnet/minecraft/util/ResourceLocation;Lnet/minecraft/client/audio/ISound;)"
                    + "Lnet/minecraft/util/ResourceLocation;", false));
                method.instructions.insert(call, hook); count++;
            }
        }
        // Any count other than two throws, so an unexpected class shape fails instead of being
        // half-patched.
        if(count != 2) throw new IllegalStateException("Music ticker location hook count: " + count);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS); node.accept(out);
        return out.toByteArray();
    }

    private MusicASM118() {}
}
