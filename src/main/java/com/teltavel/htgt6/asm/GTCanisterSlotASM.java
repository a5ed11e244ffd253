/*
 * Injects a guard at the top of the container's slotClick, matched under its plain or SRG name and
 * exact descriptor. The guard asks GTCanisterSlots.click about the click before any of the method
 * body runs. The first matching method is patched and the class is returned at once; if none
 * matches, the transform throws.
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

/* Lets GTCanisterSlots.click cancel a slotClick, which then returns null. */
public final class GTCanisterSlotASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/common/item/htgt6/govnoebanoe/GTCanisterSlots";

    public static byte[] transform(byte[] bytes) {
        ClassNode classNode = new ClassNode();
        new ClassReader(bytes).accept(classNode, 0);
        for (MethodNode method : classNode.methods) {
            if (!(method.name.equals("slotClick") || method.name.equals("func_75144_a"))
                    || !method.desc.equals("(IIILnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;")) {
                continue;
            }
            // If the method already calls the hook, the bytes are returned unchanged, so the guard
            // is never injected twice.
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(HOOK)) return bytes;
            }
            // The guard passes this, the three int parameters and the player. A false result jumps
            // to allowed and the method body runs as before.
            InsnList inject = new InsnList();
            LabelNode allowed = new LabelNode();
            inject.add(new VarInsnNode(ALOAD, 0));
            inject.add(new VarInsnNode(ILOAD, 1));
            inject.add(new VarInsnNode(ILOAD, 2));
            inject.add(new VarInsnNode(ILOAD, 3));
            inject.add(new VarInsnNode(ALOAD, 4));
            inject.add(new MethodInsnNode(INVOKESTATIC, HOOK, "click",
                    "(Lnet/minecraft/inventory/Container;IIILnet/minecraft/entity/player/EntityPlayer;)Z", false));
            inject.add(new JumpInsnNode(IFEQ, allowed));
            inject.add(new InsnNode(ACONST_NULL));
            inject.add(new InsnNode(ARETURN));
            inject.add(allowed);
            // At the jump target, an F_SAME frame records unchanged locals and an empty stack for
            // the verifier. COMPUTE_MAXS does not build frames, so this one is added by hand.
            inject.add(new FrameNode(F_SAME, 0, null, 0, null));
            // Inserting at the head of the list places the guard ahead of every existing
            // instruction.
            method.instructions.insert(inject);
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            classNode.accept(writer);
            return writer.toByteArray();
        }
        throw new IllegalStateException("GT ContainerCommon slotClick not found");
    }
}
