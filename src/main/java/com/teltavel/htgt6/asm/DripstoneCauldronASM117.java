/*
 * Rewrites a block class so that its tick method, with signature (World, int, int, int, Random),
 * passes those arguments to the static Dripstone117.cauldronTick before each plain return. A class
 * that already calls anything on the hook owner is returned unchanged, so running the transform
 * twice adds no second call. When no tick method exists, one is created that holds only a return.
 * It is named in SRG form if the class contains func_149727_a, and the hook is then inserted ahead
 * of that return.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

//Calls Dripstone117.cauldronTick at the end of the block's updateTick, adding the method if the class lacks it.
public final class DripstoneCauldronASM117 {
    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode(); new ClassReader(bytes).accept(c, 0);
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/Dripstone117";
        boolean srg = false;
        for (MethodNode m : c.methods) {
            if (m.name.equals("func_149727_a")) srg = true; // The class uses SRG method names
            for (AbstractInsnNode i : m.instructions.toArray())
                if (i instanceof MethodInsnNode mi && mi.owner.equals(hook)) return bytes;
        }
        // The hook shares the tick's descriptor, so its parameters map one-to-one onto slots 1 to
        // 5: World, x, y, z, Random.
        String desc = "(Lnet/minecraft/world/World;IIILjava/util/Random;)V";
        // If several methods match, the last one in class order is used.
        MethodNode tick = null; for (MethodNode m : c.methods) if ((m.name.equals("updateTick") || m.name.equals("func_149674_a")) && m.desc.equals(desc)) tick = m;
        if (tick == null) { tick = new MethodNode(Opcodes.ACC_PUBLIC, srg ? "func_149674_a" : "updateTick", desc, null, null); tick.instructions.add(new InsnNode(Opcodes.RETURN)); c.methods.add(tick); }
        // Pass the tick arguments to the hook before every return.
        for (AbstractInsnNode i : tick.instructions.toArray()) if (i.getOpcode() == Opcodes.RETURN) { InsnList call = new InsnList(); call.add(new VarInsnNode(Opcodes.ALOAD, 1)); for (int slot = 2; slot <= 4; slot++) call.add(new VarInsnNode(Opcodes.ILOAD, slot)); call.add(new VarInsnNode(Opcodes.ALOAD, 5)); call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook, "cauldronTick", desc, false)); tick.instructions.insertBefore(i, call); }
        // COMPUTE_MAXS recomputes the max stack and locals, since the inserted call pushes five
        // values.
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(w); return w.toByteArray();
    }
    private DripstoneCauldronASM117() {}
}
