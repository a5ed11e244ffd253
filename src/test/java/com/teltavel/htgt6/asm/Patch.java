package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.launchwrapper.IClassTransformer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.*;

/** Test helper: builds a small class, runs it through a transformer the coremod registers, lists the result's calls. */
public final class Patch {
    private Patch() {
    }

    public static MethodNode method(int access, String name, String desc, AbstractInsnNode... body) {
        MethodNode m = new MethodNode(access, name, desc, null, null);
        for (AbstractInsnNode i : body) m.instructions.add(i);
        return m;
    }

    /** A public class {@code internalName} extending {@code superName} with the given methods and fields. */
    public static byte[] build(String internalName, String superName, List<FieldNode> fields, MethodNode... methods) {
        ClassNode node = new ClassNode();
        node.version = V1_6; node.access = ACC_PUBLIC; node.name = internalName; node.superName = superName;
        node.fields.addAll(fields);
        node.methods.addAll(Arrays.asList(methods));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** The coremod's transformer whose name ends with {@code transformer}. */
    static IClassTransformer transformer(String transformer) throws Exception {
        String name = Arrays.stream(new HTGT6CoreMod().getASMTransformerClass())
                .filter(n -> n.endsWith("." + transformer)).findFirst().orElseThrow();
        return (IClassTransformer) Class.forName(name).getDeclaredConstructor().newInstance();
    }

    /** Runs {@code bytes} as class {@code internalName} through the coremod's transformer whose name ends with {@code transformer}. */
    static ClassNode run(String transformer, String internalName, byte[] bytes) throws Exception {
        String dotted = internalName.replace('/', '.');
        byte[] out = transformer(transformer).transform(dotted, dotted, bytes);
        ClassNode node = new ClassNode();
        new ClassReader(out).accept(node, 0);
        return node;
    }

    /** Loads class bytes next to the test's classes. */
    public static Class<?> define(byte[] bytes) {
        return new ClassLoader(Patch.class.getClassLoader()) {
            Class<?> define() { return defineClass(null, bytes, 0, bytes.length); }
        }.define();
    }

    /** Writes the (patched) class and loads it next to the test's classes. */
    static Class<?> define(ClassNode node) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return define(writer.toByteArray());
    }

    /** "method owner.name" for every call in the class, in order. */
    static List<String> calls(ClassNode node) {
        List<String> seen = new ArrayList<>();
        for (MethodNode m : node.methods)
            for (AbstractInsnNode i : m.instructions.toArray())
                if (i instanceof MethodInsnNode call) seen.add(m.name + " " + call.owner + "." + call.name);
        return seen;
    }
}
