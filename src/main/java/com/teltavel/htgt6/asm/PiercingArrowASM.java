package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * After an entity hit EntityArrow.onUpdate kills the arrow. The first setDead call after the
 * accepted-damage hook becomes Piercing114.finishHit, which lets an arrow with piercing left fly
 * on. Works on the node that the caller writes.
 */
public final class PiercingArrowASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/Piercing114";

    private PiercingArrowASM() {
    }

    public static void transform(ClassNode node) {
        if (PatchSupport.calls(node, HOOK)) return;
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onUpdate", "func_70071_h_", "()V")) continue;
            boolean hit = false;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.name.equals("damageTarget") && call.getOpcode() == INVOKESTATIC) {
                    hit = true;
                } else if (hit && call.getOpcode() == INVOKEVIRTUAL && PatchSupport.is(call, "setDead", "func_70106_y", "()V")) {
                    // The arrow is the receiver on the stack and becomes the hook's argument.
                    method.instructions.set(call, new MethodInsnNode(INVOKESTATIC, HOOK, "finishHit",
                            "(Lnet/minecraft/entity/projectile/EntityArrow;)V", false));
                    count++;
                    break;
                }
            }
        }
        if (count != 1) throw new IllegalStateException("Arrow hit removals=" + count);
    }
}
