/*
 * Wraps the record hook into RenderGlobal's playRecord. It reads the class and finds the one
 * method named playRecord or func_72702_a with descriptor (String, int, int, int) void. At its
 * very start it inserts a static call to recordPlayed with the same four arguments. If that method
 * already calls the hook class, the original bytes come back unchanged. Any number of matches
 * other than one throws.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Tells EntityParrot120.recordPlayed about each record that RenderGlobal.playRecord starts or
 * stops (an empty name), so parrots nearby can dance.
 */
public final class ParrotRecordASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Entity/Modern/EntityParrot120";

    private ParrotRecordASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "playRecord", "func_72702_a", "(Ljava/lang/String;III)V")) continue;
            // Returning the untouched bytes here keeps a second transform pass from adding a
            // second recordPlayed call.
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            // The loads assume an instance method: slot 0 is this, so the record name is slot 1
            // and the three ints are slots 2 to 4, in the order the hook's descriptor takes them.
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new VarInsnNode(ILOAD, 2));
            hook.add(new VarInsnNode(ILOAD, 3));
            hook.add(new VarInsnNode(ILOAD, 4));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "recordPlayed", "(Ljava/lang/String;III)V", false));
            // With no anchor, insert puts the hook before the first vanilla instruction, so it
            // runs on every call, including a stop with an empty name; the void call leaves the
            // stack empty.
            method.instructions.insert(hook);
            count++;
        }
        // Zero matches (method renamed or missing) or two both fail the class load rather than
        // leaving parrots silently unhooked.
        if (count != 1) throw new IllegalStateException("Record play methods=" + count);
        return PatchSupport.write(node);
    }
}
