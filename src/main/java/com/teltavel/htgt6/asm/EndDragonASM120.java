/*
 * Patches the dragon's no-argument death-update method, onDeathUpdate or func_70609_aI, so that it
 * first calls EndFightManager120.deathTick(this). It returns at once when that yields true and
 * otherwise runs the untouched original body. A matching method that already references the hook
 * owner makes the input bytes come back unchanged. Exactly one method must be patched, otherwise
 * an IllegalStateException reports the count.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

//Skips the dragon's vanilla death update whenever EndFightManager120.deathTick returns true.
public final class EndDragonASM120 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/EndFightManager120";
    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, 0);
        int found = 0;
        for (MethodNode m : c.methods) if ((m.name.equals("onDeathUpdate") || m.name.equals("func_70609_aI")) && m.desc.equals("()V")) for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode mi && mi.owner.equals(HOOK)) return bytes;
        for (MethodNode m : c.methods) if ((m.name.equals("onDeathUpdate") || m.name.equals("func_70609_aI")) && m.desc.equals("()V")) {
            InsnList code = new InsnList(); LabelNode legacy = new LabelNode();
            code.add(new VarInsnNode(Opcodes.ALOAD, 0));
            code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "deathTick", "(Lnet/minecraft/entity/boss/EntityDragon;)Z", false));
            // IFEQ skips the early return when deathTick yields false. The writer computes only
            // maxima, not frames, so the F_SAME frame is what describes the jump target, whose
            // locals and stack match method entry.
            code.add(new JumpInsnNode(Opcodes.IFEQ, legacy)); code.add(new InsnNode(Opcodes.RETURN)); code.add(legacy); code.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            // Inserting without an anchor places the guard at the very start of the method.
            m.instructions.insert(code); found++;
        }
        if (found != 1) throw new IllegalStateException("Missing End dragon death hook: " + found);
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(w); return w.toByteArray();
    }
    private EndDragonASM120() {}
}
