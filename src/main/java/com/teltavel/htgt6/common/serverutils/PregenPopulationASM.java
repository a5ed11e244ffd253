/*
 * Patches a class's bytecode with the ASM tree API so that each populate method first asks
 * PregenPopulationGate.allow whether to run, and its static GameRegistry.generateWorld calls go to
 * PregenGameRegistry instead. transform parses the bytes and returns them untouched if the marker
 * field is present. Otherwise it gates every matching method and retargets that method's calls
 * through replaceForgeGeneration, then adds the marker and writes the class. If no method matched,
 * the input comes back unchanged.
 */
package com.teltavel.htgt6.common.serverutils;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Injects the pregen population gate into the chunk provider's populate method and reroutes its
 * GameRegistry.generateWorld calls.
 */
public final class PregenPopulationASM {
    public static byte[] transform(byte[] input) {
        ClassNode node = new ClassNode();
        new ClassReader(input).accept(node, 0);
        // Already transformed classes carry the guard field.
        for (Object object : node.fields) {
            // Returning the input here keeps a second pass from inserting a second gate.
            if (((FieldNode) object).name.equals("HTGT6_PREGEN_GUARD")) return input;
        }
        boolean transformed = false;
        for (Object object : node.methods) {
            MethodNode method = (MethodNode) object;
            // The descriptor suffix requires the last parameters to be a reference and two ints,
            // with a void return.
            if ((method.name.equals("populate") || method.name.equals("func_73153_a")) && method.desc.endsWith(";II)V")) {
                // Return early from populate unless PregenPopulationGate.allow(this, x, z) permits it.
                LabelNode cont = new LabelNode();
                InsnList check = new InsnList();
                check.add(new VarInsnNode(Opcodes.ALOAD, 0));
                // Slot 0 is this; slots 2 and 3 are the two ints when a single reference parameter
                // takes slot 1.
                check.add(new VarInsnNode(Opcodes.ILOAD, 2));
                check.add(new VarInsnNode(Opcodes.ILOAD, 3));
                check.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/common/serverutils/PregenPopulationGate", "allow",
                        "(Ljava/lang/Object;II)Z", false));
                // A nonzero result jumps past RETURN into the original body; zero ends the method
                // before any of it runs.
                check.add(new JumpInsnNode(Opcodes.IFNE, cont));
                check.add(new InsnNode(Opcodes.RETURN));
                check.add(cont);
                // With only COMPUTE_MAXS the jump target's frame must be supplied by hand; F_SAME
                // fits because at entry the locals are the initial ones and the stack is empty.
                check.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
                method.instructions.insert(check);
                replaceForgeGeneration(method);
                transformed = true;
            }
        }
        if (!transformed) {
            System.err.println("[HTGT6/Pregen] Unsupported ChunkProviderServer.populate; pregen will refuse to start");
            return input;
        }
        // Added only after a method was patched, so its presence means the gate is in place.
        node.fields.add(new FieldNode(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC | Opcodes.ACC_FINAL,
                "HTGT6_PREGEN_GUARD", "Z", null, 1));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static void replaceForgeGeneration(MethodNode method) {
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext()) {
            if (!(node instanceof MethodInsnNode)) continue;
            MethodInsnNode call = (MethodInsnNode) node;
            // Only the owner changes, so PregenGameRegistry needs a static generateWorld with the
            // same descriptor.
            if (call.getOpcode() == Opcodes.INVOKESTATIC
                    && call.owner.equals("cpw/mods/fml/common/registry/GameRegistry")
                    && call.name.equals("generateWorld")) {
                call.owner = "com/teltavel/htgt6/common/serverutils/PregenGameRegistry";
            }
        }
    }
    private PregenPopulationASM() {}
}
