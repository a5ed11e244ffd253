package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * GuiIngameForge.renderAir draws the air bubbles only while the player is inside water. The
 * isInsideOfMaterial test there becomes a static call with the same stack shape, so the bar also
 * shows while air refills at the surface.
 */
public final class AquaticAirHudASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/PlayerBreathing120";

    private AquaticAirHudASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("renderAir") || !method.desc.equals("(II)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (!PatchSupport.is(call, "isInsideOfMaterial", "func_70055_a", "(Lnet/minecraft/block/material/Material;)Z")) continue;
                // Receiver and material stay on the stack and become the two arguments.
                method.instructions.set(call, new MethodInsnNode(INVOKESTATIC, HOOK, "airBarVisible",
                        "(Lnet/minecraft/entity/Entity;Lnet/minecraft/block/material/Material;)Z", false));
                count++;
            }
        }
        if (count == 0) throw new IllegalStateException("Air HUD water checks=0");
        return PatchSupport.write(node);
    }
}
