/*
 * Adds a call to splash at the very start of onImpact, passing the potion and the hit result.
 * Because splash returns nothing, the stack is unchanged and the vanilla impact code then runs as
 * before. The class is rejected unless exactly one onImpact is patched, and a class that already
 * calls the hook is returned as is.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Hands every EntityPotion impact to CampfireWater157.splash first, so a splashed water bottle
 * can put out lit campfires around the hit.
 */
public final class CampfireWaterASM157 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/CampfireWater157";

    private CampfireWaterASM157() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onImpact", "func_70184_a", "(Lnet/minecraft/util/MovingObjectPosition;)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "splash",
                    "(Lnet/minecraft/entity/projectile/EntityPotion;Lnet/minecraft/util/MovingObjectPosition;)V", false));
            // Inserted with no anchor, the hook lands before the first instruction, so splash sees
            // the hit before the potion's own handling.
            method.instructions.insert(hook);
            count++;
        }
        if (count != 1) throw new IllegalStateException("Potion impact methods=" + count);
        return PatchSupport.write(node);
    }
}
