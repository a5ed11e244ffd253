/*
 * Inserts static calls to recipe hook classes into two kinds of GregTech classes.
 * transformDirectProcessing works in one of two modes set by washing. In washing mode, local 2 of
 * onTickWorld is replaced with washingMaterial's result; otherwise, each OM.anydata_ result is
 * passed through crucibleData. Exactly one patch site must be found. transform runs two normalize
 * hooks before each return of every constructor of a Recipe class and needs at least one site.
 * Both return the input unchanged if it already calls the relevant hook.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

final class PlatinumGroupRecipeASM {
    /**
     * washing picks both the hook method and the patch style; the skip check only looks for that
     * one method, so the other mode's call does not block patching.
     */
    static byte[] transformDirectProcessing(byte[] bytes, boolean washing) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        String hook = "com/teltavel/htgt6/common/handler/recipes/PlatinumGroupSludgeRecipes";
        String methodName = washing ? "washingMaterial" : "crucibleData";
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode i : method.instructions.toArray()) {
                if (i instanceof MethodInsnNode && hook.equals(((MethodInsnNode) i).owner)
                        && methodName.equals(((MethodInsnNode) i).name)) {
                    return bytes;
                }
            }
        }

        int patched = 0;
        for (MethodNode method : node.methods) {
            // Matches every method named onTickWorld, whatever its descriptor; at entry, slot 2
            // must hold an OreDictMaterial parameter for the inserted code to verify.
            if (washing && "onTickWorld".equals(method.name)) {
                InsnList call = new InsnList();
                call.add(new VarInsnNode(Opcodes.ALOAD, 2));
                call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook, methodName,
                        "(Lgregapi/oredict/OreDictMaterial;)Lgregapi/oredict/OreDictMaterial;",
                        false));
                call.add(new VarInsnNode(Opcodes.ASTORE, 2));
                // Replace local 2 with the hook's material at method entry.
                method.instructions.insert(call);
                patched++;
            } else if (!washing) {
                // Pass each OM.anydata_ result through the hook.
                for (AbstractInsnNode i : method.instructions.toArray()) {
                    if (i instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) i;
                        // Inserting directly after anydata_ makes the hook consume the returned
                        // OreDictItemData and leave its replacement, of the same type, on the
                        // stack.
                        if ("gregapi/util/OM".equals(call.owner) && "anydata_".equals(call.name)) {
                            method.instructions.insert(call, new MethodInsnNode(Opcodes.INVOKESTATIC, hook, methodName,
                                    "(Lgregapi/oredict/OreDictItemData;)Lgregapi/oredict/OreDictItemData;", false));
                            // Sites are counted across all methods, so two anydata_ calls give 2
                            // and fail the check below.
                            patched++;
                        }
                    }
                }
            }
        }
        // For example, washing mode on a class with no onTickWorld gives 0 and throws.
        if (patched != 1) throw new IllegalStateException("PGM direct processing hook drift: " + patched);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /**
     * The early return fires if any call targets the sludge hook class, not just normalize.
     */
    static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        String hook = "com/teltavel/htgt6/common/handler/recipes/PlatinumGroupSludgeRecipes";
        for (MethodNode method : node.methods)
            for (AbstractInsnNode i : method.instructions.toArray())
                if (i instanceof MethodInsnNode && hook.equals(((MethodInsnNode) i).owner)) return bytes;
        int count = 0;
        for (MethodNode method : node.methods) {
            // Only constructors are patched; each one gets the calls before all of its returns.
            if (!"<init>".equals(method.name)) continue;
            for (AbstractInsnNode i : method.instructions.toArray()) {
                // At RETURN, the constructor's own stores have run, so the hooks see a fully built
                // Recipe passed as this.
                if (i.getOpcode() == Opcodes.RETURN) {
                    InsnList call = new InsnList();
                    call.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook, "normalize",
                            "(Lgregapi/recipes/Recipe;)Z", false));
                    // The boolean results of both normalize calls are discarded, so the
                    // constructor's stack stays empty before the return.
                    call.add(new InsnNode(Opcodes.POP));
                    call.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    call.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/common/handler/recipes/TungstenOreProcessing", "normalize",
                            "(Lgregapi/recipes/Recipe;)Z", false));
                    call.add(new InsnNode(Opcodes.POP));
                    method.instructions.insertBefore(i, call);
                    count++;
                }
            }
        }
        // More than one site is allowed, for example two returns or two constructors, but zero
        // means the class no longer matches.
        if (count == 0) throw new IllegalStateException("GT6 Recipe constructor hook drift");
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
