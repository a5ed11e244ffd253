/*
 * Patches three Forestry classes so their stack handling also compares NBT tags. transform reads
 * the class into a tree and hands TileMoistener to patchMoistener. Otherwise it looks for
 * mergeStacks and isItemEqualStrict. The first gains a guard that returns early when tags differ,
 * and the second is rewritten to return the full-stack equality. Each path first checks whether
 * its change is already present, logs and skips methods of unexpected shape, and gives back the
 * input bytes when nothing changed.
 */
package com.teltavel.htgt6.asm;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Makes Forestry stack merging and strict stack comparisons take NBT tags into account. */
public final class ForestryNBTruinerFixASM implements Opcodes {
    private static final String STACK = "net/minecraft/item/ItemStack";
    /**
     * Shared parameter list of two ItemStacks. Appending V or Z gives the descriptors of the void
     * merge method and of the boolean comparisons.
     */
    private static final String PAIR =
            "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/item/ItemStack;)";

    private ForestryNBTruinerFixASM() {
    }

    /**
     * Takes a dotted class name, while transform compares the slash-separated internal names read
     * from the bytecode.
     */
    public static boolean targets(String name) {
        return "forestry.core.utils.ItemStackUtil".equals(name)
                || "forestry.core.utils.InventoryUtil".equals(name)
                || "forestry.factory.tiles.TileMoistener".equals(name);
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        // The moistener needs a different patch, a redirected call rather than a prepended guard,
        // so it leaves the shared loop here.
        if ("forestry/factory/tiles/TileMoistener".equals(node.name)) {
            return patchMoistener(bytes, node);
        }
        boolean changed = false;
        for (MethodNode method : node.methods) {
            boolean merge = "forestry/core/utils/ItemStackUtil".equals(node.name)
                    && "mergeStacks".equals(method.name)
                    && (PAIR + "V").equals(method.desc);
            boolean strict = "forestry/core/utils/InventoryUtil".equals(node.name)
                    && "isItemEqualStrict".equals(method.name)
                    && (PAIR + "Z").equals(method.desc);
            if (!merge && !strict)
                continue;

            boolean srg = false;
            boolean recognized = false;
            boolean patched = false;
            // Any existing tag or full-stack equality call marks the method as already handled, so
            // a second run changes nothing. The recognized call confirms the expected body, and
            // the last one seen decides whether SRG (func_) names are in use.
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode))
                    continue;
                MethodInsnNode call = (MethodInsnNode) insn;
                if (!STACK.equals(call.owner))
                    continue;
                if ("areItemStackTagsEqual".equals(call.name) || "func_77970_a".equals(call.name)
                        || "areItemStacksEqual".equals(call.name) || "func_77989_b".equals(call.name))
                    patched = true;
                if (!((merge && ("isItemEqual".equals(call.name) || "func_77969_a".equals(call.name)))
                        || (strict && ("getItem".equals(call.name) || "func_77973_b".equals(call.name)))))
                    continue;
                recognized = true;
                srg = call.name.startsWith("func_");
            }
            if (patched)
                continue;
            // A method without the expected call is left as it is and only logged.
            if (!recognized) {
                LogManager.getLogger("HTGT6-ASM").warn(
                        "ForestryNBTruinerFix: unsupported {}.{}; leaving unchanged", node.name,
                        method.name);
                continue;
            }

            // The two stacks are read from slots 0 and 1 and compared by a static ItemStack method
            // in the same naming scheme as the recognized call. For example, func_77969_a seen in
            // mergeStacks selects func_77970_a.
            InsnList code = new InsnList();
            code.add(new VarInsnNode(ALOAD, 0));
            code.add(new VarInsnNode(ALOAD, 1));
            String compare = merge ? (srg ? "func_77970_a" : "areItemStackTagsEqual")
                    : (srg ? "func_77989_b" : "areItemStacksEqual");
            code.add(new MethodInsnNode(INVOKESTATIC, STACK, compare, PAIR + "Z", false));
            // Prepended guard: when tags differ the void method returns before merging, otherwise
            // it falls into the unchanged original body. The F_SAME frame is written by hand
            // because the writer computes maxima but not frames.
            if (merge) {
                LabelNode compatible = new LabelNode();
                code.add(new JumpInsnNode(IFNE, compatible));
                code.add(new InsnNode(RETURN));
                code.add(compatible);
                code.add(new FrameNode(F_SAME, 0, null, 0, null));
                method.instructions.insert(code);
            } else {
                // The whole body is replaced by returning the full-stack comparison. Try/catch
                // entries and local variable ranges point at labels that are no longer in the
                // list, so they are cleared too.
                code.add(new InsnNode(IRETURN));
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                if (method.localVariables != null)
                    method.localVariables.clear();
                method.instructions.add(code);
            }
            changed = true;
        }
        // With no change, the original array is returned and no rewrite happens.
        if (!changed)
            return bytes;
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        LogManager.getLogger("HTGT6-ASM").info("Applied ForestryNBTruinerFix to {}", node.name);
        return writer.toByteArray();
    }

    private static byte[] patchMoistener(byte[] bytes, ClassNode node) {
        // The added helper's presence marks an already patched moistener, so the class is returned
        // untouched.
        String helper = "htgt6$canMergeNBT";
        for (MethodNode method : node.methods)
            if (helper.equals(method.name))
                return bytes;
        MethodInsnNode compare = null;
        // Only getFreeSlot(ItemStack,int,int,boolean) is searched. If several isItemEqual calls
        // match, compare ends up as the last one, and only that call site is redirected.
        for (MethodNode method : node.methods)
            if ("getFreeSlot".equals(method.name)
                    && "(Lnet/minecraft/item/ItemStack;IIZ)I".equals(method.desc))
                for (AbstractInsnNode insn : method.instructions.toArray())
                    if (insn instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) insn;
                        if (call.getOpcode() == INVOKEVIRTUAL && STACK.equals(call.owner)
                                && ("isItemEqual".equals(call.name)
                                        || "func_77969_a".equals(call.name))
                                && "(Lnet/minecraft/item/ItemStack;)Z".equals(call.desc))
                            compare = call;
                    }
        if (compare == null) {
            LogManager.getLogger("HTGT6-ASM").warn(
                    "ForestryNBTruinerFix: unsupported moistener slot selection; leaving unchanged");
            return bytes;
        }

        // The helper computes a.isItemEqual(b) & tagsEqual(a, b). IAND evaluates both calls
        // instead of short-circuiting. Peak stack is one int plus two references, hence 3, and the
        // two parameters are the only locals.
        MethodNode safe = new MethodNode(ACC_PRIVATE | ACC_STATIC | ACC_SYNTHETIC, helper, PAIR + "Z", null,
                null);
        safe.visitVarInsn(ALOAD, 0);
        safe.visitVarInsn(ALOAD, 1);
        safe.visitMethodInsn(INVOKEVIRTUAL, STACK, compare.name, compare.desc, false);
        safe.visitVarInsn(ALOAD, 0);
        safe.visitVarInsn(ALOAD, 1);
        safe.visitMethodInsn(INVOKESTATIC, STACK,
                compare.name.startsWith("func_") ? "func_77970_a" : "areItemStackTagsEqual",
                PAIR + "Z", false);
        safe.visitInsn(IAND);
        safe.visitInsn(IRETURN);
        safe.visitMaxs(3, 2);
        safe.visitEnd();
        node.methods.add(safe);
        // Rewritten in place. The receiver and argument already on the stack become the helper's
        // two parameters in the same order, so no surrounding instruction has to move.
        compare.setOpcode(INVOKESTATIC);
        compare.owner = node.name;
        compare.name = helper;
        compare.desc = PAIR + "Z";
        compare.itf = false;
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        LogManager.getLogger("HTGT6-ASM")
                .info("Applied ForestryNBTruinerFix to moistener slot selection");
        return writer.toByteArray();
    }
}
