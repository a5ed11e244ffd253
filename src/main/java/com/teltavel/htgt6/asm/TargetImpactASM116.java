/*
 * Rewrites a projectile class's update method so that each resolved impact is first reported to
 * the TargetImpact116 hook, with the projectile entity and its MovingObjectPosition as arguments.
 * transform finds the single onUpdate method. It leaves a method alone when exactly one hook call
 * is already present. Otherwise it splices the call in at the first read of entityHit for arrows
 * and fish hooks, or before the first instance onImpact call for other classes. For EntityArrow it
 * then calls retainArrowEmbedding, which learns two field names and passes the ground metadata
 * read through embeddingMetadata. Any mismatch throws IllegalStateException instead of yielding
 * partly patched bytes.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class TargetImpactASM116 {
    /**
     * Internal (slash-separated) name of the class that owns both onImpact and embeddingMetadata.
     */
    private static final String HOOK =
        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/TargetImpact116";
    private static final String HIT =
        "net/minecraft/util/MovingObjectPosition";
    /**
     * Hook signature: the entity comes first and the hit object second, which fixes the stack
     * order each patch must build.
     */
    private static final String DESC =
        "(Lnet/minecraft/entity/Entity;Lnet/minecraft/util/MovingObjectPosition;)V";

    /**
     * Returns the input array itself when the only update method already has its hook, and freshly
     * written bytes otherwise; throws unless exactly one onUpdate()V method exists.
     */
    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int handlers = 0;
        boolean transformed = false;
        // Arrows and fish hooks are anchored at the entityHit field read; every other class is
        // anchored at its own impact method call.
        boolean handlerClass =
            node.name.equals("net/minecraft/entity/projectile/EntityArrow")
                || node.name.equals("net/minecraft/entity/projectile/EntityFishHook");

        for (MethodNode method : node.methods) {
            if (!isUpdate(method) || !method.desc.equals("()V")) continue;
            handlers++;
            int hooks = 0;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) insn;
                if (call.owner.equals(HOOK) && call.name.equals("onImpact") && call.desc.equals(DESC)) {
                    hooks++;
                }
            }
            // One existing hook means the class was already transformed; the arrow must then also
            // carry exactly one embeddingMetadata call and other classes none, so a half-applied
            // arrow patch is rejected.
            if (hooks == 1) {
                int embedding = 0;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (!(insn instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) insn;
                    if (call.owner.equals(HOOK) && call.name.equals("embeddingMetadata")) embedding++;
                }
                if (embedding != (node.name.endsWith("/EntityArrow") ? 1 : 0)) {
                    throw new IllegalStateException("Incomplete target embedding hooks: " + node.name);
                }
                continue;
            }
            // This transformer adds one call per method, so more than one is treated as an error.
            if (hooks != 0) throw new IllegalStateException("Duplicate target impact hooks: " + node.name);

            boolean patched = false;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // At the GETFIELD the hit object is on top of the stack: DUP gives hit, hit; ALOAD
                // 0 and SWAP give hit, this, hit; the hook consumes this and hit, leaving the
                // first copy for the field read.
                if (handlerClass && insn instanceof FieldInsnNode) {
                    FieldInsnNode field = (FieldInsnNode) insn;
                    if (field.getOpcode() == Opcodes.GETFIELD && field.owner.equals(HIT)
                        && (field.name.equals("entityHit") || field.name.equals("field_72308_g"))) {
                        InsnList patch = new InsnList();
                        patch.add(new InsnNode(Opcodes.DUP));
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        patch.add(new InsnNode(Opcodes.SWAP));
                        patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "onImpact", DESC, false));
                        method.instructions.insertBefore(insn, patch);
                        patched = true;
                        // Only the first matching read is hooked.
                        break;
                    }
                } else if (!handlerClass && insn instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) insn;
                    if ((call.name.equals("onImpact") || call.name.equals("func_70184_a")
                            || call.name.equals("func_70227_a"))
                            && call.desc.equals("(Lnet/minecraft/util/MovingObjectPosition;)V")
                            && call.getOpcode() != Opcodes.INVOKESTATIC) {
                        // The non-static check skips calls that already go through a static
                        // method. At a matching call the stack holds receiver, hit, and DUP2
                        // copies both so the hook consumes the copies and the impact call still
                        // runs with its own pair.
                        InsnList patch = new InsnList();
                        patch.add(new InsnNode(Opcodes.DUP2));
                        patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "onImpact", DESC, false));
                        method.instructions.insertBefore(insn, patch);
                        patched = true;
                        break;
                    }
                }
            }
            // A class whose update method has neither anchor fails here rather than loading
            // without the hook.
            if (!patched) throw new IllegalStateException("Target resolved-impact anchor absent: " + node.name);
            if (node.name.equals("net/minecraft/entity/projectile/EntityArrow")) {
                retainArrowEmbedding(node, method);
            }
            transformed = true;
        }
        if (handlers != 1) throw new IllegalStateException("Target onUpdate methods=" + handlers + " for " + node.name);
        // Reached only when the update method already had its hook; the input is returned as is.
        if (!transformed) return bytes;
        // COMPUTE_MAXS raises the max stack for the extra DUP, DUP2 and pushed values; frames are
        // not rebuilt, which holds because every inserted sequence is straight-line and leaves the
        // stack as it found it.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static boolean isUpdate(MethodNode method) {
        return method.name.equals("onUpdate") || method.name.equals("func_70071_h_");
    }
    /**
     * Needs exactly one field of type Block and an int field whose name is learned from
     * writeEntityToNBT; then feeds both into the first metadata read in update.
     */
    private static void retainArrowEmbedding(ClassNode node, MethodNode update) {
        String inData = null;
        String inBlock = null;
        for (FieldNode field : node.fields) {
            if (field.desc.equals("Lnet/minecraft/block/Block;")) {
                // A second Block field would make the choice ambiguous, so it throws rather than
                // pick one.
                if (inBlock != null) throw new IllegalStateException("Ambiguous arrow block field");
                inBlock = field.name;
            }
        }
        for (MethodNode method : node.methods) {
            if (!(method.name.equals("writeEntityToNBT") || method.name.equals("func_70014_b"))
                    || !method.desc.equals("(Lnet/minecraft/nbt/NBTTagCompound;)V")) continue;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // After each "inData" key constant, the first int field of this class read before
                // the next method call is taken; that call ends the search. If the key appears
                // more than once, the last match wins.
                if (insn instanceof LdcInsnNode && "inData".equals(((LdcInsnNode) insn).cst)) {
                    for (AbstractInsnNode next = insn.getNext(); next != null; next = next.getNext()) {
                        if (next instanceof FieldInsnNode) {
                            FieldInsnNode field = (FieldInsnNode) next;
                            if (field.owner.equals(node.name) && field.desc.equals("I")) {
                                inData = field.name;
                                break;
                            }
                        } else if (next instanceof MethodInsnNode) {
                            break;
                        }
                    }
                }
            }
        }
        if (inData == null || inBlock == null) {
            throw new IllegalStateException("Arrow NBT embedding contract not found");
        }
        for (AbstractInsnNode insn : update.instructions.toArray()) {
            if (!(insn instanceof MethodInsnNode)) continue;
            MethodInsnNode call = (MethodInsnNode) insn;
            if (call.owner.equals("net/minecraft/world/World")
                    && (call.name.equals("getBlockMetadata") || call.name.equals("func_72805_g"))
                    && call.desc.equals("(III)I")) {
                InsnList patch = new InsnList();
                patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                patch.add(new FieldInsnNode(Opcodes.GETFIELD, node.name, inData, "I"));
                patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                patch.add(new FieldInsnNode(Opcodes.GETFIELD, node.name, inBlock,
                    "Lnet/minecraft/block/Block;"));
                patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "embeddingMetadata",
                    "(IILnet/minecraft/block/Block;)I", false));
                // insert places the patch after the call, because the hook consumes the call's
                // result.
                update.instructions.insert(insn, patch);
                return;
            }
        }
        throw new IllegalStateException("Arrow ground metadata anchor not found");
    }

    private TargetImpactASM116() {}
}
