/*
 * Looks for the living-update method under either of its two names with a ()V descriptor and
 * collects every INVOKESPECIAL call to the superclass method of the same name. With one such call
 * the class is returned unchanged. With exactly two calls in the expected shape, the second ALOAD
 * 0 and its call are deleted. The first call must come right at the start after loading this, and
 * the second must be followed only by the final RETURN. Any other count or shape logs a warning
 * and leaves the bytes as they were.
 */
package com.teltavel.htgt6.asm;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Removes the duplicated trailing super call from the NovaCraft crystal golem {@code onLivingUpdate}. */
public final class NovaCraftGolemLagASM implements Opcodes {
    private NovaCraftGolemLagASM() {}

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (MethodNode method : node.methods) {
            // Java groups this as (neither name matches) || (descriptor differs), so a method
            // passes with either name as long as its descriptor is ()V.
            if (!"onLivingUpdate".equals(method.name) && !"func_70636_d".equals(method.name)
                || !"()V".equals(method.desc)) continue;
            List<MethodInsnNode> supers = new ArrayList<MethodInsnNode>();
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode)insn;
                    // A call counts only if it targets the direct superclass with the same name
                    // and descriptor; calls to other owners or names are never treated as
                    // duplicates.
                    if (call.getOpcode() == INVOKESPECIAL && node.superName.equals(call.owner)
                        && method.name.equals(call.name) && "()V".equals(call.desc)) supers.add(call);
                }
            }
            // A single super call means there is nothing to remove.
            if (supers.size() == 1) return bytes;
            if (supers.size() == 2) {
                MethodInsnNode first = supers.get(0), second = supers.get(1);
                AbstractInsnNode secondThis = previousCode(second), tail = nextCode(second);
                // The first call must be preceded only by ALOAD 0. The second call must be
                // preceded by ALOAD 0 and followed by a RETURN that is the last real instruction.
                // For example, ALOAD 0, super, body, ALOAD 0, super, RETURN passes, while any code
                // after that RETURN fails. isThis(null) is false, so the && chain stops before
                // previousCode is called with null.
                if (isThis(previousCode(first)) && previousCode(previousCode(first)) == null
                    && isThis(secondThis) && tail != null && tail.getOpcode() == RETURN
                    && nextCode(tail) == null) {
                    // The ALOAD 0 is removed together with the call because the load pushed
                    // exactly the value the call consumed, which keeps the stack balanced.
                    method.instructions.remove(secondThis);
                    method.instructions.remove(second);
                    // Flags 0 reuses the stored max stack, max locals and frames; deleting a push
                    // and the call that consumes it never increases the stack needed.
                    ClassWriter writer = new ClassWriter(0);
                    node.accept(writer);
                    LogManager.getLogger("HTGT6-ASM")
                        .info("NovaCraftGolemSexLagFix: removed duplicate crystal golem living update");
                    return writer.toByteArray();
                }
            }
            // This is reached for zero, three or more calls, or two calls in the wrong shape; the
            // loop then moves on to any other matching method.
            LogManager.getLogger("HTGT6-ASM")
                .warn("NovaCraftGolemSexLagFix: unrecognized living update; left unchanged");
        }
        return bytes;
    }

    private static boolean isThis(AbstractInsnNode instruction) {
        return instruction instanceof VarInsnNode && instruction.getOpcode() == ALOAD && ((VarInsnNode)instruction).var == 0;
    }

    /**
     * Negative opcodes mark labels, line numbers and frames, and these are skipped so only real
     * instructions are compared; null means the start of the list was reached.
     */
    private static AbstractInsnNode previousCode(AbstractInsnNode instruction) {
        AbstractInsnNode result = instruction.getPrevious();
        while (result != null && result.getOpcode() < 0) result = result.getPrevious();
        return result;
    }

    /**
     * Same walk as previousCode but forward; null means only pseudo-instructions follow.
     */
    private static AbstractInsnNode nextCode(AbstractInsnNode instruction) {
        AbstractInsnNode result = instruction.getNext();
        while (result != null && result.getOpcode() < 0) result = result.getNext();
        return result;
    }
}
