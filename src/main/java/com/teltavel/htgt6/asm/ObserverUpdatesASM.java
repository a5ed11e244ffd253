package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Wraps every result of World.setBlock and World.setBlockMetadataWithNotify in
 * ObserverUpdates120.afterChange, which tells neighbouring observers about a change that
 * succeeded and returns the result unchanged.
 */
public final class ObserverUpdatesASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Exploration/ObserverUpdates120";

    private ObserverUpdatesASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int blocks = 0;
        int metadata = 0;
        for (MethodNode method : node.methods) {
            int flags;
            boolean block = PatchSupport.is(method, "setBlock", "func_147465_d", "(IIILnet/minecraft/block/Block;II)Z");
            if (block) flags = 6;
            else if (PatchSupport.is(method, "setBlockMetadataWithNotify", "func_72921_c", "(IIIII)Z")) flags = 5;
            else continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new VarInsnNode(ILOAD, 1));
            hook.add(new VarInsnNode(ILOAD, 2));
            hook.add(new VarInsnNode(ILOAD, 3));
            hook.add(new VarInsnNode(ILOAD, flags));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "afterChange", "(ZLnet/minecraft/world/World;IIII)Z", false));
            int returns = PatchSupport.beforeReturns(method, IRETURN, hook);
            if (block) blocks += returns;
            else metadata += returns;
        }
        if (blocks == 0 || metadata == 0) throw new IllegalStateException("Observer sites block=" + blocks + " metadata=" + metadata);
        return PatchSupport.write(node);
    }
}
