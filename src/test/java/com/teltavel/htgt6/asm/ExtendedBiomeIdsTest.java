package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.*;

/** The extended-biome group: BiomeGenBase registers and looks up biomes through HTGT6Transformer. */
class ExtendedBiomeIdsTest {
    private static final String BIOME = "net/minecraft/world/biome/BiomeGenBase";
    private static final String ARRAY = "[L" + BIOME + ";";

    /** BiomeGenBase(int id) stores biomeList[id] = this; getBiome(id) reads biomeList[id]. */
    private static byte[] biomeGenBase() {
        ClassNode node = new ClassNode();
        node.version = V1_6; node.access = ACC_PUBLIC; node.superName = "java/lang/Object"; node.name = BIOME;
        MethodNode init = new MethodNode(ACC_PUBLIC, "<init>", "(I)V", null, null);
        init.instructions.add(new VarInsnNode(ALOAD, 0));
        init.instructions.add(new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false));
        init.instructions.add(new FieldInsnNode(GETSTATIC, BIOME, "field_76773_a", ARRAY));
        init.instructions.add(new VarInsnNode(ILOAD, 1));
        init.instructions.add(new VarInsnNode(ALOAD, 0));
        init.instructions.add(new InsnNode(AASTORE));
        init.instructions.add(new InsnNode(RETURN));
        MethodNode get = new MethodNode(ACC_PUBLIC | ACC_STATIC, "func_150568_d", "(I)L" + BIOME + ";", null, null);
        get.instructions.add(new FieldInsnNode(GETSTATIC, BIOME, "field_76773_a", ARRAY));
        get.instructions.add(new VarInsnNode(ILOAD, 0));
        get.instructions.add(new InsnNode(AALOAD));
        get.instructions.add(new InsnNode(ARETURN));
        node.methods.add(init);
        node.methods.add(get);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    @Test
    void biomeArrayStoreAndLookupGoThroughTheExtendedRegistry() {
        String name = "net.minecraft.world.biome.BiomeGenBase";
        ClassNode node = new ClassNode();
        new ClassReader(new HTGT6Transformer().transform(name, name, biomeGenBase())).accept(node, 0);
        for (MethodNode method : node.methods) {
            List<String> calls = new ArrayList<>();
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                assertNotEquals(AASTORE, insn.getOpcode());
                if (insn instanceof MethodInsnNode call && call.owner.equals("com/teltavel/htgt6/asm/HTGT6Transformer")) calls.add(call.name + call.desc);
            }
            assertEquals(List.of(method.name.equals("<init>") ? "registerBiome(IL" + BIOME + ";)V" : "getExtendedBiome(I)L" + BIOME + ";"), calls);
        }
    }
}
