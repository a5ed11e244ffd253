/*
 * Builds an appeng CellInventory whose injectItems makes two stacks with AEItemStack.create and
 * runs EnergisticsCellTransformer on it. The test counts calls in the result. Both create calls
 * must be gone and two IAEItemStack.copy calls must be present, while another class's bytes come
 * back as the same array.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

class EnergisticsCellTransformerTest {
    private static final String STACK = "appeng/api/storage/data/IAEItemStack";

    /** A CellInventory whose injectItems builds two stacks with AEItemStack.create. */
    private static byte[] cellInventory() {
        // Eight instructions: two groups of ACONST_NULL, create and POP at indices 0 and 3, then a
        // null ARETURN at 6 and 7.
        AbstractInsnNode[] body = new AbstractInsnNode[8];
        for (int i = 0; i < 6; i += 3) {
            body[i] = new InsnNode(ACONST_NULL);
            body[i + 1] = new MethodInsnNode(INVOKESTATIC, "appeng/util/item/AEItemStack", "create", "(Lnet/minecraft/item/ItemStack;)Lappeng/util/item/AEItemStack;", false);
            body[i + 2] = new InsnNode(POP);
        }
        body[6] = new InsnNode(ACONST_NULL);
        body[7] = new InsnNode(ARETURN);
        return Patch.build("appeng/me/storage/CellInventory", "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "injectItems", "(L" + STACK + ";)L" + STACK + ";", body));
    }

    @Test
    void injectedStacksAreCopiedInsteadOfRebuilt() throws Exception {
        ClassNode node = Patch.run("EnergisticsCellTransformer", "appeng/me/storage/CellInventory", cellInventory());
        // copies counts only copy calls owned by IAEItemStack; creates counts any call named
        // create, whatever its owner.
        long copies = 0, creates = 0;
        for (AbstractInsnNode i : node.methods.get(0).instructions.toArray())
            if (i instanceof MethodInsnNode call) {
                if (call.owner.equals(STACK) && call.name.equals("copy")) copies++;
                if (call.name.equals("create")) creates++;
            }
        // Two copies and no creates means each create call was replaced one for one.
        assertEquals(2, copies);
        assertEquals(0, creates);
        byte[] other = cellInventory();
        assertSame(other, Patch.transformer("EnergisticsCellTransformer").transform("x.Other", "x.Other", other));
    }
}
