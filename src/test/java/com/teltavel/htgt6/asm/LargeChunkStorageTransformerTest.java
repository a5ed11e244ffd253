package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.launchwrapper.IClassTransformer;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.*;

class LargeChunkStorageTransformerTest {
    private static final String REGION = "net/minecraft/world/chunk/storage/RegionFile";

    private static MethodNode method(String name, String desc, AbstractInsnNode... body) {
        MethodNode m = new MethodNode(ACC_PUBLIC, name, desc, null, null);
        for (AbstractInsnNode i : body) m.instructions.add(i);
        return m;
    }

    /** A RegionFile with a constructor, a chunk reader and a writer that prints its IOException. */
    private static byte[] regionFile() {
        ClassNode node = new ClassNode();
        node.version = V1_6; node.access = ACC_PUBLIC; node.superName = "java/lang/Object"; node.name = REGION;
        node.methods.add(method("<init>", "(Ljava/io/File;)V", new VarInsnNode(ALOAD, 0),
                new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false), new InsnNode(RETURN)));
        node.methods.add(method("func_76704_a", "(II)Ljava/io/DataInputStream;", new InsnNode(ACONST_NULL), new InsnNode(ARETURN)));
        node.methods.add(method("func_76706_a", "(II[BI)V", new TypeInsnNode(NEW, "java/io/IOException"), new InsnNode(DUP),
                new MethodInsnNode(INVOKESPECIAL, "java/io/IOException", "<init>", "()V", false),
                new MethodInsnNode(INVOKEVIRTUAL, "java/io/IOException", "printStackTrace", "()V", false), new InsnNode(RETURN)));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    @Test
    void regionFileReadsAndWritesGoThroughLargeChunkStorage() throws Exception {
        String name = Arrays.stream(new HTGT6CoreMod().getASMTransformerClass())
                .filter(n -> n.endsWith("LargeChunkStorageTransformer")).findFirst().orElseThrow();
        IClassTransformer transformer = (IClassTransformer) Class.forName(name).getDeclaredConstructor().newInstance();
        String target = "net.minecraft.world.chunk.storage.RegionFile";
        byte[] patched = transformer.transform(target, target, regionFile());
        ClassNode node = new ClassNode();
        new ClassReader(patched).accept(node, 0);
        Set<String> hooks = new HashSet<>();
        for (MethodNode m : node.methods)
            for (AbstractInsnNode i : m.instructions.toArray())
                if (i instanceof MethodInsnNode call && call.owner.equals("com/teltavel/htgt6/energistics/storage/LargeChunkStorage"))
                    hooks.add(call.name);
        assertEquals(Set.of("open", "prepare", "failedWrite"), hooks);
        assertTrue(node.fields.stream().anyMatch(f -> f.name.equals("htgt6$regionPath")));
        assertSame(patched, transformer.transform(target, target, patched));
    }
}
