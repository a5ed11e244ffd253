package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.*;

/** The potion-id group: Potion.potionTypes is allocated with 65536 slots instead of 32. */
class PotionIdWideningTest {
    private static byte[] potion() {
        ClassNode node = new ClassNode();
        node.version = V1_6; node.access = ACC_PUBLIC; node.superName = "java/lang/Object";
        node.name = "net/minecraft/potion/Potion";
        MethodNode clinit = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
        clinit.instructions.add(new IntInsnNode(BIPUSH, 32));
        clinit.instructions.add(new TypeInsnNode(ANEWARRAY, "net/minecraft/potion/Potion"));
        clinit.instructions.add(new FieldInsnNode(PUTSTATIC, node.name, "field_76425_a", "[Lnet/minecraft/potion/Potion;"));
        clinit.instructions.add(new InsnNode(RETURN));
        node.methods.add(clinit);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    @Test
    void potionRegistryArrayIsWidenedTo65536() {
        String name = "net.minecraft.potion.Potion";
        ClassNode node = new ClassNode();
        new ClassReader(new HTGT6Transformer().transform(name, name, potion())).accept(node, 0);
        AbstractInsnNode size = Arrays.stream(node.methods.get(0).instructions.toArray())
                .filter(i -> i.getOpcode() == ANEWARRAY).findFirst().orElseThrow().getPrevious();
        assertEquals(65536, ((LdcInsnNode) size).cst);
    }
}
