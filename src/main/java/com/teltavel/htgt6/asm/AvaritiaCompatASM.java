/*
 * In Compat.compatify()V, places a static filter call right after every GETSTATIC of the boolean
 * fields nei and gt, so the flag the method branches on is the filtered value. nei goes through
 * clientIntegration and gt through legacyGregTechIntegration, each taking and returning a boolean.
 * Sites already followed by the matching hook call are skipped, and when nothing was inserted the
 * input bytes are returned as given.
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

public final class AvaritiaCompatASM implements Opcodes {
    private static final String OWNER = "fox/spiteful/avaritia/compat/Compat";
    private static final String HOOK = "com/teltavel/htgt6/asm/AvaritiaCompatHooks";

    public static byte[] transform(byte[] bytes) {
        ClassNode owner = new ClassNode();
        new ClassReader(bytes).accept(owner, 0);
        boolean modified = false;
        for (MethodNode method : owner.methods) {
            if (!method.name.equals("compatify") || !method.desc.equals("()V")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof FieldInsnNode) || instruction.getOpcode() != GETSTATIC) continue;
                FieldInsnNode field = (FieldInsnNode) instruction;
                if (!OWNER.equals(field.owner) || !"Z".equals(field.desc)) continue;
                // Field name picks the hook; any other boolean field of Compat gets none.
                String hook = "nei".equals(field.name) ? "clientIntegration"
                        : "gt".equals(field.name) ? "legacyGregTechIntegration" : null;
                if (hook == null) continue;
                // The hook call directly after the read marks a site as done, so a second pass
                // adds nothing there.
                AbstractInsnNode next = instruction.getNext();
                if (next instanceof MethodInsnNode
                        && HOOK.equals(((MethodInsnNode) next).owner)
                        && hook.equals(((MethodInsnNode) next).name)) {
                    continue;
                }
                // Inserted right after the read, the (Z)Z call pops the flag and pushes the
                // filtered one, so stack depth and control flow are unchanged.
                method.instructions.insert(instruction,
                        new MethodInsnNode(INVOKESTATIC, HOOK, hook, "(Z)Z", false));
                modified = true;
            }
        }
        if (!modified) return bytes;
        // Flags 0 keep the maxs and frames as read, which holds because each insertion leaves the
        // stack depth the same and adds no branch.
        ClassWriter writer = new ClassWriter(0);
        owner.accept(writer);
        return writer.toByteArray();
    }

    private AvaritiaCompatASM() {}
}
