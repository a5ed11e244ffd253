/*
 * Adds a guard to EntityOcelot.interact that calls the hook's interact with the ocelot and the
 * player. The condition list leaves a boolean, and PatchSupport.returnIfTrue pairs it with the
 * exit list, which pushes 1 and returns it. The class is rejected unless exactly one interact
 * method is patched.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Lets CatSpecies114 take over EntityOcelot.interact: when it handles the click (ocelots are no
 * longer tamed into cats), interact returns true before the vanilla taming code.
 */
public final class CatSpeciesASM114 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/CatSpecies114";

    private CatSpeciesASM114() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "interact", "func_70085_c", "(Lnet/minecraft/entity/player/EntityPlayer;)Z")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList condition = new InsnList();
            condition.add(new VarInsnNode(ALOAD, 0));
            // ALOAD 0 and ALOAD 1 load the ocelot and the clicking player, in the order the hook's
            // descriptor expects.
            condition.add(new VarInsnNode(ALOAD, 1));
            condition.add(new MethodInsnNode(INVOKESTATIC, HOOK, "interact",
                    "(Lnet/minecraft/entity/passive/EntityOcelot;Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
            InsnList exit = new InsnList();
            exit.add(PatchSupport.insn(ICONST_1));
            // An IRETURN of ICONST_1 returns the boolean true, telling the caller the click was
            // handled.
            exit.add(PatchSupport.insn(IRETURN));
            PatchSupport.returnIfTrue(method, condition, exit);
            count++;
        }
        if (count != 1) throw new IllegalStateException("Ocelot interact methods=" + count);
        return PatchSupport.write(node);
    }
}
