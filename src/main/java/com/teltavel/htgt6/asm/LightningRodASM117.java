/*
 * Patches bytecode in one of two modes chosen by updateClass. In update mode it calls the hook's
 * tick at the start of the update method and finish before each of its RETURNs. In the same mode,
 * World setBlock calls and onStruckByLightning calls in any method of the class are replaced by
 * hook calls that also receive this. In the other mode, each `new EntityLightningBolt(world, x, y,
 * z)` becomes a call to the static factory natural. Exactly one counted site (a tick insertion or
 * a replaced construction) must be found, or the method throws.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class LightningRodASM117 {
    private static final String HOOK =
        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/Lightning117";

    public static byte[] transform(byte[] bytes, boolean updateClass) {
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, 0);
        // Already patched if any call to the hook exists.
        for (MethodNode m : c.methods) for (AbstractInsnNode i : m.instructions.toArray())
            if (i instanceof MethodInsnNode && ((MethodInsnNode)i).owner.equals(HOOK)) return bytes;

        int expected = 0;
        for (MethodNode m : c.methods) {
            // tick runs first with the bolt itself as its argument; continue keeps this method out
            // of the construction search below.
            if (updateClass && (m.name.equals("onUpdate") || m.name.equals("func_70071_h_")) && m.desc.equals("()V")) {
                InsnList it = new InsnList();
                it.add(new VarInsnNode(ALOAD, 0));
                it.add(new MethodInsnNode(INVOKESTATIC, HOOK, "tick",
                    "(Lnet/minecraft/entity/effect/EntityLightningBolt;)V", false));
                m.instructions.insert(it); expected++; continue;
            }
            // In update mode the construction search is skipped for every method.
            if (updateClass) continue;

            // Replace "new EntityLightningBolt(world, x, y, z)" with a static factory call.
            for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode) {
                MethodInsnNode mi = (MethodInsnNode) i;
                if (!mi.owner.equals("net/minecraft/entity/effect/EntityLightningBolt")
                    || !mi.name.equals("<init>")
                    || !mi.desc.equals("(Lnet/minecraft/world/World;DDD)V")) continue;

                // Walks back from the constructor call to the nearest NEW of the same type, which
                // must be followed directly by DUP, or the method throws.
                AbstractInsnNode newer = mi.getPrevious();
                while (newer != null && (!(newer instanceof TypeInsnNode)
                    || newer.getOpcode() != NEW
                    || !((TypeInsnNode) newer).desc.equals(mi.owner))) newer = newer.getPrevious();
                if (newer == null || newer.getNext().getOpcode() != DUP)
                    throw new IllegalStateException("Natural lightning allocation shape changed");
                // Before the patch the stack is [bolt, bolt, world, x, y, z] and the constructor
                // leaves [bolt]. Once NEW and DUP are removed it is [world, x, y, z], and natural
                // returns [bolt], so code that follows sees the same stack.
                m.instructions.remove(newer.getNext());
                m.instructions.remove(newer);
                m.instructions.set(mi, new MethodInsnNode(INVOKESTATIC, HOOK, "natural",
                    "(Lnet/minecraft/world/World;DDD)Lnet/minecraft/entity/effect/EntityLightningBolt;", false));
                expected++;
            }
        }

        // Second pass, in update mode only; it goes through every method, but finish is only added
        // in the update method.
        if (updateClass) for (MethodNode m : c.methods) for (AbstractInsnNode i : m.instructions.toArray()) {
            // finish goes before every plain RETURN, so it runs on each normal exit after the tick
            // at entry.
            if ((m.name.equals("onUpdate") || m.name.equals("func_70071_h_")) && i.getOpcode() == RETURN) {
                InsnList r = new InsnList();
                r.add(new VarInsnNode(ALOAD, 0));
                r.add(new MethodInsnNode(INVOKESTATIC, HOOK, "finish",
                    "(Lnet/minecraft/entity/effect/EntityLightningBolt;)V", false));
                m.instructions.insertBefore(i, r);
            }
            if (!(i instanceof MethodInsnNode)) continue;
            MethodInsnNode mi = (MethodInsnNode) i;
            if (mi.owner.equals("net/minecraft/world/World")
                && (mi.name.equals("setBlock") || mi.name.equals("func_147449_b"))
                && mi.desc.equals("(IIILnet/minecraft/block/Block;)Z")) {
                // The stack is [world, x, y, z, block]. Pushing this lets the static setFireBlock
                // take the same values plus the bolt and return the same boolean.
                m.instructions.insertBefore(i, new VarInsnNode(ALOAD, 0));
                m.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "setFireBlock",
                    "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;"
                    + "Lnet/minecraft/entity/effect/EntityLightningBolt;)Z", false));
            }
            // Matched by name and descriptor with no owner check; the receiver becomes the Entity
            // parameter and the bolt stays as the second argument.
            if ((mi.name.equals("onStruckByLightning") || mi.name.equals("func_70077_a"))
                && mi.desc.equals("(Lnet/minecraft/entity/effect/EntityLightningBolt;)V")) {
                m.instructions.set(i, new MethodInsnNode(INVOKESTATIC, HOOK, "hit",
                    "(Lnet/minecraft/entity/Entity;Lnet/minecraft/entity/effect/EntityLightningBolt;)V", false));
            }
        }
        // The count covers tick insertions in update mode and replaced constructions otherwise;
        // the message gives the count and the mode.
        if (expected != 1) throw new IllegalStateException("Lightning hooks=" + expected + " bolt=" + updateClass);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        c.accept(out); return out.toByteArray();
    }
    private LightningRodASM117() {}
}
