/*
 * Rewrites the renderHandItem method with this exact four-argument descriptor so that its first
 * instructions call the helper's static render with the same four arguments. When that call
 * answers true, the method returns at once. If the method already calls the helper, the input
 * bytes are returned untouched, which stops a second pass from stacking two prefixes. Otherwise
 * the class is written back with COMPUTE_MAXS, so the max stack covers the four pushed arguments.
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

/** Lets NoaScytheRenderer take over a maid's held-item rendering; the original code runs when it returns false. */
public final class NoaScytheASM implements Opcodes {
    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        // Flags 0 keep frames in their compressed form, which matches the F_SAME frame added
        // below.
        new ClassReader(bytes).accept(node, 0);
        String helper = "com/teltavel/htgt6/client/compat/NoaScytheRenderer";
        for (MethodNode method : node.methods) {
            if (!method.name.equals("renderHandItem") || !method.desc.equals("(Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;Lcom/github/tartaricacid/touhoulittlemaid/client/model/bedrock/LegacyBedrockModel;ZLnet/minecraft/item/ItemStack;)V")) continue;
            for (AbstractInsnNode insn : method.instructions.toArray())
                if (insn instanceof MethodInsnNode && ((MethodInsnNode)insn).owner.equals(helper))
                    return bytes;
            InsnList code = new InsnList();
            LabelNode normal = new LabelNode();
            // Slot 0 holds this, so slots 1 to 4 are the four parameters in order; the boolean
            // needs ILOAD rather than ALOAD.
            code.add(new VarInsnNode(ALOAD, 1));
            code.add(new VarInsnNode(ALOAD, 2));
            code.add(new VarInsnNode(ILOAD, 3));
            code.add(new VarInsnNode(ALOAD, 4));
            // The helper takes the model as Object, so its descriptor never names the model class.
            code.add(new MethodInsnNode(INVOKESTATIC, helper, "render",
                "(Lnet/minecraft/entity/Entity;Ljava/lang/Object;ZLnet/minecraft/item/ItemStack;)Z", false));
            // IFEQ jumps to the original body when render returns 0 (false); a true result falls
            // through to RETURN, which skips the whole original body.
            code.add(new JumpInsnNode(IFEQ, normal));
            code.add(new InsnNode(RETURN));
            code.add(normal);
            // The jump target needs a stack map frame; F_SAME says the locals equal those at
            // method entry and the operand stack is empty.
            code.add(new FrameNode(F_SAME, 0, null, 0, null));
            method.instructions.insert(code);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
