/*
 * Reports trades from useRecipe. The method is matched by either name and descriptor
 * (MerchantRecipe) void. At its start, this and the recipe argument are passed to
 * VillagerEconomy145.trade, so the hook runs before any vanilla trade code. A method that already
 * calls the hook returns the original bytes. Any match count other than one throws.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Reports each trade that EntityVillager.useRecipe completes to VillagerEconomy145.trade, which
 * keeps the villager's experience and level.
 */
public final class VillagerEconomyASM145 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/VillagerEconomy145";

    private VillagerEconomyASM145() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "useRecipe", "func_70933_a", "(Lnet/minecraft/village/MerchantRecipe;)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            // Slot 0 is the villager itself and slot 1 the recipe parameter, matching the
            // (EntityVillager, MerchantRecipe) descriptor.
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new VarInsnNode(ALOAD, 1));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "trade",
                    "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/village/MerchantRecipe;)V", false));
            // Inserted at the very start, so trade sees the recipe before the vanilla body records
            // its use.
            method.instructions.insert(hook);
            count++;
        }
        // A missing or duplicated useRecipe fails the class load instead of leaving trades
        // unreported.
        if (count != 1) throw new IllegalStateException("Villager trade methods=" + count);
        return PatchSupport.write(node);
    }
}
