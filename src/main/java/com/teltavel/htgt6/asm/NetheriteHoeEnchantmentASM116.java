/*
 * Lets an enchantment's canApply / func_92089_a(ItemStack)Z also accept stacks that
 * ItemNetheriteHoe116.allowsEnchantment approves. The matching method is scanned to count its
 * IRETURNs and existing hook calls. If it is already fully hooked it is skipped; if it is partly
 * hooked, or has no boolean return, transform throws. Otherwise every return ORs the hook's answer
 * into the original result. Exactly one matching method is required, and unchanged classes come
 * back as the original bytes.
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

public final class NetheriteHoeEnchantmentASM116 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Items/Modern/ItemNetheriteHoe116";
    private static final String DESC = "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/enchantment/Enchantment;)Z";

    public static byte[] transform(byte[] in) {
        ClassNode node = new ClassNode();
        new ClassReader(in).accept(node, ClassReader.SKIP_FRAMES);
        int methods = 0;
        boolean changed = false;
        for (MethodNode method : node.methods) {
            if (!((method.name.equals("canApply") || method.name.equals("func_92089_a"))
                    && method.desc.equals("(Lnet/minecraft/item/ItemStack;)Z"))) {
                continue;
            }
            methods++;
            // existing counts hook calls and returns counts IRETURNs; one hook per return marks a
            // completed patch, and any other nonzero count is an inconsistent state.
            int existing = 0;
            int returns = 0;
            for (AbstractInsnNode raw : method.instructions.toArray()) {
                if (raw.getOpcode() == Opcodes.IRETURN) {
                    returns++;
                }
                if (!(raw instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) raw;
                if (call.getOpcode() == Opcodes.INVOKESTATIC && call.owner.equals(HOOK)
                        && call.name.equals("allowsEnchantment") && call.desc.equals(DESC)) {
                    existing++;
                }
            }
            if (returns == 0) {
                throw new IllegalStateException("Enchantment applicability has no boolean return");
            }
            if (existing != 0) {
                if (existing != returns) {
                    throw new IllegalStateException("Partial netherite hoe applicability hooks");
                }
                continue;
            }
            for (AbstractInsnNode raw : method.instructions.toArray()) {
                if (raw.getOpcode() != Opcodes.IRETURN) {
                    continue;
                }
                InsnList code = new InsnList();
                // Slot 1 holds the ItemStack argument and slot 0 the receiver, so they are pushed
                // in the hook's order: stack, then enchantment.
                code.add(new VarInsnNode(Opcodes.ALOAD, 1));
                code.add(new VarInsnNode(Opcodes.ALOAD, 0));
                code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "allowsEnchantment",
                        DESC, false));
                // OR means the hook can only widen the result: original 0 with hook 1 gives 1,
                // while original 1 stays 1 whatever the hook returns.
                code.add(new InsnNode(Opcodes.IOR));
                method.instructions.insertBefore(raw, code);
            }
            changed = true;
        }
        // Runs after the loop, so a class whose single method was already hooked passes here and
        // then returns the input bytes.
        if (methods != 1) {
            throw new IllegalStateException("Enchantment applicability methods=" + methods);
        }
        if (!changed) {
            return in;
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private NetheriteHoeEnchantmentASM116() {
    }
}
