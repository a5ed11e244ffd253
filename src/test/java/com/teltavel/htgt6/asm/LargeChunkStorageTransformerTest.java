/*
 * Builds a minimal RegionFile with a constructor, a chunk reader and a writer whose only work is
 * to print a new IOException. It runs that class through the LargeChunkStorageTransformer the
 * coremod registers. It then checks which LargeChunkStorage calls the patched class makes and the
 * field it gains. Last, it checks that a second pass leaves the class alone.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.launchwrapper.IClassTransformer;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;

class LargeChunkStorageTransformerTest {
    private static final String REGION = "net/minecraft/world/chunk/storage/RegionFile";

    /** A RegionFile with a constructor, a chunk reader and a writer that prints its IOException. */
    private static byte[] regionFile() {
        return Patch.build(REGION, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "<init>", "(Ljava/io/File;)V", new VarInsnNode(ALOAD, 0),
                        new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_76704_a", "(II)Ljava/io/DataInputStream;", new InsnNode(ACONST_NULL), new InsnNode(ARETURN)),
                Patch.method(ACC_PUBLIC, "func_76706_a", "(II[BI)V", new TypeInsnNode(NEW, "java/io/IOException"), new InsnNode(DUP),
                        new MethodInsnNode(INVOKESPECIAL, "java/io/IOException", "<init>", "()V", false),
                        new MethodInsnNode(INVOKEVIRTUAL, "java/io/IOException", "printStackTrace", "()V", false), new InsnNode(RETURN)));
    }

    @Test
    void regionFileReadsAndWritesGoThroughLargeChunkStorage() throws Exception {
        // The transformer is looked up in the coremod's list by name suffix, so this fails if it
        // is not registered.
        IClassTransformer transformer = Patch.transformer("LargeChunkStorageTransformer");
        String target = "net.minecraft.world.chunk.storage.RegionFile";
        byte[] patched = transformer.transform(target, target, regionFile());
        ClassNode node = new ClassNode();
        new ClassReader(patched).accept(node, 0);
        Set<String> hooks = new HashSet<>();
        for (MethodNode m : node.methods)
            for (AbstractInsnNode i : m.instructions.toArray())
                if (i instanceof MethodInsnNode call && call.owner.equals("com/teltavel/htgt6/energistics/storage/LargeChunkStorage"))
                    hooks.add(call.name);
        // Only names are compared: each hook may occur any number of times, but no other
        // LargeChunkStorage method may be called.
        assertEquals(Set.of("open", "prepare", "failedWrite"), hooks);
        assertTrue(node.fields.stream().anyMatch(f -> f.name.equals("htgt6$regionPath")));
        // assertSame needs the very same array back, not an equal copy, so an already patched
        // class must come through untouched.
        assertSame(patched, transformer.transform(target, target, patched));
    }
}
