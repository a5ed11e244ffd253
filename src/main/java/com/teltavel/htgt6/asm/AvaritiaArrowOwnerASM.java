/*
 * Replaces the entity list that getEntitiesWithinAABBExcludingEntity returns in
 * EntityArrow.onUpdate with whatever collisionCandidates returns for that list and the arrow. The
 * hook is spliced in right after the lookup call, so the rest of onUpdate works with the list the
 * hook returns. A class that already calls the hook is returned unchanged.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Filters the entity list that EntityArrow.onUpdate collects for collisions through
 * AvaritiaArrowOwnerHooks, so a barrage arrow never hits its own shooter.
 */
public final class AvaritiaArrowOwnerASM {
    private static final String HOOK = "com/teltavel/htgt6/common/compat/AvaritiaArrowOwnerHooks";

    private AvaritiaArrowOwnerASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onUpdate", "func_70071_h_", "()V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode) || !PatchSupport.is((MethodInsnNode) instruction,
                        "getEntitiesWithinAABBExcludingEntity", "func_72839_b",
                        "(Lnet/minecraft/entity/Entity;Lnet/minecraft/util/AxisAlignedBB;)Ljava/util/List;")) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                // The List from the lookup sits on the stack below the arrow pushed by ALOAD 0,
                // which matches the (List, EntityArrow) parameter order.
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "collisionCandidates",
                        "(Ljava/util/List;Lnet/minecraft/entity/projectile/EntityArrow;)Ljava/util/List;", false));
                method.instructions.insert(instruction, hook);
                count++;
            }
        }
        // Exactly one lookup call must be found; finding none or a second one throws.
        if (count != 1) throw new IllegalStateException("Arrow collision lists=" + count);
        return PatchSupport.write(node);
    }
}
