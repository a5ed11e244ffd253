/*
 * Rewrites a class so that its getDrops method whose first parameter is a PrefixBlock first asks
 * PlatinumPowderOreProcessing.smallOreDrop for the drops. The class is read into a tree, the hook
 * is inserted at the start of the matching method, and the tree is written back. Bytes that
 * already call the processing class are returned untouched.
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

/**
 * Prepends a smallOreDrop call to getDrops; a non-null result is returned directly,
 * a null result falls through to the original body.
 */
public final class PlatinumPowderOreDropsASM implements Opcodes {
    public static byte[] transform(byte[] value) {
        ClassNode type = new ClassNode();
        new ClassReader(value).accept(type, 0);
        String owner = "com/teltavel/htgt6/common/handler/recipes/PlatinumPowderOreProcessing";
        int patched = 0;
        for (MethodNode method : type.methods)
            if (method.name.equals("getDrops") && method.desc.startsWith("(Lgregapi/block/prefixblock/PrefixBlock;")) {
                // An existing call into the processing class means the hook is already present, so
                // the input is returned as is and a second pass changes nothing.
                for (AbstractInsnNode node : method.instructions.toArray())
                    if (node instanceof MethodInsnNode && owner.equals(((MethodInsnNode) node).owner))
                        return value;
                InsnList hook = new InsnList(); LabelNode continuation = new LabelNode();
                // Local slot 1 and the int in slot 6 become the hook's two arguments; slot 6 is
                // passed where the hook declares a short.
                hook.add(new VarInsnNode(ALOAD, 1)); hook.add(new VarInsnNode(ILOAD, 6));
                hook.add(new MethodInsnNode(INVOKESTATIC, owner, "smallOreDrop",
                        "(Lgregapi/block/prefixblock/PrefixBlock;S)Ljava/util/ArrayList;", false));
                // DUP keeps a copy because IFNULL consumes one. On the null path the leftover copy
                // matches the one-item frame and is then popped, so the original body starts with
                // an empty stack.
                hook.add(new InsnNode(DUP));
                hook.add(new JumpInsnNode(IFNULL, continuation));
                hook.add(new InsnNode(ARETURN));
                hook.add(continuation);
                hook.add(new FrameNode(F_SAME1, 0, null, 1, new Object[]{"java/util/ArrayList"}));
                hook.add(new InsnNode(POP));
                method.instructions.insert(hook); patched++;
            }
        // Exactly one match is required; no match or several matching overloads abort the load
        // instead of writing a partial patch.
        if (patched != 1) throw new IllegalStateException("PGM small ore drop hook drift: " + patched);
        // COMPUTE_MAXS recomputes stack and local sizes but not frames, which is why the
        // continuation frame is added by hand.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); type.accept(writer); return writer.toByteArray();
    }
}
