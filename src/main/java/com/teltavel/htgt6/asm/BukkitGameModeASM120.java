/*
 * Redirects the single Integer.parseInt(String) call in the class's "execute" methods to a static
 * parseMode method on a compat class. The input is returned as it is if any call to that class is
 * already there. The transform throws unless exactly one call was redirected.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class BukkitGameModeASM120 {

    public static byte[] transform(byte[] input) {
        ClassNode cn = new ClassNode();
        new ClassReader(input).accept(cn, 0);
        int count = 0;
        for (MethodNode mn : cn.methods) {
            if (!"execute".equals(mn.name)) continue;
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode mi = (MethodInsnNode) insn;
                // Any call whose owner is the compat class counts as already patched, whatever the
                // method name.
                if ("com/teltavel/htgt6/common/compat/BukkitSpectator120".equals(mi.owner)) return input;
                if ("java/lang/Integer".equals(mi.owner) && "parseInt".equals(mi.name)
                    && "(Ljava/lang/String;)I".equals(mi.desc)) {
                    mi.owner = "com/teltavel/htgt6/common/compat/BukkitSpectator120";
                    mi.name = "parseMode";
                    count++;
                }
            }
        }
        if (count != 1) {
            throw new IllegalStateException("Bukkit gamemode parser count " + count);
        }
        // Flags 0 compute nothing. The stack use is the same as before, so the max values and
        // frames from the input still hold.
        ClassWriter cw = new ClassWriter(0);
        cn.accept(cw);
        return cw.toByteArray();
    }
}
