/*
 * Rewrites an entity class so the experience a dying entity drops is passed through a static hook
 * that also receives the entity. transform parses the bytes into a tree and visits only the
 * death-update method, under either of its two names. After each read of the drop value, it
 * inserts code that loads this and calls the hook. A read is either an int-returning experience
 * getter call or a GETFIELD of the int expToDrop field. The hook leaves the adjusted int on the
 * stack. Exactly one site in the class must be patched, and a class that already calls the hook
 * comes back unchanged.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class SculkExperienceASM119 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Events/Modern/Backport120SculkHandler";

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onDeathUpdate") && !method.name.equals("func_70609_aI")) {
                continue;
            }
            // This check runs before any patching, so a second pass over bytes that are already
            // patched returns the untouched input array instead of wrapping the value twice.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                        && ((MethodInsnNode) instruction).owner.equals(HOOK)
                        && ((MethodInsnNode) instruction).name.equals("remainingExperience")) {
                    return bytes;
                }
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                boolean target = false;
                if (instruction instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) instruction;
                    target = (call.name.equals("getExperiencePoints")
                            || call.name.equals("func_70693_a"))
                            && call.desc.endsWith(")I");
                }
                // A node is never both a call and a field instruction, so this assignment never
                // overrides a match from the call check above.
                if (instruction instanceof FieldInsnNode) {
                    FieldInsnNode field = (FieldInsnNode) instruction;
                    target = field.getOpcode() == Opcodes.GETFIELD
                            && field.name.equals("expToDrop")
                            && field.desc.equals("I");
                }
                if (!target) {
                    continue;
                }
                // Pass the experience value through the hook together with the dying entity
                InsnList patch = new InsnList();
                // Slot 0 is this in the instance method, and the int is already on the stack, so
                // the stack becomes int then entity, matching the hook's (int, Entity) parameter
                // order.
                patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                        "remainingExperience",
                        "(ILnet/minecraft/entity/Entity;)I", false));
                method.instructions.insert(instruction, patch);
                count++;
            }
        }
        // A count of 0, or of 2 or more, fails the load instead of writing a class whose shape was
        // not recognised.
        if (count != 1) {
            throw new IllegalStateException(
                    "Sculk XP death hook count " + count);
        }
        // COMPUTE_MAXS raises the stored max stack to cover the extra entity reference; stack map
        // frames are not recomputed.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
