/*
 * Wires a nether fog uniform into a chunk shader setup in one of two modes. With builder set, each
 * string returned by getShaderSource(String) is first passed through patch. Without builder, it
 * adds an int field, fills it in the ChunkProgram constructor with the location of the uniform
 * u_HTGT6NetherFog, and passes that field to the hook's setup(int) at the end of setup(). Classes
 * already calling the hook are returned unchanged.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

final class NetherFogShaderASM116 implements Opcodes {
    /**
     * Internal name of the class holding the static patch and setup hooks.
     */
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Client/Shared/NetherFogShader116";

    static byte[] transform(byte[] in, boolean builder) {
        ClassNode node = new ClassNode();
        new ClassReader(in).accept(node, 0);
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode raw : method.instructions.toArray()) {
                // This early return also prevents the uniform field from being added a second time
                // on repeated transforms.
                if (raw instanceof MethodInsnNode && ((MethodInsnNode) raw).owner.equals(HOOK)) {
                    return in;
                }
            }
        }
        int changes = 0;
        if (!builder) {
            node.fields.add(new FieldNode(ACC_PRIVATE, "htgt6$netherFogUniform", "I", null, null));
        }
        for (MethodNode method : node.methods) {
            if (builder && method.name.equals("getShaderSource")
                    && method.desc.equals("(Ljava/lang/String;)Ljava/lang/String;")) {
                for (AbstractInsnNode raw : method.instructions.toArray()) {
                    if (raw.getOpcode() != ARETURN) {
                        continue;
                    }
                    InsnList code = new InsnList();
                    // At this point the returned string is on the stack; local slot 0 is pushed as
                    // patch's second String argument, and patch's result becomes the value
                    // returned.
                    code.add(new VarInsnNode(ALOAD, 0));
                    code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "patch",
                            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", false));
                    method.instructions.insertBefore(raw, code);
                    changes++;
                }
            } else if (!builder && method.name.equals("<init>")
                    && method.desc.equals("(Lme/jellysquid/mods/sodium/client/render/chunk/shader/ChunkProgram;)V")) {
                for (AbstractInsnNode raw : method.instructions.toArray()) {
                    if (raw.getOpcode() != RETURN) {
                        continue;
                    }
                    InsnList code = new InsnList();
                    code.add(new VarInsnNode(ALOAD, 0));
                    code.add(new VarInsnNode(ALOAD, 1));
                    code.add(new MethodInsnNode(INVOKEVIRTUAL,
                            "me/jellysquid/mods/sodium/client/render/chunk/shader/ChunkProgram", "handle", "()I", false));
                    code.add(new LdcInsnNode("u_HTGT6NetherFog"));
                    // Uses the program's GL handle and the uniform name; the looked-up location is
                    // stored before the constructor returns, so it is available whenever setup()
                    // runs.
                    code.add(new MethodInsnNode(INVOKESTATIC, "org/lwjgl/opengl/GL20", "glGetUniformLocation",
                            "(ILjava/lang/CharSequence;)I", false));
                    code.add(new FieldInsnNode(PUTFIELD, node.name, "htgt6$netherFogUniform", "I"));
                    method.instructions.insertBefore(raw, code);
                    changes++;
                }
            } else if (!builder && method.name.equals("setup") && method.desc.equals("()V")) {
                for (AbstractInsnNode raw : method.instructions.toArray()) {
                    if (raw.getOpcode() != RETURN) {
                        continue;
                    }
                    InsnList code = new InsnList();
                    code.add(new VarInsnNode(ALOAD, 0));
                    code.add(new FieldInsnNode(GETFIELD, node.name, "htgt6$netherFogUniform", "I"));
                    code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "setup", "(I)V", false));
                    method.instructions.insertBefore(raw, code);
                    changes++;
                }
            }
        }
        // Changes are counted per return site, so the builder mode needs exactly one ARETURN in
        // getShaderSource, and the other mode needs one RETURN in the constructor plus one in
        // setup(). More returns or a missing method both fail.
        int required = builder ? 1 : 2;
        if (changes != required) {
            throw new IllegalStateException("Unsupported Angelica fog bridge: " + node.name + " (" + changes + ")");
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
