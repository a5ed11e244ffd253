/*
 * Puts an early-exit guard at the start of one method in each of three named classes, asking a
 * static hook whether to stop before the existing body runs. targets names the classes by their
 * dotted names; transform picks the single matching method by class-name suffix, method name and
 * exact descriptor, and builds argument loads for the hook matching that method's parameters. When
 * the hook returns true the method returns at once: the void methods just return and
 * onBlockStartBreak returns true. A method already calling the hook makes the input come back
 * unchanged, and any class where the number of guarded methods is not one throws.
 */
package com.teltavel.htgt6.asm;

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

public final class AvaritiaBedrockDestoryerFixASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/common/compat/AvaritiaBedrockHooks";

    /**
     * Takes dotted class names, unlike the slash-separated names used inside transform.
     */
    public static boolean targets(String transformedName) {
        return "fox.spiteful.avaritia.LudicrousEvents".equals(transformedName)
                || "fox.spiteful.avaritia.items.tools.ItemPickaxeInfinity".equals(transformedName)
                || "fox.spiteful.avaritia.items.tools.ToolHelper".equals(transformedName);
    }

    public static byte[] transform(byte[] source) {
        ClassNode owner = new ClassNode();
        new ClassReader(source).accept(owner, 0);
        int guarded = 0;
        for (MethodNode method : owner.methods) {
            // Per-method settings: hook name and descriptor, the argument loads, whether to push
            // true before returning, and the return opcode, which stays RETURN for the void
            // methods.
            String callback = null;
            String descriptor = null;
            InsnList guard = new InsnList();
            boolean cancelable = false;
            int value = Opcodes.RETURN;
            // Matching the class by its name suffix plus the exact descriptor keeps each guard to
            // one method.
            if (owner.name.endsWith("/LudicrousEvents") && method.name.equals("onPlayerMine")
                    && method.desc.equals("(Lnet/minecraftforge/event/entity/player/PlayerInteractEvent;)V")) {
                callback = "interact";
                // The hook takes only the event and returns a boolean, so its descriptor differs
                // from the method's own.
                descriptor = "(Lnet/minecraftforge/event/entity/player/PlayerInteractEvent;)Z";
                guard.add(new VarInsnNode(ALOAD, 1));
            } else if (owner.name.endsWith("/ItemPickaxeInfinity") && method.name.equals("onBlockStartBreak")
                    && method.desc.equals("(Lnet/minecraft/item/ItemStack;IIILnet/minecraft/entity/player/EntityPlayer;)Z")) {
                callback = "start";
                // The hook uses the method's own descriptor, so slots 1 to 5 (stack, three ints,
                // player) are passed straight through.
                descriptor = method.desc;
                cancelable = true;
                value = Opcodes.IRETURN;
                guard.add(new VarInsnNode(ALOAD, 1));
                for (int slot = 2; slot <= 4; slot++) guard.add(new VarInsnNode(ILOAD, slot));
                guard.add(new VarInsnNode(ALOAD, 5));
            } else if (owner.name.endsWith("/ToolHelper") && method.name.equals("removeBlockWithDrops")
                    && method.desc.equals("(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;[Lnet/minecraft/block/material/Material;ZIFZ)V")) {
                callback = "blocked";
                // Loads slots 1 to 5, which the hook descriptor types as ItemStack, World and the
                // three ints.
                descriptor = "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;III)Z";
                guard.add(new VarInsnNode(ALOAD, 1));
                guard.add(new VarInsnNode(ALOAD, 2));
                for (int slot = 3; slot <= 5; slot++) guard.add(new VarInsnNode(ILOAD, slot));
            }
            if (callback == null) continue;
            boolean installed = false;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                        && HOOK.equals(((MethodInsnNode) instruction).owner)) {
                    installed = true;
                    break;
                }
            }
            // A hook call already present means the class was patched before, so the input is
            // returned untouched.
            if (installed) return source;
            guard.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, callback, descriptor, false));
            LabelNode continueLabel = new LabelNode();
            // IFEQ jumps past the early return when the hook yields false, so the existing body
            // runs; true falls through to the return.
            guard.add(new JumpInsnNode(Opcodes.IFEQ, continueLabel));
            // onBlockStartBreak returns a boolean, so true is pushed first; for the void methods
            // value stays RETURN and nothing is pushed.
            if (cancelable) guard.add(new InsnNode(Opcodes.ICONST_1));
            guard.add(new InsnNode(value));
            guard.add(continueLabel);
            // The label is a jump target, so it needs a frame; at method entry the locals are just
            // the parameters and the stack is empty, hence F_SAME, and COMPUTE_MAXS will not
            // compute frames.
            guard.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            // Inserting at the head runs the guard before anything else in the method.
            method.instructions.insert(guard);
            guarded++;
        }
        // Each target class holds one guarded method, so zero or more than one means the expected
        // method no longer matches.
        if (guarded != 1) {
            throw new IllegalStateException("Avaritia bedrock guard anchor drift: " + owner.name + " / " + guarded);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        owner.accept(writer);
        return writer.toByteArray();
    }

    private AvaritiaBedrockDestoryerFixASM() {}
}
