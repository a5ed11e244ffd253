/*
 * Makes the client's flight toggles go through SpectatorClient120.flight. Each boolean written to
 * the PlayerCapabilities flying field passes through that hook first, and the hook's result is
 * what gets stored. The class is returned as is when a flight call is already present, and it
 * fails if no such write exists.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class SpectatorFlightASM120 {
    public static byte[] transform(final byte[] source) {
        final ClassNode node = new ClassNode();
        new ClassReader(source).accept(node, 0);
        int calls = 0;
        final String owner =
            "com/teltavel/htgt6/minecraft1202/Module/Client/"
                + "Modern/SpectatorClient120";
        // A call to flight anywhere means the class was already patched; adding a second round
        // would pass each value through the hook twice.
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn :
                method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode
                    && ((MethodInsnNode)insn).owner.equals(owner)
                    && ((MethodInsnNode)insn).name.equals("flight")) {
                    return source;
                }
            }
        }
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn :
                method.instructions.toArray()) {
                if (!(insn instanceof FieldInsnNode)) {
                    continue;
                }
                final FieldInsnNode field =
                    (FieldInsnNode)insn;
                if (field.getOpcode() == Opcodes.PUTFIELD
                    && field.owner.equals(
                    "net/minecraft/entity/player/"
                        + "PlayerCapabilities")
                    && (field.name.equals("isFlying")
                    || field.name.equals("field_75100_b"))) {
                    // At a PUTFIELD the stack holds the capabilities object and the new boolean.
                    // flight(Z)Z consumes the boolean and pushes one back, so the store still
                    // finds the shape it expects.
                    method.instructions.insertBefore(
                        field, new MethodInsnNode(
                            Opcodes.INVOKESTATIC, owner, "flight",
                            "(Z)Z", false
                        )
                    );
                    calls++;
                }
            }
        }
        // No matching writes means the expected toggles are absent, so loading stops here rather
        // than returning an unpatched class.
        if (calls == 0) {
            throw new IllegalStateException(
                "Missing client flight toggles"
            );
        }
        final ClassWriter writer =
            new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private SpectatorFlightASM120() {
    }
}
