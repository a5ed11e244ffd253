package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.Arrays;
import net.minecraft.launchwrapper.IClassTransformer;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.*;

class EnergisticsCellTransformerTest {
    private static final String STACK = "appeng/api/storage/data/IAEItemStack";

    /** A CellInventory whose injectItems builds two stacks with AEItemStack.create. */
    private static byte[] cellInventory() {
        ClassNode node = new ClassNode();
        node.version = V1_8; node.access = ACC_PUBLIC; node.superName = "java/lang/Object";
        node.name = "appeng/me/storage/CellInventory";
        MethodNode m = new MethodNode(ACC_PUBLIC, "injectItems", "(L" + STACK + ";)L" + STACK + ";", null, null);
        for (int i = 0; i < 2; i++) {
            m.instructions.add(new InsnNode(ACONST_NULL));
            m.instructions.add(new MethodInsnNode(INVOKESTATIC, "appeng/util/item/AEItemStack", "create",
                    "(Lnet/minecraft/item/ItemStack;)Lappeng/util/item/AEItemStack;", false));
            m.instructions.add(new InsnNode(POP));
        }
        m.instructions.add(new InsnNode(ACONST_NULL));
        m.instructions.add(new InsnNode(ARETURN));
        node.methods.add(m);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    @Test
    void injectedStacksAreCopiedInsteadOfRebuilt() throws Exception {
        String name = Arrays.stream(new HTGT6CoreMod().getASMTransformerClass())
                .filter(n -> n.endsWith("EnergisticsCellTransformer")).findFirst().orElseThrow();
        IClassTransformer transformer = (IClassTransformer) Class.forName(name).getDeclaredConstructor().newInstance();
        String target = "appeng.me.storage.CellInventory";
        ClassNode node = new ClassNode();
        new ClassReader(transformer.transform(target, target, cellInventory())).accept(node, 0);
        long copies = 0, creates = 0;
        for (AbstractInsnNode i : node.methods.get(0).instructions.toArray())
            if (i instanceof MethodInsnNode call) {
                if (call.owner.equals(STACK) && call.name.equals("copy")) copies++;
                if (call.name.equals("create")) creates++;
            }
        assertEquals(2, copies);
        assertEquals(0, creates);
        byte[] other = cellInventory();
        assertSame(other, transformer.transform("x.Other", "x.Other", other));
    }
}
