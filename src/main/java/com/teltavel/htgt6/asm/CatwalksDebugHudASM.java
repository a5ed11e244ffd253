package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * The Catwalks client proxy writes its own lines into the debug overlay. Every instance handler
 * there that takes the overlay text event first asks CatwalksDebugHud.hide and returns at once
 * when it says so.
 */
public final class CatwalksDebugHudASM {
    private static final String HOOK = "com/teltavel/htgt6/common/compat/CatwalksDebugHud";
    private static final String EVENT = "(Lnet/minecraftforge/client/event/RenderGameOverlayEvent$Text;)V";

    private CatwalksDebugHudASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int count = 0;
        for (MethodNode method : node.methods) {
            if ((method.access & ACC_STATIC) != 0 || !method.desc.equals(EVENT)) continue;
            InsnList condition = new InsnList();
            condition.add(new VarInsnNode(ALOAD, 1));
            condition.add(new MethodInsnNode(INVOKESTATIC, HOOK, "hide",
                    Type.getMethodDescriptor(Type.BOOLEAN_TYPE, Type.getArgumentTypes(EVENT)[0]), false));
            InsnList exit = new InsnList();
            exit.add(PatchSupport.insn(RETURN));
            PatchSupport.returnIfTrue(method, condition, exit);
            count++;
        }
        if (count == 0) throw new IllegalStateException("Catwalks debug overlay handlers=0");
        return PatchSupport.write(node);
    }
}
