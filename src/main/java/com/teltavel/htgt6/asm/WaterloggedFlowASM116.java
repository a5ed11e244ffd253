/*
 * Prepends to updateTick a call to WaterloggedFlow116.nativeTick with this block and all five
 * arguments. When the hook returns true the method returns at once; otherwise the existing tick
 * body runs. A method that already calls the hook makes the input be returned unchanged, and
 * exactly one matching method is required.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class WaterloggedFlowASM116 implements Opcodes {
    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int installed = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Shared/WaterloggedFlow116";
        for (MethodNode method : node.methods) {
            if (!(method.name.equals("updateTick") || method.name.equals("func_149674_a"))
                    || !method.desc.equals("(Lnet/minecraft/world/World;IIILjava/util/Random;)V")) {
                continue;
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(hook)) {
                    return bytes;
                }
            }
            InsnList code = new InsnList();
            code.add(new VarInsnNode(ALOAD, 0));
            code.add(new VarInsnNode(ALOAD, 1));
            // Slots 0 to 5 are this, the World, the three ints and the Random, in declaration
            // order, matching the hook's descriptor.
            for (int slot = 2; slot <= 4; slot++) code.add(new VarInsnNode(ILOAD, slot));
            code.add(new VarInsnNode(ALOAD, 5));
            code.add(new MethodInsnNode(INVOKESTATIC, hook, "nativeTick",
                "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;IIILjava/util/Random;)Z", false));
            LabelNode nativePath = new LabelNode();
            // IFEQ jumps past the early RETURN when the hook returns false (0).
            code.add(new JumpInsnNode(IFEQ, nativePath));
            code.add(new InsnNode(RETURN));
            code.add(nativePath);
            // The label is a branch target and COMPUTE_MAXS does not build frames, so one is
            // supplied by hand; F_SAME fits because at method entry the locals are just the
            // arguments and the stack is empty, as in the implicit first frame.
            code.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            method.instructions.insert(code);
            installed++;
        }
        if (installed != 1) throw new IllegalStateException("Waterlogged flow tick matcher=" + installed);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private WaterloggedFlowASM116() {}
}
