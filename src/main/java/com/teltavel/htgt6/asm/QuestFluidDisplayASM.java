/*
 * Passes each return value of getBaseStack through QuestFluidDisplay.display. The method is
 * matched by plain name and descriptor () ItemStack. The call goes before every ARETURN in it: it
 * pops the ItemStack about to be returned and pushes display's result, so the stack depth is
 * unchanged. A method already calling the hook returns the original bytes.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * The stack that a quest's BigItemStack hands out through getBaseStack is passed through
 * QuestFluidDisplay.display, which can show a fluid container as its fluid.
 */
public final class QuestFluidDisplayASM {
    private static final String HOOK = "com/teltavel/htgt6/common/compat/QuestFluidDisplay";

    private QuestFluidDisplayASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            // Only the plain name is matched here; there is no SRG alternative as in the other
            // patchers.
            if (!method.name.equals("getBaseStack") || !method.desc.equals("()Lnet/minecraft/item/ItemStack;")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "display", "(Lnet/minecraft/item/ItemStack;)Lnet/minecraft/item/ItemStack;", false));
            // beforeReturns counts the ARETURNs it found; a getter with two return paths adds 2 to
            // count.
            count += PatchSupport.beforeReturns(method, ARETURN, hook);
        }
        // Unlike the one-method patchers, any positive count passes; only finding no return at all
        // fails.
        if (count == 0) throw new IllegalStateException("Quest stack getters=0");
        return PatchSupport.write(node);
    }
}
