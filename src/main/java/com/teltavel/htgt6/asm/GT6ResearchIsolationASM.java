/*
 * Sends every Recipe returned by the findRecipe methods of the given class through
 * GT6ResearchIsolation.filter by inserting the call before each ARETURN.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class GT6ResearchIsolationASM implements Opcodes {
    public static byte[] transform(byte[] input) {
        ClassNode node = new ClassNode();
        new ClassReader(input).accept(node, 0);
        int patches = 0;
        for (Object methodObject : node.methods) {
            MethodNode method = (MethodNode) methodObject;
            // Matches any findRecipe overload whose descriptor ends with the Recipe return type.
            if (!method.name.equals("findRecipe") || !method.desc.endsWith("Lgregapi/recipes/Recipe;")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() == ARETURN) {
                    // The filter consumes the returned reference and pushes its own, so the stack
                    // depth is unchanged; a method with three ARETURNs gets three calls.
                    method.instructions.insertBefore(instruction, new MethodInsnNode(INVOKESTATIC,
                            "com/teltavel/htgt6/common/rocketresearch/GT6ResearchIsolation", "filter",
                            "(Lgregapi/recipes/Recipe;)Lgregapi/recipes/Recipe;", false));
                    patches++;
                }
            }
        }
        // Zero patches means no matching findRecipe returns a value, and that is treated as an
        // error rather than passing the class through.
        if (patches == 0) throw new IllegalStateException("GT6 research recipe hooks missing: " + node.name);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
