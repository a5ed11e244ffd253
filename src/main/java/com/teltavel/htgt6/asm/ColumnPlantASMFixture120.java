package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import java.util.Arrays;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Runs small built cactus and reed classes through HTGT6Transformer and checks that every return
 * of their survival method is wrapped once, and that a second pass changes nothing.
 */
public final class ColumnPlantASMFixture120 {
    private ColumnPlantASMFixture120() {
    }

    public static void validate() {
        check("net/minecraft/block/BlockCactus", "func_149718_j", "cactusSurvival120");
        check("net/minecraft/block/BlockReed", "func_149742_c", "caneSurvival120");
        System.out.println("Column plant ASM OK");
    }

    private static void check(String name, String method, String helper) {
        HTGT6Transformer transformer = new HTGT6Transformer();
        String dotted = name.replace('/', '.');
        byte[] patched = transformer.transform(dotted, dotted, plant(name, method));
        int hooks = PlantHeightASMFixture120.callCount(patched, helper);
        PlantHeightASMFixture120.require(hooks == 2, name + " survival hooks " + hooks);
        PlantHeightASMFixture120.require(Arrays.equals(patched, transformer.transform(dotted, dotted, patched)),
                name + " survival ASM idempotence");
    }

    /** The survival method returns y on one path and 0 on the other, so it has two returns. */
    private static byte[] plant(String name, String methodName) {
        ClassNode node = new ClassNode();
        node.version = V1_6;
        node.access = ACC_PUBLIC;
        node.name = name;
        node.superName = "java/lang/Object";
        MethodNode method = new MethodNode(ACC_PUBLIC, methodName, "(Lnet/minecraft/world/World;III)Z", null, null);
        LabelNode zero = new LabelNode();
        method.instructions.add(new VarInsnNode(ILOAD, 3));
        method.instructions.add(new JumpInsnNode(IFLT, zero));
        method.instructions.add(new InsnNode(ICONST_1));
        method.instructions.add(new InsnNode(IRETURN));
        method.instructions.add(zero);
        method.instructions.add(new InsnNode(ICONST_0));
        method.instructions.add(new InsnNode(IRETURN));
        node.methods.add(method);
        // Version 1.6 class files carry no frames, so COMPUTE_MAXS is enough here.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
