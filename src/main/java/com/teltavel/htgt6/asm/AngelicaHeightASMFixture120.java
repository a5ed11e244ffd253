/*
 * Command-line check of HTGT6Transformer's world-height rewrite against the Angelica jar named by
 * the single argument. Five classes are read from the jar, transformed, parsed back into trees,
 * and then the BIPUSH and SIPUSH operands in named methods are counted to confirm the new
 * constants are present and the old ones gone. The first failed expectation throws
 * IllegalStateException with its message; if all pass a single line is printed. The jar is closed
 * in a finally block, whether or not a check fails.
 */
package com.teltavel.htgt6.asm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class AngelicaHeightASMFixture120 {
    /**
     * Slash-separated internal names, used both as the name passed to the transformer and, with
     * .class appended, as the jar entry path.
     */
    private static final String COLUMN = "me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderColumn";
    private static final String MANAGER = "me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderManager";
    private static final String CULLER = "me/jellysquid/mods/sodium/client/render/chunk/cull/graph/ChunkGraphCuller";
    private static final String CLONED = "me/jellysquid/mods/sodium/client/world/cloned/ClonedChunkSection";
    private static final String SLICE = "me/jellysquid/mods/sodium/client/world/WorldSlice";

    public static void main(String[] arguments) throws Exception {
        if (arguments.length != 1) throw new IllegalArgumentException("Expected Angelica jar");
        ZipFile jar = new ZipFile(arguments[0]);
        try {
            // One transformer instance handles all five classes in turn.
            HTGT6Transformer transformer = new HTGT6Transformer();

            ClassNode column = transform(transformer, jar, COLUMN);
            // Counts across every method named <init>, so one push of 24 among all constructors
            // passes.
            require(constants(column, "<init>", 24) == 1, "ChunkRenderColumn is not 24 sections");

            ClassNode manager = transform(transformer, jar, MANAGER);
            require(constants(manager, "loadSections", 24) == 1, "loadSections is not 24 sections");
            require(constants(manager, "unloadSections", 24) == 1, "unloadSections is not 24 sections");
            require(constants(manager, "getTotalSections", 24) == 1, "section total is not 24 per column");

            ClassNode culler = transform(transformer, jar, CULLER);
            // 23 is the last section index when there are 24 sections, the value the culler must
            // clamp to.
            require(constants(culler, "initSearch", 23) == 1, "visibility graph still clamps at section 15");

            ClassNode cloned = transform(transformer, jar, CLONED);
            // 384 is the height printed on success, 24 sections of the block height used here.
            require(constants(cloned, "isOutOfBuildLimitVertically", 384) == 1, "cloned section still rejects Y >= 256");

            ClassNode slice = transform(transformer, jar, SLICE);
            // Counts under both method names are summed because the jar may use either; the sum
            // must show exactly one push of 384 and none of 256.
            require(constants(slice, "getLightBrightnessForSkyBlocks", 384)
                            + constants(slice, "func_72802_i", 384) == 1
                            && constants(slice, "getLightBrightnessForSkyBlocks", 256)
                            + constants(slice, "func_72802_i", 256) == 0,
                    "world slice still rejects light above Y 255");
            // 383 is the highest Y below a height of 384, and no push of 255 may be left.
            require(constants(slice, "getLightLevel", 383) == 1
                            && constants(slice, "getLightLevel", 255) == 0,
                    "world slice still clamps upper-section light to Y 255");
        } finally {
            jar.close();
        }
        System.out.println("Angelica Futura height ASM fixtures OK; sections=24, height=384");
    }

    /**
     * Returns a freshly parsed tree of the transformed bytes so the checks see exactly what the
     * transformer emitted.
     */
    private static ClassNode transform(HTGT6Transformer transformer, ZipFile jar, String owner) throws IOException {
        byte[] source = transformer.transform(owner, owner, read(jar, owner + ".class"));
        ClassNode node = new ClassNode();
        new ClassReader(source).accept(node, 0);
        return node;
    }

    /**
     * Only BIPUSH and SIPUSH operands are counted, so a value loaded by ICONST or LDC never
     * counts; 24 fits BIPUSH while 384 needs SIPUSH, and all overloads sharing the name are
     * counted together.
     */
    private static int constants(ClassNode owner, String methodName, int value) {
        int count = 0;
        for (MethodNode method : owner.methods) {
            if (!methodName.equals(method.name)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof IntInsnNode)) continue;
                // IntInsnNode also covers NEWARRAY, whose operand is an array type, so the opcode
                // is checked before the operand.
                int opcode = instruction.getOpcode();
                if ((opcode == Opcodes.BIPUSH || opcode == Opcodes.SIPUSH)
                        && ((IntInsnNode) instruction).operand == value) {
                    count++;
                }
            }
        }
        return count;
    }

    private static byte[] read(ZipFile jar, String name) throws IOException {
        ZipEntry entry = jar.getEntry(name);
        // A missing class entry stops the run with its path rather than passing null to the
        // transformer.
        if (entry == null) throw new IOException("Missing " + name);
        InputStream input = jar.getInputStream(entry);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) >= 0) output.write(buffer, 0, length);
            return output.toByteArray();
        } finally {
            input.close();
        }
    }

    /**
     * Every check routes through here, so the first false condition aborts with its message.
     */
    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    private AngelicaHeightASMFixture120() {}
}
