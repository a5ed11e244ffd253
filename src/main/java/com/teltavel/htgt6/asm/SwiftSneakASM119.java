/*
 * Replaces the double constant 0.3 in the movement-input update method with a call to
 * SwiftSneakInput119.multiplier(). The multiplier is then decided at run time, and the patch
 * demands exactly two such constants.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class SwiftSneakASM119 {
    public static byte[] transform(final byte[] source) {
        final ClassNode node = new ClassNode();
        new ClassReader(source).accept(node, 0);
        int hits = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("updatePlayerMoveState")
                && !method.name.equals("func_78898_a")) {
                continue;
            }
            for (AbstractInsnNode insn :
                method.instructions.toArray()) {
                // Only Double constants equal to 0.3 match; a float or an int constant with a
                // similar value fails equals. The call pushes a double just as the LDC did, so the
                // instruction swap leaves the stack unchanged.
                if (insn instanceof LdcInsnNode
                    && Double.valueOf(0.3D)
                    .equals(((LdcInsnNode)insn).cst)) {
                    method.instructions.set(insn,
                        new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Client/"
                                + "Modern/SwiftSneakInput119",
                            "multiplier", "()D", false
                        ));
                    hits++;
                }
            }
        }
        // Exactly two replacements are required, so a class with one, three or none of these
        // constants fails loudly.
        if (hits != 2) {
            throw new IllegalStateException(
                "Swift Sneak input hooks: expected 2, found " + hits
            );
        }
        final ClassWriter writer =
            new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
