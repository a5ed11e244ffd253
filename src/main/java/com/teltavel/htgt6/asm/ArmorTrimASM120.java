/*
 * Routes each string that getArmorTexture returns through texture, together with the armor stack,
 * slot and type. A method that already calls the hook leaves the class unchanged, and the class is
 * rejected if no ARETURN was patched.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Passes the texture that ForgeHooksClient.getArmorTexture returns through ArmorTrimTexture120,
 * together with the armor stack, slot and type.
 */
public final class ArmorTrimASM120 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Client/Modern/ArmorTrimTexture120";

    private ArmorTrimASM120() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("getArmorTexture") || !method.desc.equals(
                    "(Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;Ljava/lang/String;ILjava/lang/String;)Ljava/lang/String;")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            // Static method: slot 1 is the armor stack, 3 the slot and 4 the type.
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new VarInsnNode(ILOAD, 3));
            hook.add(new VarInsnNode(ALOAD, 4));
            // The original texture is still on the stack beneath the three pushed values, so it
            // becomes the first String argument, and the String the hook returns is what ARETURN
            // then returns.
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "texture",
                    "(Ljava/lang/String;Lnet/minecraft/item/ItemStack;ILjava/lang/String;)Ljava/lang/String;", false));
            // count adds up what PatchSupport.beforeReturns reports, so any positive total passes
            // the check below.
            count += PatchSupport.beforeReturns(method, ARETURN, hook);
        }
        if (count == 0) throw new IllegalStateException("Forge armor texture returns=0");
        return PatchSupport.write(node);
    }
}
