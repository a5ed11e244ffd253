package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * EntityItem gets NetheriteEquipment120's rules: attackEntityFrom returns false at once for fire
 * damage to a fireproof stack, and onUpdate calls afterItemTick at each exit.
 */
public final class NetheriteItemASM120 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/NetheriteEquipment120";

    private NetheriteItemASM120() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int attacks = 0;
        int ticks = 0;
        for (MethodNode method : node.methods) {
            if (PatchSupport.is(method, "attackEntityFrom", "func_70097_a", "(Lnet/minecraft/util/DamageSource;F)Z")) {
                InsnList condition = new InsnList();
                condition.add(new VarInsnNode(ALOAD, 0));
                condition.add(new VarInsnNode(ALOAD, 1));
                condition.add(new MethodInsnNode(INVOKESTATIC, HOOK, "immune",
                        "(Lnet/minecraft/entity/item/EntityItem;Lnet/minecraft/util/DamageSource;)Z", false));
                InsnList exit = new InsnList();
                exit.add(PatchSupport.insn(ICONST_0));
                exit.add(PatchSupport.insn(IRETURN));
                PatchSupport.returnIfTrue(method, condition, exit);
                attacks++;
            } else if (PatchSupport.is(method, "onUpdate", "func_70071_h_", "()V")) {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "afterItemTick", "(Lnet/minecraft/entity/item/EntityItem;)V", false));
                ticks += PatchSupport.beforeReturns(method, RETURN, hook);
            }
        }
        if (attacks != 1 || ticks == 0) throw new IllegalStateException("EntityItem sites attack=" + attacks + " tick=" + ticks);
        return PatchSupport.write(node);
    }
}
