/*
 * Hooks the recipe lookup findRecipeInternal. Before every ARETURN, the recipe about to be
 * returned is passed with this and four of the method's parameters to
 * SmelteryBrickRecipes.selectMix, whose result is returned instead. The class is returned
 * unchanged if any method already calls selectMix. The method's argument list is checked against a
 * fixed shape, and a missing method or one with no ARETURN makes the transform throw.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/* Passes every recipe returned by findRecipeInternal through SmelteryBrickRecipes.selectMix. */
final class GroutMixerASM {
    static byte[] transform(byte[] bytes) {
        String hook = "com/teltavel/htgt6/common/handler/recipes/SmelteryBrickRecipes";
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (MethodNode method : node.methods)
            for (AbstractInsnNode ins : method.instructions.toArray())
                if (ins instanceof MethodInsnNode && hook.equals(((MethodInsnNode) ins).owner)
                        && "selectMix".equals(((MethodInsnNode) ins).name)) return bytes;
        int found = 0;
        int patched = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("findRecipeInternal")) continue;
            Type[] args = Type.getArgumentTypes(method.desc);
            // The loads below assume arguments 0 to 3 take one slot each. That puts argument 2 in
            // slot 3, the long argument 4 in slots 5 and 6, argument 6 in slot 8 and argument 7 in
            // slot 9.
            if (args.length != 8 || args[4].getSort() != Type.LONG || args[7].getSort() != Type.ARRAY)
                throw new IllegalStateException("GT6 mixer lookup descriptor changed: " + method.desc);
            found++;
            for (AbstractInsnNode ins : method.instructions.toArray())
                if (ins.getOpcode() == Opcodes.ARETURN) {
                    InsnList hookCall = new InsnList();
                    // The returned recipe is already on the stack, so this is loaded next as the
                    // RecipeMap argument.
                    hookCall.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    hookCall.add(new VarInsnNode(Opcodes.ILOAD, 3));
                    hookCall.add(new VarInsnNode(Opcodes.LLOAD, 5));
                    hookCall.add(new VarInsnNode(Opcodes.ALOAD, 8));
                    hookCall.add(new VarInsnNode(Opcodes.ALOAD, 9));
                    // The last two parameter types are copied from the method's own descriptor, so
                    // the hook signature follows whatever types arguments 6 and 7 have.
                    hookCall.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook, "selectMix",
                            "(Lgregapi/recipes/Recipe;Lgregapi/recipes/Recipe$RecipeMap;ZJ"
                                    + args[6].getDescriptor() + args[7].getDescriptor()
                                    + ")Lgregapi/recipes/Recipe;", false));
                    method.instructions.insertBefore(ins, hookCall);
                    patched++;
                }
        }
        // Exactly one findRecipeInternal must exist, and it must have at least one ARETURN.
        if (found != 1 || patched == 0) throw new IllegalStateException("GT6 mixer lookup hook missing");
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
