/*
 * Prepends NEI's minimum-damage selector so that its ItemStack array parameter is first passed
 * through NEIIngredientGuard120.registered and replaced by the result. If the filtered array is
 * empty, the method returns null; otherwise the original body runs on the filtered array. A class
 * already holding the hook is returned unchanged.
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

public final class NEIIngredientASM120 {
    private static final String HOOK = "com/teltavel/htgt6/client/nei/NEIIngredientGuard120";

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0);
        int count = 0;
        for(MethodNode method : node.methods) if(method.name.equals("getItemStackWithMinimumDamage")
                && method.desc.equals("([Lnet/minecraft/item/ItemStack;)"
                + "Lnet/minecraft/item/ItemStack;")) {
            for(AbstractInsnNode insn : method.instructions.toArray()) if(insn instanceof MethodInsnNode
                    && ((MethodInsnNode)insn).owner.equals(HOOK)) return bytes;
            InsnList entry = new InsnList(); LabelNode populated = new LabelNode();
            // Local slot 0 is used as the array parameter; the filtered array overwrites it, so
            // the original body only sees the kept stacks.
            entry.add(new VarInsnNode(Opcodes.ALOAD, 0));
            entry.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "registered",
                "([Lnet/minecraft/item/ItemStack;)[Lnet/minecraft/item/ItemStack;", false));
            entry.add(new VarInsnNode(Opcodes.ASTORE, 0));
            entry.add(new VarInsnNode(Opcodes.ALOAD, 0));
            entry.add(new InsnNode(Opcodes.ARRAYLENGTH));
            entry.add(new JumpInsnNode(Opcodes.IFNE, populated));
            entry.add(new InsnNode(Opcodes.ACONST_NULL));
            entry.add(new InsnNode(Opcodes.ARETURN));
            // The frame is needed because COMPUTE_MAXS does not compute stack map frames. Since
            // slot 0 keeps its array type, the jump target has the same locals as method entry.
            entry.add(populated); entry.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            method.instructions.insert(entry); count++;
        }
        // Zero or several matching methods both throw.
        if(count != 1) throw new IllegalStateException("NEI ingredient selector hook count: " + count);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); node.accept(writer);
        return writer.toByteArray();
    }

    private NEIIngredientASM120() {}
}
