package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import net.minecraft.launchwrapper.IClassTransformer;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;

class EnergisticsCableTransformerTest {
    /** A GridNode whose getMaxChannels returns 8 from each of {@code returns} branches. */
    private static byte[] gridNode(int returns) {
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        cw.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "appeng/me/GridNode", null, "java/lang/Object", null);
        MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, "getMaxChannels", "()I", null, null);
        mv.visitCode();
        for (int i = 1; i < returns; i++) {
            Label next = new Label();
            mv.visitInsn(Opcodes.ICONST_0); mv.visitJumpInsn(Opcodes.IFEQ, next); mv.visitIntInsn(Opcodes.BIPUSH, 8); mv.visitInsn(Opcodes.IRETURN); mv.visitLabel(next);
        }
        mv.visitIntInsn(Opcodes.BIPUSH, 8); mv.visitInsn(Opcodes.IRETURN);
        mv.visitMaxs(0, 0);
        mv.visitEnd();
        cw.visitEnd();
        return cw.toByteArray();
    }

    @Test
    void routesNodeCapacityThroughCableChannels() throws Exception {
        IClassTransformer transformer = Patch.transformer("EnergisticsCableTransformer");
        ClassNode node = new ClassNode();
        new ClassReader(transformer.transform("appeng.me.GridNode", "appeng.me.GridNode", gridNode(1))).accept(node, 0);
        MethodInsnNode hook = (MethodInsnNode) Arrays.stream(node.methods.get(0).instructions.toArray())
                .filter(i -> i instanceof MethodInsnNode).findFirst().orElseThrow();
        assertEquals("com/teltavel/htgt6/energistics/cable/CableChannels", hook.owner);
        assertEquals("capacity", hook.name);

        assertThrows(IllegalStateException.class, () -> transformer.transform("appeng.me.GridNode", "appeng.me.GridNode", gridNode(2)));
        byte[] other = gridNode(1);
        assertSame(other, transformer.transform("x.Other", "x.Other", other));
    }
}
