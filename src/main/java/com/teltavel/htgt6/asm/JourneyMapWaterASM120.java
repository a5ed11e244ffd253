/*
 * Edits BlockMD.getColor(ChunkMD, int, int, int) so that before each IRETURN the computed color
 * goes to JourneyMapWater120.color, whose result is returned instead. Alongside the color, the
 * hook receives this BlockMD's block, the world view from JourneyMap's ForgeHelper, and two of the
 * int parameters. An existing call to the hook means the class was already patched, and the bytes
 * come back unchanged, as they do for a class without the method.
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
import org.objectweb.asm.tree.VarInsnNode;

/* Passes every result of BlockMD.getColor through JourneyMapWater120.color. */
public final class JourneyMapWaterASM120 {
    public static final String TARGET = "journeymap.client.model.BlockMD";
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Client/Modern/JourneyMapWater120";

    private JourneyMapWaterASM120() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        boolean changed = false;

        for (MethodNode method : node.methods) {
            if (!method.name.equals("getColor")
                    || !method.desc.equals("(Ljourneymap/client/model/ChunkMD;III)I")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                        && HOOK.equals(((MethodInsnNode) instruction).owner)) return bytes;
            }
            // Every IRETURN is patched, so all exit paths go through the hook.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() != Opcodes.IRETURN) continue;
                InsnList injected = new InsnList();
                // The color on the stack becomes the first argument, and the pushes that follow
                // match the hook descriptor in order. The Block comes from getBlock on this,
                // invoked on the class being patched, and the IBlockAccess from
                // ForgeHelper.INSTANCE. Then come locals 2 and 4, the first and third int
                // parameters, since slot 1 holds the ChunkMD.
                injected.add(new VarInsnNode(Opcodes.ALOAD, 0));
                injected.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, node.name, "getBlock",
                        "()Lnet/minecraft/block/Block;", false));
                injected.add(new FieldInsnNode(Opcodes.GETSTATIC,
                        "journeymap/client/forge/helper/ForgeHelper", "INSTANCE",
                        "Ljourneymap/client/forge/helper/IForgeHelper;"));
                // The itf flag is true because IForgeHelper is an interface, matching the
                // INVOKEINTERFACE opcode.
                injected.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE,
                        "journeymap/client/forge/helper/IForgeHelper",
                        "getIBlockAccess", "()Lnet/minecraft/world/IBlockAccess;", true));
                injected.add(new VarInsnNode(Opcodes.ILOAD, 2));
                injected.add(new VarInsnNode(Opcodes.ILOAD, 4));
                injected.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "color",
                        "(ILnet/minecraft/block/Block;Lnet/minecraft/world/IBlockAccess;II)I", false));
                method.instructions.insertBefore(instruction, injected);
                changed = true;
            }
        }

        // With no getColor found, the input array is returned without a rewrite.
        if (!changed) return bytes;
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
