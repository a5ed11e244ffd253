/*
 * Replaces the whole body of func_150146_f(IBlockAccess, four ints)Z with a delegation to the
 * static hook sameOrientation, passing the receiver and all five parameters and returning its
 * boolean. A body that already calls the hook makes the input bytes come back unchanged. Exactly
 * one matching method is required, or an IllegalStateException reports the count.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class BlackstoneStairsASM116 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Blocks/Modern/BlockBlackstoneStairs116";

    public static byte[] transform(byte[] source) {
        ClassNode owner = new ClassNode();
        new ClassReader(source).accept(owner, 0);
        int count = 0;
        for (MethodNode method : owner.methods) {
            if (!method.name.equals("func_150146_f") || !method.desc.equals("(Lnet/minecraft/world/IBlockAccess;IIII)Z")) continue;
            count++;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // Any call to the hook owner means the body was already replaced, so the input is
                // returned.
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(HOOK)) return source;
            }
            // Try-catch blocks and local-variable entries refer to labels of the cleared body, so
            // they are cleared with it.
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) method.localVariables.clear();
            // Slot 0 is the receiver, which the hook descriptor types as BlockStairs.
            method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
            // Slots 2 to 5 are the four int parameters, in order.
            for (int slot = 2; slot <= 5; slot++) method.instructions.add(new VarInsnNode(Opcodes.ILOAD, slot));
            method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "sameOrientation",
                    "(Lnet/minecraft/block/BlockStairs;Lnet/minecraft/world/IBlockAccess;IIII)Z", false));
            method.instructions.add(new InsnNode(Opcodes.IRETURN));
        }
        if (count != 1) throw new IllegalStateException("Stair corner methods=" + count);
        // COMPUTE_MAXS sizes the stack for the six pushed values; the new body has no branches, so
        // it needs no frames.
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        owner.accept(w);
        return w.toByteArray();
    }

    private BlackstoneStairsASM116() {}
}
