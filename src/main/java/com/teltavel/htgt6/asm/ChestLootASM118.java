/*
 * Redirects the chest loot generation call to a static hook that also receives the world and the
 * enclosing instance. Every method is scanned. The input is returned untouched as soon as a call
 * to the hook is seen. Each matching WeightedRandomChestContent call gets two extra loads inserted
 * before it and is then swapped for the hook. The transform throws unless exactly one call was
 * hooked.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ChestLootASM118 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/World/Modern/ChestLoot118";

    private ChestLootASM118() {
    }

    public static byte[] transform(final byte[] input) {
        final ClassNode classNode = new ClassNode();
        new ClassReader(input).accept(classNode, 0);
        int hooks = 0;
        for (final MethodNode method : classNode.methods) {
            for (final AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                final MethodInsnNode call = (MethodInsnNode) instruction;
                // A hook call met before any rewrite means the class was patched already.
                if (call.owner.equals(HOOK)) {
                    return input;
                }
                if (!call.owner.equals("net/minecraft/util/WeightedRandomChestContent")
                    || !(call.name.equals("func_76293_a") || call.name.equals("generateChestContents"))) {
                    continue;
                }
                // In an instance method, local 0 is this and local 1 is the first parameter, so
                // that parameter must be a World for the loads below to push one.
                if (!method.desc.startsWith("(Lnet/minecraft/world/World;")) {
                    throw new IllegalStateException("Unexpected chest world local");
                }
                // The original call's four arguments (Random, content array, IInventory, int) are
                // already on the stack. Pushing local 1 and then local 0 appends the World and the
                // Object, in the order the hook descriptor lists them.
                final InsnList arguments = new InsnList();
                arguments.add(new VarInsnNode(Opcodes.ALOAD, 1));
                arguments.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.insertBefore(instruction, arguments);
                // The loads now sit directly before this node, so they run after the original
                // arguments and just before the hook call that replaces it.
                method.instructions.set(instruction, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                    "fill",
                    "(Ljava/util/Random;[Lnet/minecraft/util/WeightedRandomChestContent;Lnet/minecraft/inventory/IInventory;ILnet/minecraft/world/World;Ljava/lang/Object;)V",
                    false));
                hooks++;
            }
        }
        // Exactly one hooked call is accepted; zero or several mean the method layout is not the
        // expected one.
        if (hooks != 1) {
            throw new IllegalStateException("Chest loot hooks: " + hooks);
        }
        final ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
