/*
 * Patches determineIfChainExists in the classes chosen by targets so that every block it returns
 * goes through the hook's resolve, together with a fallback block. Before each ARETURN the code
 * pushes the fallback and calls resolve, and resolve's result is what gets returned. A method that
 * already calls the hook leaves the class as it is, and a class with nothing changed is handed
 * back as the same byte array.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Passes every block returned by NovaCraft's {@code determineIfChainExists} through
 * the chain hook, with basal wall as the fallback. */
public final class NovaCraftBastionChainASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/common/world/NovaCraftBastionChain";
    private static final String BLOCK = "Lnet/minecraft/block/Block;";

    private NovaCraftBastionChainASM() {}

    public static boolean targets(String name) {
        // This is a prefix match, so nested classes and any class whose binary name merely begins
        // with this string are matched too.
        return name != null && name.startsWith("com.NovaCraft.world.bastion.treasure.BastionTreasureRoomGen");
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        boolean changed = false;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("determineIfChainExists") || !method.desc.equals("(Lnet/minecraft/world/World;III)Lnet/minecraft/block/Block;")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // The method returns here instead of continuing, so one hook call found in any
                // matching method skips the whole class.
                if (instruction instanceof MethodInsnNode && ((MethodInsnNode)instruction).owner.equals(HOOK)) return bytes;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // A fresh list is built for each ARETURN because insertBefore moves the nodes out
                // of the list it is given.
                if (instruction.getOpcode() != ARETURN) continue;
                InsnList fallback = new InsnList();
                fallback.add(new FieldInsnNode(GETSTATIC, "com/NovaCraftBlocks/NovaCraftBlocks", "basal_wall", BLOCK));
                // The stack holds the returned block and then the fallback; resolve(Block, Block)
                // consumes both and leaves one Block, so ARETURN still returns a Block and the
                // stack depth is unchanged.
                fallback.add(new MethodInsnNode(INVOKESTATIC, HOOK, "resolve",
                    "(" + BLOCK + BLOCK + ")" + BLOCK, false));
                method.instructions.insertBefore(instruction, fallback);
                changed = true;
            }
        }
        if (!changed) return bytes;
        // No jumps or frames are added, so only max stack has to be recomputed.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
