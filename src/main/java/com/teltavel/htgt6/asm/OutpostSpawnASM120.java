package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * ForgeEventFactory.getPotentialSpawns first replaces its incoming spawn list with the one
 * OutpostSpawnRuntime120.list gives, so the event and every listener see the outpost list.
 */
public final class OutpostSpawnASM120 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/World/VillageAndPillage/OutpostSpawnRuntime120";

    private OutpostSpawnASM120() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("getPotentialSpawns") || !method.desc.endsWith("IIILjava/util/List;)Ljava/util/List;")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            // Static method: world 0, creature type 1, x y z 2 to 4, the list 5.
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new VarInsnNode(ILOAD, 2));
            hook.add(new VarInsnNode(ILOAD, 3));
            hook.add(new VarInsnNode(ILOAD, 4));
            hook.add(new VarInsnNode(ALOAD, 5));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "list",
                    "(Ljava/lang/Object;Ljava/lang/Object;IIILjava/util/List;)Ljava/util/List;", false));
            hook.add(new VarInsnNode(ASTORE, 5));
            method.instructions.insert(hook);
            count++;
        }
        if (count != 1) throw new IllegalStateException("Potential spawn methods=" + count);
        return PatchSupport.write(node);
    }
}
