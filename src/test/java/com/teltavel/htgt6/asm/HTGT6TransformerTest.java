package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Runs the registered transformer over a small cactus class built here. */
class HTGT6TransformerTest {
    private static final String SURVIVAL = "(Lnet/minecraft/world/World;III)Z";

    /** A BlockCactus whose canBlockStay returns whether y is negative. */
    private static byte[] cactus() {
        ClassNode node = new ClassNode();
        node.version = V1_6;
        node.access = ACC_PUBLIC;
        node.name = "net/minecraft/block/BlockCactus";
        node.superName = "java/lang/Object";
        MethodNode method = new MethodNode(ACC_PUBLIC, "func_149718_j", SURVIVAL, null, null);
        method.instructions.add(new VarInsnNode(ILOAD, 3));
        method.instructions.add(new InsnNode(ICONST_0));
        method.instructions.add(new InsnNode(IAND));
        method.instructions.add(new InsnNode(IRETURN));
        node.methods.add(method);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static int hooks(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int count = 0;
        for (MethodNode method : node.methods)
            for (AbstractInsnNode insn : method.instructions.toArray())
                if (insn instanceof MethodInsnNode call && call.owner.startsWith("com/teltavel/htgt6/")
                        && call.name.equals("cactusSurvival120") && call.desc.equals("(Z" + SURVIVAL.substring(1)))
                    count++;
        return count;
    }

    @Test
    void cactusSurvivalIsWrappedOnceAndASecondPassChangesNothing() {
        HTGT6Transformer transformer = new HTGT6Transformer();
        String name = "net.minecraft.block.BlockCactus";
        byte[] patched = transformer.transform(name, name, cactus());
        assertEquals(1, hooks(patched));
        assertArrayEquals(patched, transformer.transform(name, name, patched));
    }
}
