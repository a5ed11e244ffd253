/*
 * Turns three static no-argument void methods of the ExtendedPlanets update-handler class into
 * empty methods when the compatibility setting is on. Every other class passes through untouched.
 * The class is parsed into a tree, and each matching body is replaced by a lone return. Bytes are
 * rewritten only if at least one method changed.
 */
package com.teltavel.htgt6.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class ExtendedPlanetsCompatibilityASM implements IClassTransformer {

    private static final String TARGET = "ExtendedPlanets.event.handler.UpdateHandler";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A match on either the raw or the transformed name counts, and null bytes are returned as
        // they are.
        if (basicClass == null || !(TARGET.equals(name) || TARGET.equals(transformedName))) {
            return basicClass;
        }
        if (!HTGT6Config.EXTENDED_PLANETS_COMPATIBILITY) {
            return basicClass;
        }

        ClassNode node = new ClassNode();
        new ClassReader(basicClass).accept(node, 0);
        int patched = 0;
        for (Object methodObject : node.methods) {
            MethodNode method = (MethodNode) methodObject;
            if (!"()V".equals(method.desc) || (method.access & Opcodes.ACC_STATIC) == 0) {
                continue;
            }
            if (!"startUpdateThread".equals(method.name) && !"init".equals(method.name)
                    && !"getNewestVersion".equals(method.name)) {
                continue;
            }
            // Try-catch ranges and local-variable entries refer to labels in the cleared code, so
            // they are dropped as well. A bare RETURN needs no stack or locals, which is why both
            // maxima can be zero.
            method.instructions.clear();
            method.tryCatchBlocks.clear();
            if (method.localVariables != null) {
                method.localVariables.clear();
            }
            method.instructions.add(new InsnNode(Opcodes.RETURN));
            method.maxStack = 0;
            method.maxLocals = 0;
            patched++;
        }

        if (patched == 0) {
            return basicClass;
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }
}
