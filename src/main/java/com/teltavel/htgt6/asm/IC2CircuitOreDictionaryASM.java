package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Reports every ore dictionary registration to IC2CircuitOreDictionary.registered after Forge's
 * registerOreImpl has stored it, so IC2 circuits can be given their extra names.
 */
public final class IC2CircuitOreDictionaryASM {
    private static final String HOOK = "com/teltavel/htgt6/common/compat/IC2CircuitOreDictionary";

    private IC2CircuitOreDictionaryASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("registerOreImpl") || !method.desc.equals("(Ljava/lang/String;Lnet/minecraft/item/ItemStack;)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            // Static method: slot 0 is the name, slot 1 the stack.
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "registered", "(Ljava/lang/String;Lnet/minecraft/item/ItemStack;)V", false));
            count += PatchSupport.beforeReturns(method, RETURN, hook);
        }
        if (count == 0) throw new IllegalStateException("Ore dictionary registration exits=0");
        return PatchSupport.write(node);
    }
}
