/*
 * Reroutes entity damage inside the explosion method through a static hook that also receives the
 * explosion. In doExplosionA or its alternate name with descriptor ()V, each virtual call to
 * Entity.attackEntityFrom(DamageSource, float) becomes a static call to damage. A method that
 * already calls the hook makes the input bytes come back unchanged. Across the class exactly one
 * call must be replaced, or an IllegalStateException reports the count.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class AnchorExplosionASM116 {
    private static final String H = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/AnchorExplosion116";

    public static byte[] transform(byte[] source) {
        ClassNode owner = new ClassNode();
        new ClassReader(source).accept(owner, 0);
        int count = 0;
        for (MethodNode method : owner.methods) {
            if (!(method.name.equals("doExplosionA") || method.name.equals("func_77278_a"))
                    || !method.desc.equals("()V")) {
                continue;
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // Already hooked, so the input is returned instead of adding a second redirect.
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(H)) return source;
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode mi = (MethodInsnNode) insn;
                // Owner, either name and the exact descriptor must all match, so calls declared on
                // subclasses are left as they are.
                if (mi.owner.equals("net/minecraft/entity/Entity")
                        && (mi.name.equals("attackEntityFrom") || mi.name.equals("func_70097_a"))
                        && mi.desc.equals("(Lnet/minecraft/util/DamageSource;F)Z")) {
                    // At the call the stack holds entity, damage source and amount; pushing slot
                    // 0, the explosion receiver, adds a fourth operand, so the static replacement
                    // takes the entity as its first argument and returns the same boolean.
                    method.instructions.insertBefore(mi, new VarInsnNode(Opcodes.ALOAD, 0));
                    method.instructions.set(mi,
                            new MethodInsnNode(Opcodes.INVOKESTATIC, H, "damage",
                                    "(Lnet/minecraft/entity/Entity;Lnet/minecraft/util/DamageSource;FLnet/minecraft/world/Explosion;)Z",
                                    false));
                    count++;
                }
            }
        }
        // The count covers the whole class, so a second damage call site makes the rewrite fail
        // just as a missing one does.
        if (count != 1) throw new IllegalStateException("Anchor explosion damage sites=" + count);
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        owner.accept(w);
        return w.toByteArray();
    }

    private AnchorExplosionASM116() {}
}
