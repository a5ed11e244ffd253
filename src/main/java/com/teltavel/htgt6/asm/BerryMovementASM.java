package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * At the start of Entity.moveEntity each of the three requested distances is passed through
 * BerryMovement147.scale, which slows an entity that touched a sweet berry bush.
 */
public final class BerryMovementASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/BerryMovement147";

    private BerryMovementASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "moveEntity", "func_70091_d", "(DDD)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            // The doubles take two slots each: x in 1, y in 3, z in 5. The axis index is 0, 1, 2.
            for (int axis = 0; axis < 3; axis++) {
                int slot = 1 + axis * 2;
                hook.add(new VarInsnNode(DLOAD, slot));
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new InsnNode(ICONST_0 + axis));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "scale", "(DLnet/minecraft/entity/Entity;I)D", false));
                hook.add(new VarInsnNode(DSTORE, slot));
            }
            method.instructions.insert(hook);
            count++;
        }
        if (count != 1) throw new IllegalStateException("Entity move methods=" + count);
        return PatchSupport.write(node);
    }
}
