/*
 * Makes onEntityUpdate pass the full-air constant 300 through surfaceAir before setAir receives
 * it. The method is scanned twice: first for an existing surfaceAir call, which means the class
 * was already patched and the bytes are returned unchanged, then for the one SIPUSH 300 that is
 * directly followed by setAir.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Out of water, EntityLivingBase.onEntityUpdate sets the air supply straight back to 300. The
 * constant is passed through PlayerBreathing120.surfaceAir, which refills it step by step.
 */
public final class AquaticBreathingASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/PlayerBreathing120";

    private AquaticBreathingASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onEntityUpdate", "func_70030_z", "()V")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode && ((MethodInsnNode) instruction).owner.equals(HOOK)
                        && ((MethodInsnNode) instruction).name.equals("surfaceAir")) return bytes;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof IntInsnNode) || instruction.getOpcode() != SIPUSH
                        || ((IntInsnNode) instruction).operand != 300) continue;
                // A 300 that is not immediately followed by setAir is skipped.
                AbstractInsnNode next = instruction.getNext();
                if (!(next instanceof MethodInsnNode)
                        || !PatchSupport.is((MethodInsnNode) next, "setAir", "func_70050_g", "(I)V")) continue;
                InsnList hook = new InsnList();
                // With 300 already on the stack, pushing the entity next matches the (int,
                // EntityLivingBase) order, and the returned int replaces the constant as setAir's
                // argument.
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "surfaceAir",
                        "(ILnet/minecraft/entity/EntityLivingBase;)I", false));
                // Inserting after the SIPUSH places the hook between the constant and setAir.
                method.instructions.insert(instruction, hook);
                count++;
            }
        }
        // Exactly one site must match; finding none or several throws instead of writing the
        // class.
        if (count != 1) throw new IllegalStateException("Surface air refill sites=" + count);
        return PatchSupport.write(node);
    }
}
