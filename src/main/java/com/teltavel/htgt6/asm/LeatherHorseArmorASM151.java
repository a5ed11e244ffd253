package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * EntityHorse knows only the iron, gold and diamond armors. Its armor-item test and its armor
 * index are passed through LeatherHorseArmor151, which adds leather horse armor.
 */
public final class LeatherHorseArmorASM151 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Registry/VillageAndPillage/LeatherHorseArmor151";

    private LeatherHorseArmorASM151() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int tests = 0;
        int indexes = 0;
        for (MethodNode method : node.methods) {
            if ((method.access & ACC_STATIC) != 0 && method.name.equals("func_146085_a") && method.desc.equals("(Lnet/minecraft/item/Item;)Z")) {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "isArmor", "(ZLnet/minecraft/item/Item;)Z", false));
                tests += PatchSupport.beforeReturns(method, IRETURN, hook);
            } else if (PatchSupport.is(method, "getHorseArmorIndex", "func_110260_d", "(Lnet/minecraft/item/ItemStack;)I")) {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 1));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "armorIndex", "(ILnet/minecraft/item/ItemStack;)I", false));
                indexes += PatchSupport.beforeReturns(method, IRETURN, hook);
            }
        }
        if (tests == 0 || indexes == 0) throw new IllegalStateException("Horse armor sites test=" + tests + " index=" + indexes);
        return PatchSupport.write(node);
    }
}
