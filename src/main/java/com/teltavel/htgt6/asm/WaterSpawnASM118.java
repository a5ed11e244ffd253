/*
 * Reroutes two checks in findChunksForSpawning to SpawnRules118. The comparison between a material
 * and a creature type's material becomes materialAllows, and the location test becomes
 * positionAllows. A method that already calls SpawnRules118 causes the input to be returned
 * unchanged. Each rewrite must happen exactly once across the class, or it throws.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class WaterSpawnASM118 {
    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, 0);
        int material = 0;
        int position = 0;
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SpawnRules118";
        for (MethodNode m : c.methods) {
            // Matched by name only; any descriptor is accepted.
            if (!(m.name.equals("findChunksForSpawning") || m.name.equals("func_77192_a"))) continue;
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(hook)) {
                    return bytes;
                }
            }
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (!(i instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) i;
                if (call.name.equals("getCreatureMaterial") || call.name.equals("func_75600_c")) {
                    AbstractInsnNode next = i.getNext();
                    while (next != null && next.getOpcode() < 0) next = next.getNext();
                    if (next == null || (next.getOpcode() != Opcodes.IF_ACMPEQ
                            && next.getOpcode() != Opcodes.IF_ACMPNE)) {
                        throw new IllegalStateException("Spawn material comparison changed");
                    }
                    // The reference compare becomes a boolean test with the same sense: IF_ACMPNE
                    // (jump when different) becomes IFEQ (jump when not allowed), and IF_ACMPEQ
                    // becomes IFNE. The static hook then takes the Material already below on the
                    // stack and the EnumCreatureType that was the call's receiver.
                    m.instructions.set(next, new JumpInsnNode(
                        next.getOpcode() == Opcodes.IF_ACMPNE
                            ? Opcodes.IFEQ : Opcodes.IFNE, ((JumpInsnNode) next).label));
                    m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, hook,
                        "materialAllows",
                        "(Lnet/minecraft/block/material/Material;"
                            + "Lnet/minecraft/entity/EnumCreatureType;)Z", false));
                    material++;
                } else if (call.name.equals("canCreatureTypeSpawnAtLocation")
                        || call.name.equals("func_77190_a")) {
                    // The hook is given the call's own descriptor, so it consumes the same
                    // argument list from the stack.
                    m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, hook,
                        "positionAllows", call.desc, false));
                    position++;
                }
            }
        }
        if (material != 1 || position != 1) {
            throw new IllegalStateException("Water spawn hooks " + material + "/" + position);
        }
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        c.accept(out);
        return out.toByteArray();
    }

    private WaterSpawnASM118() {}
}
