package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Lets NoaBowRenderer.renderArrow draw arrows shot by Noa; RenderArrow.doRender returns at once
 * when it did.
 */
public final class NoaArrowASM {
    private static final String HOOK = "com/teltavel/htgt6/client/compat/NoaBowRenderer";

    private NoaArrowASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "doRender", "func_76986_a", "(Lnet/minecraft/entity/projectile/EntityArrow;DDDFF)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            // Slot 1 is the arrow, the doubles take slots 2, 4 and 6, the floats 8 and 9.
            InsnList condition = new InsnList();
            condition.add(new VarInsnNode(ALOAD, 1));
            condition.add(new VarInsnNode(DLOAD, 2));
            condition.add(new VarInsnNode(DLOAD, 4));
            condition.add(new VarInsnNode(DLOAD, 6));
            condition.add(new VarInsnNode(FLOAD, 8));
            condition.add(new VarInsnNode(FLOAD, 9));
            condition.add(new MethodInsnNode(INVOKESTATIC, HOOK, "renderArrow",
                    "(Lnet/minecraft/entity/projectile/EntityArrow;DDDFF)Z", false));
            InsnList exit = new InsnList();
            exit.add(PatchSupport.insn(RETURN));
            PatchSupport.returnIfTrue(method, condition, exit);
            count++;
        }
        if (count != 1) throw new IllegalStateException("Arrow render methods=" + count);
        return PatchSupport.write(node);
    }
}
