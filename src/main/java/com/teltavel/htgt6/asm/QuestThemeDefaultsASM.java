/*
 * Appends a QuestThemeDefaults.apply call to BetterQuesting's settings setup. The class name picks
 * the target. For a class ending in /BQ_Settings it is the static initializer; for any other class
 * it is initConfigs, with descriptor () void in both cases. The call goes before every plain
 * RETURN, so apply runs on each normal exit. A class that already calls the hook anywhere is
 * returned unchanged.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Calls QuestThemeDefaults.apply after BetterQuesting has set its settings: at the end of the
 * static initializer of BQ_Settings and at the end of ConfigHandler.initConfigs.
 */
public final class QuestThemeDefaultsASM {
    private static final String HOOK = "com/teltavel/htgt6/common/compat/QuestThemeDefaults";

    private QuestThemeDefaultsASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        // Every class not ending in /BQ_Settings is searched for initConfigs, so the caller
        // decides which classes reach this method.
        boolean settings = node.name.endsWith("/BQ_Settings");
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!(settings ? method.name.equals("<clinit>") : method.name.equals("initConfigs")) || !method.desc.equals("()V")) continue;
            InsnList hook = new InsnList();
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "apply", "()V", false));
            // Only RETURN opcodes get the call; an exit by thrown exception leaves the method
            // without running apply.
            count += PatchSupport.beforeReturns(method, RETURN, hook);
        }
        // The class name is in the message so the failing one of the two targets can be told
        // apart.
        if (count == 0) throw new IllegalStateException("Quest settings exits=0 in " + node.name);
        return PatchSupport.write(node);
    }
}
