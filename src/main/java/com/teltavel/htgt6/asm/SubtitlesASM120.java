/*
 * Adds a call to Subtitles120.onMutedSound at the start of the sound manager's playSound(ISound),
 * handing it the sound before any original code runs. The class is required to have exactly one
 * such method.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class SubtitlesASM120 {
    public static byte[] transform(final byte[] source) {
        final ClassNode node = new ClassNode();
        new ClassReader(source).accept(node, 0);
        int changes = 0;
        for (MethodNode method : node.methods) {
            if (!(method.name.equals("playSound")
                || method.name.equals("func_148611_c"))
                || !method.desc.equals(
                "(Lnet/minecraft/client/audio/ISound;)V")) {
                continue;
            }
            // A call to Subtitles120 already inside this method means it was patched before, so
            // the original bytes are returned.
            for (AbstractInsnNode insn :
                method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode
                    && ((MethodInsnNode)insn).owner.equals(
                    "com/teltavel/htgt6/client/sounds/Subtitles120")) {
                    return source;
                }
            }
            final InsnList list = new InsnList();
            // Slot 1 is the ISound argument, with this in slot 0.
            list.add(new VarInsnNode(Opcodes.ALOAD, 1));
            list.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC,
                "com/teltavel/htgt6/client/sounds/Subtitles120",
                "onMutedSound",
                "(Lnet/minecraft/client/audio/ISound;)V", false
            ));
            method.instructions.insert(list);
            changes++;
        }
        // Both zero matches and more than one match are rejected. For example, finding the
        // readable name and the func_ name together would give 2 and throw.
        if (changes != 1) {
            throw new IllegalStateException(
                "Subtitle sound hook expected 1, found "
                    + changes
            );
        }
        final ClassWriter writer =
            new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
