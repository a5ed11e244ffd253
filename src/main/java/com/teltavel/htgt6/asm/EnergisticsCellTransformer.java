/*
 * Transformer for AE2's CellInventory that rewrites the injectItems overloads whose first
 * parameter is IAEItemStack. Each static AEItemStack.create call in them is replaced: its argument
 * is popped and a copy of the injected stack, cast back to AEItemStack, takes its place. Exactly
 * two calls must be replaced across all matched methods, or loading fails with an
 * IllegalStateException. Other classes and null bytes pass through untouched.
 */
package com.teltavel.htgt6.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class EnergisticsCellTransformer implements IClassTransformer {
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        if (bytes == null || !"appeng.me.storage.CellInventory".equals(transformedName)) return bytes;
        ClassNode class_node = new ClassNode();
        new ClassReader(bytes).accept(class_node, 0);
        int patched = 0;
        for (Object method_object : class_node.methods) {
            MethodNode m = (MethodNode) method_object;
            // Only the descriptor prefix is checked, so every overload taking IAEItemStack first
            // is patched.
            if (!m.name.equals("injectItems") || !m.desc.startsWith("(Lappeng/api/storage/data/IAEItemStack;")) continue;
            // The walk saves the next node before editing, because removing an instruction from an
            // InsnList unlinks it and its getNext would then be null.
            AbstractInsnNode insn = m.instructions.getFirst();
            while (insn != null) { AbstractInsnNode next = insn.getNext();
//Replace each AEItemStack.create call with a copy of the injected IAEItemStack.
                if (insn instanceof MethodInsnNode mi && mi.getOpcode() == Opcodes.INVOKESTATIC && mi.owner.equals("appeng/util/item/AEItemStack") && mi.name.equals("create")) { InsnList replacement = new InsnList(); replacement.add(new InsnNode(Opcodes.POP)); replacement.add(new VarInsnNode(Opcodes.ALOAD, 1)); replacement.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, "appeng/api/storage/data/IAEItemStack", "copy", "()Lappeng/api/storage/data/IAEItemStack;", true)); replacement.add(new TypeInsnNode(Opcodes.CHECKCAST, "appeng/util/item/AEItemStack")); m.instructions.insertBefore(mi, replacement); m.instructions.remove(mi); patched++; }
                insn = next; }
        }
        // The count spans all matched overloads, so two calls in one method and one call in each
        // of two methods both pass.
        if (patched != 2) throw new IllegalStateException("Unsupported AE2 CellInventory: expected 2 long-count copies, found " + patched);
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        class_node.accept(w);
        return w.toByteArray();
    }
}
