/*
 * Rewrites the method that wakes all sleeping players so the weather reset it triggers goes
 * through a static hook. transform looks only at that method, under either name, and replaces the
 * class's own no-argument rain and thunder reset call with a static hook call that takes the
 * world. It requires exactly one replacement, and a class that already calls the hook is returned
 * as it is.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class SleepWeatherASM118 {
    private static final String HOOK =
            "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/GameRules117";

    private SleepWeatherASM118() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("wakeAllPlayers") && !method.name.equals("func_73053_d")) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) instruction;
                // Finding the hook call means an earlier pass already patched the class, so the
                // input bytes are returned without rewriting.
                if (call.owner.equals(HOOK) && call.name.equals("resetWeatherAfterSleep")) {
                    return bytes;
                }
                if (call.owner.equals(node.name) && call.desc.equals("()V")
                        && (call.name.equals("resetRainAndThunder") || call.name.equals("func_73051_P"))) {
                    // The instance call's receiver, this world, is already on the stack and
                    // becomes the hook's World argument, so no extra load is needed.
                    method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                            "resetWeatherAfterSleep",
                            "(Lnet/minecraft/world/World;)V", false));
                    count++;
                }
            }
        }
        // Zero or several replacements throws instead of writing the class.
        if (count != 1) {
            throw new IllegalStateException("Sleep weather hook count: " + count);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
