/*
 * Filters the boolean that isOnLadder returns. The method is matched by either name and descriptor
 * () boolean. Before each IRETURN, this is pushed after the vanilla result and onLadder(boolean,
 * EntityLivingBase) is called. Its boolean replaces the value being returned. A method already
 * calling the hook leaves the bytes untouched; finding no IRETURN throws.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Passes the result of EntityLivingBase.isOnLadder through ScaffoldingMovement152.onLadder, so
 * scaffolding can be climbed like a ladder.
 */
public final class ScaffoldingMovementASM152 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/ScaffoldingMovement152";

    private ScaffoldingMovementASM152() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "isOnLadder", "func_70617_f_", "()Z")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            // The result is already on the stack, so pushing this second matches the descriptor
            // order (Z, entity); for example, a vanilla false becomes whatever onLadder(false,
            // this) returns.
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "onLadder", "(ZLnet/minecraft/entity/EntityLivingBase;)Z", false));
            count += PatchSupport.beforeReturns(method, IRETURN, hook);
        }
        // Every IRETURN is wrapped, so any positive count is accepted.
        if (count == 0) throw new IllegalStateException("Ladder test exits=0");
        return PatchSupport.write(node);
    }
}
