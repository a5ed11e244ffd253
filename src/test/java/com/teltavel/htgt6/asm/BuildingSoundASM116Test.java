/*
 * Builds PlayerControllerMP classes whose func_78759_c contains a chosen number of func_150498_e
 * lookups and runs them through BuildingSoundASM116.transform. The test expects a single lookup to
 * be replaced by the BuildingSounds116.hit hook, an already patched class to come back untouched,
 * and zero or two lookups to be refused.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;
import org.junit.jupiter.api.Test;

/** The step-sound patch needs exactly one anchor call, replaces it with the hook, and leaves a patched class alone. */
class BuildingSoundASM116Test {
    /**
     * Each lookup loads the sound type, calls func_150498_e on it and pops the result, so lookups
     * copies of the anchor appear before RETURN.
     */
    private static byte[] controller(int lookups) {
        MethodNode m = Patch.method(ACC_PUBLIC, "func_78759_c", "(Lnet/minecraft/block/Block$SoundType;)V");
        for (int i = 0; i < lookups; i++) {
            m.instructions.add(new VarInsnNode(ALOAD, 1));
            m.instructions.add(new MethodInsnNode(INVOKEVIRTUAL, "net/minecraft/block/Block$SoundType", "func_150498_e", "()Ljava/lang/String;", false));
            m.instructions.add(new InsnNode(POP));
        }
        m.instructions.add(new InsnNode(RETURN));
        return Patch.build("net/minecraft/client/multiplayer/PlayerControllerMP", "java/lang/Object", List.of(), m);
    }

    /**
     * Keeps only the text after the last '/', so each entry reads as the simple owner class and
     * method, such as "BuildingSounds116.hit".
     */
    private static List<String> calls(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        List<String> seen = new ArrayList<>();
        for (String call : Patch.calls(node)) seen.add(call.substring(call.lastIndexOf('/') + 1));
        return seen;
    }

    @Test
    void exactlyOneAnchorIsHookedOnce() {
        byte[] patched = BuildingSoundASM116.transform(controller(1), true);
        // The hook is the only call left, so the anchor call was replaced and not kept beside it.
        assertEquals(List.of("BuildingSounds116.hit"), calls(patched));
        // Feeding the patched bytes back returns the same array, so a second pass adds no second
        // hook.
        assertSame(patched, BuildingSoundASM116.transform(patched, true));
        // No anchor and two anchors both throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> BuildingSoundASM116.transform(controller(0), true));
        assertThrows(IllegalStateException.class, () -> BuildingSoundASM116.transform(controller(2), true));
    }
}
