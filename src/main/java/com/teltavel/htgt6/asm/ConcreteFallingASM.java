/*
 * Patches the falling-block entity class so that its per-tick update first passes the entity to a
 * static hook. The class is read, its single update method is found, the hook call is put at the
 * front, and the class is written back.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Calls ConcreteFalling120.tick at the start of EntityFallingBlock.onUpdate, so falling concrete
 * powder can harden when it meets water.
 */
public final class ConcreteFallingASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/ConcreteFalling120";

    private ConcreteFallingASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onUpdate", "func_70071_h_", "()V")) continue;
            // If the method already calls the hook, the class was patched before, so the original
            // bytes are returned unchanged and a second pass does nothing.
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "tick", "(Lnet/minecraft/entity/item/EntityFallingBlock;)V", false));
            method.instructions.insert(hook);
            count++;
        }
        // Finding anything other than exactly one matching method stops loading with an exception,
        // rather than letting the class run unpatched.
        if (count != 1) throw new IllegalStateException("Falling block update methods=" + count);
        return PatchSupport.write(node);
    }
}
