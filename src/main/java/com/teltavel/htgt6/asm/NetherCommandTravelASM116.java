/*
 * Rewrites transferEntityToWorld so that dividing one getMovementFactor() result by another
 * becomes a single commandScale(provider, provider) call. For each DDIV, it steps back over real
 * instructions and expects the sequence factor call, ALOAD, factor call. Removing both factor
 * calls leaves the two provider loads on the stack as the hook's arguments, and the hook's double
 * replaces the quotient. Exactly one such site must be rewritten, or an IllegalStateException is
 * thrown. Input that already calls the hook is returned unchanged.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

final class NetherCommandTravelASM116 implements Opcodes {
    static byte[] transform(byte[] in) {
        ClassNode node = new ClassNode();
        new ClassReader(in).accept(node, 0);
        int changes = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/World/Modern/NetherTravel116";
        for (MethodNode method : node.methods) {
            if (!method.name.equals("transferEntityToWorld")) {
                continue;
            }
            for (AbstractInsnNode raw : method.instructions.toArray()) {
                if (raw instanceof MethodInsnNode && ((MethodInsnNode) raw).owner.equals(hook)) {
                    return in;
                }
                if (raw.getOpcode() != DDIV) {
                    continue;
                }
                AbstractInsnNode target = previous(raw);
                AbstractInsnNode source = previous(target);
                AbstractInsnNode sourceFactor = previous(source);
                // With the pattern ALOAD a, factor, ALOAD b, factor, DDIV, the variable target is
                // the second factor call, source is ALOAD b, and sourceFactor is the first factor
                // call.
                if (factor(sourceFactor) && factor(target) && source.getOpcode() == ALOAD) {
                    method.instructions.remove(sourceFactor);
                    method.instructions.remove(target);
                    method.instructions.set(raw, new MethodInsnNode(INVOKESTATIC, hook, "commandScale",
                            "(Lnet/minecraft/world/WorldProvider;Lnet/minecraft/world/WorldProvider;)D", false));
                    changes++;
                }
            }
        }
        if (changes != 1) {
            throw new IllegalStateException("Unsupported Thermite teleport bridge: " + changes);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static boolean factor(AbstractInsnNode raw) {
        return raw instanceof MethodInsnNode && ((MethodInsnNode) raw).name.equals("getMovementFactor")
                && ((MethodInsnNode) raw).desc.equals("()D");
    }

    /**
     * Skips labels, line numbers and frames, whose opcode is -1, so that debug nodes between
     * instructions do not break the match; returns null at the start of the list.
     */
    private static AbstractInsnNode previous(AbstractInsnNode raw) {
        do {
            raw = raw.getPrevious();
        } while (raw != null && raw.getOpcode() < 0);
        return raw;
    }
}
