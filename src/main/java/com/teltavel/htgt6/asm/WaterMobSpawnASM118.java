/*
 * Replaces the body of the single getCanSpawnHere()Z method with a call to
 * SpawnRules118.surfaceWater(this, false), returning its result, so spawn eligibility is decided
 * by that hook alone. A method that already calls SpawnRules118 makes the input be returned
 * unchanged.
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

public final class WaterMobSpawnASM118 {
    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, 0);
        int count = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SpawnRules118";
        for (MethodNode m : c.methods) {
            if ((m.name.equals("getCanSpawnHere") || m.name.equals("func_70601_bi"))
                && m.desc.equals("()Z")) {
                for (AbstractInsnNode i : m.instructions.toArray()) {
                    if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(hook)) {
                        return bytes;
                    }
                }
                // The try/catch and local-variable tables refer to labels in the old body, so they
                // are cleared with it; the new four-instruction body has no branches and so needs
                // no frames.
                m.instructions.clear();
                m.tryCatchBlocks.clear();
                if (m.localVariables != null) m.localVariables.clear();
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                m.instructions.add(new InsnNode(Opcodes.ICONST_0));
                m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook,
                    "surfaceWater", "(Lnet/minecraft/entity/Entity;Z)Z", false));
                m.instructions.add(new InsnNode(Opcodes.IRETURN));
                count++;
            }
        }
        // Zero or several matching methods throw, so a class is never written with two rewritten
        // bodies or none.
        if (count != 1) throw new IllegalStateException("Squid spawn hooks: " + count);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        c.accept(out);
        return out.toByteArray();
    }

    private WaterMobSpawnASM118() {}
}
