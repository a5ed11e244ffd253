/*
 * Patches the liquid block class so that two of its methods, the one run when the block is placed
 * and the one run on a neighbour change, first pass their arguments to a static hook. Both methods
 * must be found, or loading stops.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Calls LavaMixing116.mix at the start of BlockLiquid.onBlockAdded and onNeighborBlockChange,
 * the two places where vanilla checks lava against water. The hook itself ignores anything that
 * is not lava.
 */
public final class LavaMixingASM116 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/LavaMixing116";

    private LavaMixingASM116() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onBlockAdded", "func_149726_b", "(Lnet/minecraft/world/World;III)V")
                    && !PatchSupport.is(method, "onNeighborBlockChange", "func_149695_a", "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;)V")) continue;
            // The count is taken before the already-patched test, so a class patched on an earlier
            // pass still counts both methods and passes the check below.
            count++;
            if (PatchSupport.calls(method, HOOK)) continue;
            InsnList hook = new InsnList();
            // Slot 0 holds the block itself, slot 1 the world, and slots 2 to 4 the x, y and z
            // ints, pushed in the order of the hook's descriptor.
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new VarInsnNode(ILOAD, 2));
            hook.add(new VarInsnNode(ILOAD, 3));
            hook.add(new VarInsnNode(ILOAD, 4));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "mix", "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;III)V", false));
            // The call goes before the first instruction, so it runs ahead of vanilla's own
            // checks.
            method.instructions.insert(hook);
        }
        if (count != 2) throw new IllegalStateException("Liquid mixing methods=" + count);
        return PatchSupport.write(node);
    }
}
