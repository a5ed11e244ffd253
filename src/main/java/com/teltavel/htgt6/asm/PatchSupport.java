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

/** Small shared steps of the single-hook patchers in this package. */
final class PatchSupport {
    private PatchSupport() {
    }

    static ClassNode read(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        return node;
    }

    /** COMPUTE_MAXS only: every inserted jump carries its own frame. */
    static byte[] write(ClassNode node) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** Matches the MCP or the SRG name together with the exact descriptor. */
    static boolean is(MethodNode method, String mcp, String srg, String desc) {
        return (method.name.equals(mcp) || method.name.equals(srg)) && method.desc.equals(desc);
    }

    static boolean is(MethodInsnNode call, String mcp, String srg, String desc) {
        return (call.name.equals(mcp) || call.name.equals(srg)) && call.desc.equals(desc);
    }

    /** True when the method already calls the hook owner, so a second pass changes nothing. */
    static boolean calls(MethodNode method, String owner) {
        for (AbstractInsnNode instruction : method.instructions.toArray()) {
            if (instruction instanceof MethodInsnNode && ((MethodInsnNode) instruction).owner.equals(owner)) return true;
        }
        return false;
    }

    static boolean calls(ClassNode node, String owner) {
        for (MethodNode method : node.methods) if (calls(method, owner)) return true;
        return false;
    }

    /**
     * Puts code at the method start that leaves the method with the given return opcode when the
     * boolean it pushed is true. The label sits at method entry with only the parameters and an
     * empty stack, so F_SAME holds.
     */
    static void returnIfTrue(MethodNode method, InsnList condition, InsnList exit) {
        LabelNode vanilla = new LabelNode();
        condition.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
        condition.add(exit);
        condition.add(vanilla);
        condition.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
        method.instructions.insert(condition);
    }

    /** Inserts a copy of code before every instruction with the given return opcode. */
    static int beforeReturns(MethodNode method, int returnOpcode, InsnList code) {
        int count = 0;
        for (AbstractInsnNode instruction : method.instructions.toArray()) {
            if (instruction.getOpcode() != returnOpcode) continue;
            method.instructions.insertBefore(instruction, copy(code));
            count++;
        }
        return count;
    }

    static InsnList copy(InsnList code) {
        InsnList out = new InsnList();
        for (AbstractInsnNode instruction : code.toArray()) out.add(instruction.clone(null));
        return out;
    }

    static InsnNode insn(int opcode) {
        return new InsnNode(opcode);
    }
}
