package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * The maid animation controller builds one animation frame per entity and render pass. Each of
 * its methods that takes an entity and a float swing and returns an object (the frame) hands that
 * frame to NoaReactionFrames.apply before returning it.
 */
public final class NoaReactionASM {
    private static final String HOOK = "com/teltavel/htgt6/client/compat/NoaReactionFrames";

    private NoaReactionASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int count = 0;
        for (MethodNode method : node.methods) {
            Type result = Type.getReturnType(method.desc);
            if (result.getSort() != Type.OBJECT || method.name.startsWith("<")) continue;
            Type[] arguments = Type.getArgumentTypes(method.desc);
            int slot = (method.access & ACC_STATIC) != 0 ? 0 : 1;
            int entity = -1;
            int swing = -1;
            for (Type argument : arguments) {
                if (entity < 0 && argument.getSort() == Type.OBJECT && (argument.getInternalName().startsWith("net/minecraft/entity/")
                        || argument.getInternalName().startsWith("com/github/tartaricacid/touhoulittlemaid/entity/"))) entity = slot;
                if (swing < 0 && argument.getSort() == Type.FLOAT) swing = slot;
                slot += argument.getSize();
            }
            if (entity < 0 || swing < 0) continue;
            // The returned frame is duplicated, so one copy goes to the hook and one is returned.
            InsnList hook = new InsnList();
            hook.add(new InsnNode(DUP));
            hook.add(new VarInsnNode(ALOAD, entity));
            hook.add(new VarInsnNode(FLOAD, swing));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "apply", "(Ljava/lang/Object;Lnet/minecraft/entity/Entity;F)V", false));
            count += PatchSupport.beforeReturns(method, ARETURN, hook);
        }
        if (count == 0) throw new IllegalStateException("Maid animation frame builders=0");
        return PatchSupport.write(node);
    }
}
