/*
 * Replaces the creature list lookup in the random creature spawn method with a static hook that
 * returns the spawn table. transform visits the method under either name and replaces the call
 * with the matching descriptor. It fails unless exactly one call was replaced, and bytes that
 * already call the hook are returned as they are.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class SpawnCategoriesASM118 {
    private SpawnCategoriesASM118() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int count = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SpawnCategories118";
        for (MethodNode method : node.methods) {
            if (!method.name.equals("spawnRandomCreature") && !method.name.equals("func_73057_a")) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) instruction;
                // Any call to the hook class inside the method means it was already patched, so
                // the original array is returned.
                if (call.owner.equals(hook)) {
                    return bytes;
                }
                if ((call.name.equals("getPossibleCreatures") || call.name.equals("func_73155_a"))
                        && call.desc.equals("(Lnet/minecraft/entity/EnumCreatureType;III)Ljava/util/List;")) {
                    // The hook takes the chunk provider first, so the call's receiver, creature
                    // type and three int arguments already on the stack fit the static signature,
                    // and the returned List is used as before.
                    method.instructions.set(instruction, new MethodInsnNode(Opcodes.INVOKESTATIC, hook,
                            "table",
                            "(Lnet/minecraft/world/chunk/IChunkProvider;"
                                    + "Lnet/minecraft/entity/EnumCreatureType;III)"
                                    + "Ljava/util/List;", false));
                    count++;
                }
            }
        }
        // Both a missing lookup and more than one replaced lookup stop the load with the count.
        if (count != 1) {
            throw new IllegalStateException("Spawn category hooks: " + count);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
