/*
 * Puts a gate at the start of GT6WorldGenerator.generate(WorldGenContainer). The gate hands the
 * container to GT6OreGrid.enqueue and returns at once when it answers true, so the original body
 * runs only on false. A class whose generate already calls GT6OreGrid is returned unchanged, and
 * exactly one matching method is required.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class GT6OreGridASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/common/GT6OreGrid";

    private GT6OreGridASM() {}

    public static byte[] transform(byte[] basicClass) {
        ClassNode cls = new ClassNode();
        new ClassReader(basicClass).accept(cls, 0);
        if (!"gregapi/worldgen/GT6WorldGenerator".equals(cls.name)) return basicClass;
        int hooked = 0;
        for (MethodNode method : cls.methods) {
            if (!method.name.equals("generate") || !method.desc.equals("(Lgregapi/worldgen/GT6WorldGenerator$WorldGenContainer;)V")) continue;
            for (AbstractInsnNode node : method.instructions.toArray())
                if (node instanceof MethodInsnNode && HOOK.equals(((MethodInsnNode) node).owner)) return basicClass;
            InsnList gate = new InsnList();
            // Slot 0 is passed as the WorldGenContainer argument of enqueue.
            gate.add(new VarInsnNode(ALOAD, 0));
            gate.add(new MethodInsnNode(INVOKESTATIC, HOOK, "enqueue", "(Lgregapi/worldgen/GT6WorldGenerator$WorldGenContainer;)Z", false));
            LabelNode normal = new LabelNode();
            gate.add(new JumpInsnNode(IFEQ, normal));
            gate.add(new InsnNode(RETURN));
            gate.add(normal);
            // insert with no anchor places the gate before the first instruction, so it runs
            // before any original code.
            method.instructions.insert(gate);
            hooked++;
        }
        if (hooked != 1) throw new IllegalStateException("GT6 common ore queue anchors: " + hooked);
        // COMPUTE_FRAMES is needed because the normal label is a new branch target that requires a
        // stack map frame.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        cls.accept(writer);
        return writer.toByteArray();
    }
}
