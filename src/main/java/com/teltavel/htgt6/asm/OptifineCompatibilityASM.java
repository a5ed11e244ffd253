/*
 * Patches three target classes, chosen by their dotted class name, so the profile written by
 * OptifineCompatibility also holds at runtime. In GameSettings, every static fastMath store is
 * forced to false, and the six profile fields are set at the start of updateChunkLoading and
 * saveOfOptions and before each return of loadOfOptions. In Config, isFastRender and isFastMath
 * are made to return false. In the Shaders class, loadShaderPack first sets shaderPack to OFF in
 * its properties field. A constant field HTGT6_OPTIFINE_PROFILE marks a patched class so it is
 * returned unchanged later, and a mismatched method count throws before that field is added.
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
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Patches GameSettings, OptiFine's Config and Shaders so that the compatible
 * option profile (single-thread chunk loading, no Fast Render/Math, no shaders)
 * stays in force at runtime.
 */
public final class OptifineCompatibilityASM implements Opcodes {
    public static byte[] transform(String name, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (Object raw : node.fields) {
            if (((FieldNode) raw).name.equals("HTGT6_OPTIFINE_PROFILE"))
                return bytes; // already transformed
        }
        int changes = 0;
        for (Object raw : node.methods) {
            MethodNode method = (MethodNode) raw;
            // name is the dotted class name, while node.name is the slash-separated internal name
            // used for the inserted field access.
            if (name.equals("net.minecraft.client.settings.GameSettings")) {
                // Every store to the static fastMath flag writes false instead.
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // POP drops the value about to be stored and ICONST_0 pushes false in its
                    // place, whichever class owns the fastMath field.
                    if (insn instanceof FieldInsnNode && insn.getOpcode() == PUTSTATIC
                            && ((FieldInsnNode) insn).name.equals("fastMath")
                            && ((FieldInsnNode) insn).desc.equals("Z")) {
                        InsnList disabled = new InsnList();
                        disabled.add(new InsnNode(POP));
                        disabled.add(new InsnNode(ICONST_0));
                        method.instructions.insertBefore(insn, disabled);
                    }
                }
                // Inserting at method entry sets the fields before the body runs, so saveOfOptions
                // writes the forced values to disk.
                if (method.desc.equals("()V")
                        && (method.name.equals("updateChunkLoading")
                        || method.name.equals("saveOfOptions"))) {
                    method.instructions.insert(options(node.name));
                    changes++;
                }
                // Inserting before each RETURN overwrites whatever loadOfOptions just read from
                // the file.
                if (method.name.equals("loadOfOptions") && method.desc.equals("()V")) {
                    for (AbstractInsnNode insn : method.instructions.toArray()) {
                        if (insn.getOpcode() == RETURN)
                            method.instructions.insertBefore(insn, options(node.name));
                    }
                    changes++;
                }
            } else if (name.equals("Config")
                    && method.desc.equals("()Z")
                    && (method.name.equals("isFastRender") || method.name.equals("isFastMath"))) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                if (method.localVariables != null)
                    method.localVariables.clear();
                method.instructions.add(new InsnNode(ICONST_0));
                method.instructions.add(new InsnNode(IRETURN));
                changes++;
            } else if (name.equals("shadersmod.client.Shaders")
                    && method.name.equals("loadShaderPack") && method.desc.equals("()V")) {
                // Force shaderPack to OFF in the in-memory config even if the
                // options file names a pack.
                FieldNode config = null;
                // If several fields share the name, the last one wins; its type must be a
                // Properties for the setProperty call below to verify.
                for (Object field : node.fields) {
                    if (((FieldNode) field).name.equals("shadersConfig"))
                        config = (FieldNode) field;
                }
                if (config == null)
                    throw new IllegalStateException("HTGT6: unsupported OptiFine shadersConfig field");
                // setProperty returns the previous value, which POP discards so the stack is empty
                // when the original body starts.
                InsnList entry = new InsnList();
                entry.add(new FieldInsnNode(GETSTATIC, node.name, config.name, config.desc));
                entry.add(new LdcInsnNode("shaderPack"));
                entry.add(new LdcInsnNode("OFF"));
                entry.add(new MethodInsnNode(INVOKEVIRTUAL, "java/util/Properties", "setProperty",
                        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/Object;", false));
                entry.add(new InsnNode(POP));
                method.instructions.insert(entry);
                changes++;
            }
        }
        // GameSettings needs updateChunkLoading, saveOfOptions and loadOfOptions. The fastMath
        // store rewrites are not counted. Config may have one or both of isFastRender and isFastMath.
        int expected = name.equals("net.minecraft.client.settings.GameSettings") ? 3
                : name.equals("Config") && changes == 2 ? 2 : 1;
        // A Shaders class without loadShaderPack reports 0/1 and throws here, before any marker
        // field is added.
        if (changes != expected)
            throw new IllegalStateException("HTGT6: unsupported OptiFine compatibility target "
                    + name + ", matched " + changes + "/" + expected);
        // The constant value 1 makes this boolean marker true; its presence, not its value, is
        // what the early return checks.
        node.fields.add(new FieldNode(ACC_PUBLIC | ACC_STATIC | ACC_FINAL,
                "HTGT6_OPTIFINE_PROFILE", "Z", null, 1));
        // The inserted code raises stack depth, for example three slots for the setProperty call,
        // so max stack must be recomputed.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        System.out.println("[HTGT6] OptiFine compatibility guard installed: " + name);
        return writer.toByteArray();
    }

    /**
     * Holds the same six values configure writes to optionsof.txt. A new list is built for each
     * call because an InsnList's nodes can be inserted only once, and loadOfOptions may have
     * several returns.
     */
    private static InsnList options(String owner) {
        InsnList list = new InsnList();
        put(list, owner, "ofChunkLoading", "I", 0);
        put(list, owner, "ofChunkUpdates", "I", 1);
        put(list, owner, "ofChunkUpdatesDynamic", "Z", 0);
        put(list, owner, "ofFastRender", "Z", 0);
        put(list, owner, "ofFastMath", "Z", 0);
        put(list, owner, "ofAaLevel", "I", 0);
        return list;
    }

    private static void put(InsnList list, String owner, String field, String type, int value) {
        list.add(new VarInsnNode(ALOAD, 0));
        // Only 0 and 1 can be stored; any other value becomes 1, which for ofChunkUpdates gives 1
        // and for boolean fields gives true.
        list.add(new InsnNode(value == 0 ? ICONST_0 : ICONST_1));
        list.add(new FieldInsnNode(PUTFIELD, owner, field, type));
    }

    private OptifineCompatibilityASM() {
    }
}
