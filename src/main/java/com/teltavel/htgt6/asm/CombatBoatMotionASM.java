/*
 * Calls afterTick with the boat at every exit of EntityBoat.onUpdate, using RETURN because the
 * method is void. A class that already calls the hook is returned unchanged, and one where
 * beforeReturns reports no patched exits throws.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Runs CombatBoatMotion120.afterTick at every exit of EntityBoat.onUpdate. */
public final class CombatBoatMotionASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CombatBoatMotion120";

    private CombatBoatMotionASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onUpdate", "func_70071_h_", "()V")) continue;
            // Checking for an existing hook call keeps a second transform pass from adding
            // afterTick twice.
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "afterTick", "(Lnet/minecraft/entity/item/EntityBoat;)V", false));
            count += PatchSupport.beforeReturns(method, RETURN, hook);
        }
        if (count == 0) throw new IllegalStateException("Boat update exits=0");
        return PatchSupport.write(node);
    }
}
