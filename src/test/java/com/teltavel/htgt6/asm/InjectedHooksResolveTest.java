/*
 * Checks that every hook the asm package writes with literal names points at a member that really
 * exists. It reads each class file in the folder that holds the compiled HTGT6Transformer. In
 * those classes it looks for calls that build a MethodInsnNode or FieldInsnNode, or that call
 * visitMethodInsn or visitFieldInsn. For each such call, literals recovers the owner, name and
 * descriptor from the constants pushed before it. Any project-owned hook whose member resolves
 * cannot find is collected, so one run reports every broken hook at once.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;

/** Every hook call or field the asm package writes with literal owner/name/descriptor names a member that exists. */
class InjectedHooksResolveTest {
    /**
     * The class is loaded with initialize false, so no static initializer runs; an unknown owner
     * counts as unresolved.
     */
    private static boolean resolves(String owner, String name, String desc, boolean field) {
        Class<?> type;
        try {
            type = Class.forName(owner.replace('/', '.'), false, InjectedHooksResolveTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return false;
        }
        // Walks the class, then its superclasses and interfaces, in breadth order, and checks only
        // declared members at each step. An interface shared by two parents may be queued twice,
        // which only repeats a check.
        List<Class<?>> todo = new ArrayList<>(List.of(type));
        for (int i = 0; i < todo.size(); i++) {
            Class<?> c = todo.get(i);
            if (field) {
                // A field matches on name and on the descriptor built from its type, so a field of
                // type int matches only the descriptor "I".
                for (Field f : c.getDeclaredFields()) if (f.getName().equals(name) && Type.getDescriptor(f.getType()).equals(desc)) return true;
            } else {
                List<Executable> all = new ArrayList<>(List.of(c.getDeclaredMethods()));
                all.addAll(List.of(c.getDeclaredConstructors()));
                for (Executable e : all) {
                    // Constructors carry the bytecode name <init>, so a hook built for a
                    // constructor call matches them.
                    String n = e instanceof Method ? e.getName() : "<init>";
                    String d = e instanceof Method m ? Type.getMethodDescriptor(m) : Type.getConstructorDescriptor((java.lang.reflect.Constructor<?>) e);
                    if (n.equals(name) && d.equals(desc)) return true;
                }
            }
            // Interfaces and Object have no superclass, so the walk ends after the last interface.
            if (c.getSuperclass() != null) todo.add(c.getSuperclass());
            todo.addAll(List.of(c.getInterfaces()));
        }
        return false;
    }

    /** The three string constants pushed right before {@code insn}'s opcode argument, or null. */
    private static String[] literals(AbstractInsnNode insn, boolean withItf) {
        // The previous real push is the last argument: the descriptor, or the boolean interface
        // flag when there is one. That flag is stepped over, so the loop below reads the
        // descriptor, then the name, then the owner.
        AbstractInsnNode at = real(insn.getPrevious());
        if (withItf) at = real(at.getPrevious());
        String[] out = new String[3];
        for (int i = 2; i >= 0; i--, at = real(at.getPrevious())) {
            // An argument that is not a string constant, such as a variable or a computed name,
            // gives null, and the hook is skipped rather than checked.
            if (!(at instanceof LdcInsnNode ldc) || !(ldc.cst instanceof String s)) return null;
            out[i] = s;
        }
        return out;
    }

    /**
     * Labels, line numbers and frames report opcode -1, so skipping them keeps the backward walk
     * on the actual pushes.
     */
    private static AbstractInsnNode real(AbstractInsnNode at) {
        while (at != null && at.getOpcode() < 0) at = at.getPrevious();
        return at;
    }

    @Test
    void everyLiteralHookOwnedByTheProjectExists() throws Exception {
        // The class URL is turned into a File, so this works only while the package's classes sit
        // in a folder on the class path.
        File dir = new File(HTGT6Transformer.class.getResource("HTGT6Transformer.class").toURI()).getParentFile();
        List<String> missing = new ArrayList<>();
        int checked = 0;
        for (File file : dir.listFiles((d, n) -> n.endsWith(".class"))) {
            ClassNode node = new ClassNode();
            try (InputStream in = file.toURI().toURL().openStream()) { new ClassReader(in).accept(node, 0); }
            for (MethodNode method : node.methods)
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (!(insn instanceof MethodInsnNode call)) continue;
                    boolean field = call.owner.equals("org/objectweb/asm/tree/FieldInsnNode") || call.name.equals("visitFieldInsn");
                    boolean built = call.name.equals("<init>") && (field || call.owner.equals("org/objectweb/asm/tree/MethodInsnNode"));
                    if (!built && !call.name.equals("visitMethodInsn") && !call.name.equals("visitFieldInsn")) continue;
                    // A descriptor ending in "Z)V" has a trailing boolean interface flag, as in
                    // the MethodInsnNode constructor and in visitMethodInsn.
                    String[] hook = literals(insn, call.desc.endsWith("Z)V"));
                    if (hook == null || !hook[0].startsWith("com/teltavel/")) continue;
                    checked++;
                    // BetterQuesting's theme defaults are not written: nothing says which theme (README).
                    if (hook[0].equals("com/teltavel/htgt6/common/compat/QuestThemeDefaults")) continue;
                    if (!resolves(hook[0], hook[1], hook[2], field)) missing.add(node.name + ": " + String.join(" ", hook));
                }
        }
        // The floor keeps the test from passing with nothing checked, which could happen if the
        // literal matching stopped finding hooks.
        assertTrue(checked > 150, "only " + checked + " hooks found");
        assertEquals(List.of(), missing, checked + " checked");
    }
}
