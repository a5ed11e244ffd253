/*
 * Points two calls at static methods on a weather hook class. A first pass over every method
 * returns the input unchanged if any call to the hook already exists. A second pass replaces the
 * biome's lightning check with hasPrecipitation(biome) and the block's fillWithRain(world, x, y,
 * z) with fill(block, world, x, y, z). Each static form takes the old receiver as its first
 * argument, so the operand stack is used exactly as before. The class must contain exactly one of
 * each call, or the transform throws.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class CauldronWeatherASM117 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/CauldronWeather117";

    private CauldronWeatherASM117() {
    }

    public static byte[] transform(final byte[] input) {
        final ClassNode classNode = new ClassNode();
        new ClassReader(input).accept(classNode, 0);
        for (final MethodNode method : classNode.methods) {
            // A call to the hook under any name, in any method, marks the class as done, before
            // any counting starts.
            for (final AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                    && ((MethodInsnNode) instruction).owner.equals(HOOK)) {
                    return input;
                }
            }
        }

        // The two counters are kept apart so that the error names the anchor that is off, e.g.
        // "gates=1, fills=0" when the fill call was not found.
        int gates = 0;
        int fills = 0;
        for (final MethodNode method : classNode.methods) {
            for (final AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                final MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.owner.equals("net/minecraft/world/biome/BiomeGenBase")
                    && (call.name.equals("func_76738_d") || call.name.equals("canSpawnLightningBolt"))
                    && call.desc.equals("()Z")) {
                    // The receiver left on the stack for the former virtual call becomes the
                    // static call's first argument.
                    method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                        "hasPrecipitation", "(Lnet/minecraft/world/biome/BiomeGenBase;)Z", false));
                    gates++;
                } else if (call.owner.equals("net/minecraft/block/Block")
                    && (call.name.equals("func_149639_l") || call.name.equals("fillWithRain"))
                    && call.desc.equals("(Lnet/minecraft/world/World;III)V")) {
                    method.instructions.set(call, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                        "fill", "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;III)V",
                        false));
                    fills++;
                }
            }
        }
        // Both counts must be exactly one; two lightning checks with one fill fail just as none
        // would.
        if (gates != 1 || fills != 1) {
            throw new IllegalStateException(
                "Cauldron weather hooks: gates=" + gates + ", fills=" + fills);
        }
        // Only the max values are recomputed; the frames from the input still match, because the
        // stack shape is unchanged.
        final ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
