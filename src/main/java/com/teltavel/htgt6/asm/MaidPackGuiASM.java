/*
 * Adds a MaidPackTab.filter call after each getEntries() call on any class whose name ends in
 * /LegacyMaidModelRegistry, in every method, so the list the code goes on to use is the filtered
 * one. A call already followed by a hook call is skipped, so running the transform again adds
 * nothing.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.INVOKESTATIC;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class MaidPackGuiASM {
    public static byte[] transform(byte[] bytes) {
        ClassNode n = new ClassNode(); new ClassReader(bytes).accept(n, 0);
        String hook = "com/teltavel/htgt6/client/compat/MaidPackTab";
        for (MethodNode m : n.methods) for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode) {
            MethodInsnNode c = (MethodInsnNode) i;
            if (!c.owner.endsWith("/LegacyMaidModelRegistry") || !c.name.equals("getEntries")
                || !c.desc.equals("()Ljava/util/List;")) continue;
            // Skip calls that are already followed by the filter hook.
            if (i.getNext() instanceof MethodInsnNode && ((MethodInsnNode) i.getNext()).owner.equals(hook)) continue;
            m.instructions.insert(i, new MethodInsnNode(INVOKESTATIC, hook, "filter",
                "(Ljava/util/List;)Ljava/util/List;", false));
        }
        // Writer flag 0 computes neither maxes nor frames; filter takes one list and returns one,
        // so the stack depth does not change.
        ClassWriter w = new ClassWriter(0); n.accept(w); return w.toByteArray();
    }
}
