package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Nether generators tick the lava they place at once through Block.updateTick. Each such call
 * becomes NetherliciousCompat116.updateGeneratedLava, which takes the block as its first argument
 * and so keeps the stack as it is.
 */
public final class NetherliciousBiomeASM116 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/World/Modern/NetherliciousCompat116";
    private static final String TICK = "(Lnet/minecraft/world/World;IIILjava/util/Random;)V";

    private NetherliciousBiomeASM116() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() != INVOKEVIRTUAL) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (!PatchSupport.is(call, "updateTick", "func_149674_a", TICK)) continue;
                method.instructions.set(call, new MethodInsnNode(INVOKESTATIC, HOOK, "updateGeneratedLava",
                        "(Lnet/minecraft/block/Block;" + TICK.substring(1), false));
                count++;
            }
        }
        // A class without such calls is handed back untouched, which also makes a second pass a
        // no-op.
        return count == 0 ? bytes : PatchSupport.write(node);
    }
}
