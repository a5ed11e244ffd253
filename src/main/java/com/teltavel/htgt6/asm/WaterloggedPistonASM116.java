/*
 * Swaps the World.setBlock(IIILBlock;II)Z call in updateEntity for the static
 * ShapeWater116.finishPiston, which takes the World first and then the same six values, so the
 * operand stack needs no change. Meeting an existing finishPiston call returns the input
 * unchanged.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class WaterloggedPistonASM116 {
    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int replaced = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/ShapeWater116";
        for (MethodNode method : node.methods) {
            if (!(method.name.equals("updateEntity") || method.name.equals("func_145845_h"))
                    || !method.desc.equals("()V")) continue;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) insn;
                if (call.owner.equals(hook) && call.name.equals("finishPiston")) return bytes;
                if (call.owner.equals("net/minecraft/world/World")
                        && (call.name.equals("setBlock") || call.name.equals("func_147465_d"))
                        && call.desc.equals("(IIILnet/minecraft/block/Block;II)Z")) {
                    // The virtual call's receiver becomes the static method's first parameter,
                    // which is why the hook descriptor is the setBlock one with World prepended.
                    method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC,
                        hook, "finishPiston",
                        "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;II)Z", false));
                    replaced++;
                }
            }
        }
        // Exactly one setBlock call across the matched methods is allowed; none or several throw.
        if (replaced != 1) throw new IllegalStateException("Waterlogged piston completion anchors: " + replaced);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private WaterloggedPistonASM116() {}
}
