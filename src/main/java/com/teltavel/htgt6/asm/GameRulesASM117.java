/*
 * Edits the world-server sleep check, matched as areAllPlayersAsleep or its SRG name with
 * descriptor ()Z. Before each IRETURN, the computed boolean and this are handed to
 * GameRules117.sleeping, and its answer is returned instead. Exactly one method must match; zero
 * or several throw.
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

/* Passes every result of areAllPlayersAsleep through GameRules117.sleeping. */
public final class GameRulesASM117 {
    private GameRulesASM117() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode classNode = new ClassNode();
        new ClassReader(bytes).accept(classNode, 0);
        int matches = 0;
        String owner = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/GameRules117";

        for (MethodNode method : classNode.methods) {
            if (!(method.name.equals("areAllPlayersAsleep") || method.name.equals("func_73056_e"))
                    || !method.desc.equals("()Z")) continue;
            // A call already owned by the hook means the class was patched before, so the bytes
            // are returned unchanged.
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(owner)) return bytes;
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // Each IRETURN gets its own call, so every exit path is covered. The boolean
                // already on the stack becomes the first argument, and this, loaded next, becomes
                // the WorldServer argument.
                if (insn.getOpcode() != Opcodes.IRETURN) continue;
                InsnList call = new InsnList();
                call.add(new VarInsnNode(Opcodes.ALOAD, 0));
                call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, "sleeping",
                        "(ZLnet/minecraft/world/WorldServer;)Z", false));
                method.instructions.insertBefore(insn, call);
            }
            matches++;
        }
        if (matches != 1) throw new IllegalStateException("Sleep rule matcher " + matches);

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
