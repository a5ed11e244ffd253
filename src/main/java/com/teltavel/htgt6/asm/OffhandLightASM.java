/*
 * Adds offhand-item light to two dynamic-light implementations. transformOptifine follows the
 * single Math.max call in getLightLevel with another max against the light of the stack from the
 * compat's optifineStack. It throws unless exactly one such call is found. transform passes each
 * return value of getLuminanceFromEntity through a generated helper that compares it with the
 * offhand stack's luminance. Both methods detect a class they have already patched and return the
 * bytes unchanged: transformOptifine by a call to the compat class, transform by the helper's
 * name.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Adds offhand item luminance to the Angelica and legacy-OptiFine dynamic-light paths. */
final class OffhandLightASM {
    private static final String ENTITY = "Lnet/minecraft/entity/Entity;";
    private static final String STACK = "Lnet/minecraft/item/ItemStack;";
    private static final String COMPAT =
        "com/teltavel/htgt6/minecraft1202/Module/Client/Combat/OffhandLightCompat";

    static byte[] transformOptifine(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int edits = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("getLightLevel")
                || !method.desc.equals("(" + ENTITY + ")I") && !method.desc.equals("(Lsa;)I")) continue;
            // Obfuscated environments use the notch names for Entity and ItemStack.
            String stackType = method.desc.equals("(Lsa;)I") ? "add" : STACK.substring(1, STACK.length() - 1);
            // Any call to the compat class means the class already carries the patch.
            for (AbstractInsnNode insn : method.instructions.toArray())
                if (insn instanceof MethodInsnNode
                    && ((MethodInsnNode)insn).owner.equals(COMPAT)) return bytes;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode max = (MethodInsnNode)insn;
                if (!max.owner.equals("java/lang/Math") || !max.name.equals("max")
                    || !max.desc.equals("(II)I")) continue;
                // After the original max, its int is on the stack; the inserted code pushes the
                // offhand stack's light and calls max again, so the larger value is left. For
                // example, 8 and 15 give 15.
                InsnList helper = new InsnList();
                helper.add(new VarInsnNode(ALOAD, 0));
                // optifineStack takes and returns Object, so the CHECKCAST is needed before the
                // typed getLightLevel overload can be called.
                helper.add(new MethodInsnNode(INVOKESTATIC, COMPAT, "optifineStack",
                    "(Ljava/lang/Object;)Ljava/lang/Object;", false));
                helper.add(new TypeInsnNode(CHECKCAST, stackType));
                helper.add(new MethodInsnNode(
                    INVOKESTATIC, node.name, "getLightLevel", "(L" + stackType + ";)I", false));
                helper.add(new MethodInsnNode(INVOKESTATIC, "java/lang/Math", "max", "(II)I", false));
                // insert places the new code directly after the max call and leaves everything
                // before it untouched.
                method.instructions.insert(max, helper);
                edits++;
            }
        }
        // Zero or several matches across the matched methods throw, so a method of unexpected
        // shape is never patched.
        if (edits != 1) throw new IllegalStateException("OptiFine equipment luminance matcher=" + edits);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        // The generated helper's name also serves as the already-patched marker.
        for (MethodNode method : node.methods)
            if (method.name.equals("htgt6$offhandLight")) return bytes;
        int edits = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("getLuminanceFromEntity") || !method.desc.equals("(" + ENTITY + ")I"))
                continue;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // Before each IRETURN the returned int is already on the stack; ALOAD 0 pushes the
                // Entity argument, and the helper's (int, Entity) result replaces the int.
                if (insn.getOpcode() != IRETURN) continue;
                InsnList prefix = new InsnList();
                prefix.add(new VarInsnNode(ALOAD, 0));
                prefix.add(new MethodInsnNode(INVOKESTATIC, node.name, "htgt6$offhandLight",
                    "(I" + ENTITY + ")I", false));
                method.instructions.insertBefore(insn, prefix);
                edits++;
            }
        }
        // Zero matches throw, so a changed target method is reported instead of being skipped
        // silently.
        if (edits == 0) throw new IllegalStateException("Angelica entity luminance method not found");

        // Returns the larger of the original luminance and the offhand stack's luminance.
        MethodNode helper = new MethodNode(ACC_PRIVATE | ACC_STATIC, "htgt6$offhandLight",
            "(I" + ENTITY + ")I", null, null);
        // In the helper, slot 0 is the original luminance and slot 1 the entity; slot 2 is used
        // for the offhand stack, which COMPUTE_MAXS counts into max locals.
        LabelNode itemLuminance = new LabelNode();
        InsnList body = helper.instructions;
        body.add(new VarInsnNode(ALOAD, 1));
        body.add(new MethodInsnNode(INVOKESTATIC, COMPAT, "stack",
            "(" + ENTITY + ")" + STACK, false));
        body.add(new VarInsnNode(ASTORE, 2));
        body.add(new VarInsnNode(ALOAD, 2));
        // A null stack returns the original luminance unchanged.
        body.add(new JumpInsnNode(IFNONNULL, itemLuminance));
        body.add(new VarInsnNode(ILOAD, 0));
        body.add(new InsnNode(IRETURN));
        body.add(itemLuminance);
        // F_APPEND adds the ItemStack in slot 2 to the entry frame; the operand stack is empty at
        // this label.
        body.add(new FrameNode(F_APPEND, 1, new Object[] {STACK.substring(1, STACK.length() - 1)}, 0, null));
        body.add(new VarInsnNode(ILOAD, 0));
        body.add(new VarInsnNode(ALOAD, 2));
        body.add(new VarInsnNode(ALOAD, 1));
        body.add(new MethodInsnNode(INVOKESTATIC, COMPAT, "underwater",
            "(" + ENTITY + ")Z", false));
        // The stack holds luminance, stack and the underwater flag; getLuminanceFromItemStack
        // turns the last two into an int, and max keeps the larger value. For example, 0 and 14
        // give 14.
        body.add(new MethodInsnNode(INVOKESTATIC, node.name, "getLuminanceFromItemStack",
            "(" + STACK + "Z)I", false));
        body.add(new MethodInsnNode(INVOKESTATIC, "java/lang/Math", "max", "(II)I", false));
        body.add(new InsnNode(IRETURN));
        node.methods.add(helper);

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
