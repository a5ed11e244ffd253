/*
 * Adds an early exit to a block's entity collision handler so that entities selected by the hook
 * skip the rest of the handler. transform matches the handler by either name and the full
 * descriptor. If a match already calls the hook, the bytes are returned unchanged. Otherwise a
 * guard is prepended to the method body. Exactly one handler must match.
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

public final class SoulSpeedASM116 {
    private static final String HOOK =
            "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SoulSpeed116";

    private SoulSpeedASM116() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int count = 0;
        for (MethodNode method : node.methods) {
            if ((method.name.equals("onEntityCollidedWithBlock")
                    || method.name.equals("func_149670_a"))
                    && method.desc.equals("(Lnet/minecraft/world/World;IIILnet/minecraft/entity/Entity;)V")) {
                // count is raised before the already-patched scan, but that scan returns directly,
                // so the count matters only when a patch is applied.
                count++;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction instanceof MethodInsnNode
                            && ((MethodInsnNode) instruction).owner.equals(HOOK)) {
                        return bytes;
                    }
                }
                // Return early when the hook says the entity skips the soul sand slowdown
                InsnList block = new InsnList();
                LabelNode vanillaSlowdown = new LabelNode();
                // Slot 5 is the Entity, following this in slot 0, World in slot 1 and the three
                // ints in slots 2 to 4, per the matched descriptor.
                block.add(new VarInsnNode(Opcodes.ALOAD, 5));
                block.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
                        "bypassSlowdown",
                        "(Lnet/minecraft/entity/Entity;)Z", false));
                // IFEQ jumps when the hook returns false (0), letting the original body run; true
                // makes the method return at once.
                block.add(new JumpInsnNode(Opcodes.IFEQ, vanillaSlowdown));
                block.add(new InsnNode(Opcodes.RETURN));
                block.add(vanillaSlowdown);
                // The guard leaves locals and stack as they were on entry, so the frame at the
                // jump target is F_SAME. The writer does not compute frames, so the frame is
                // supplied here.
                block.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
                // insert without an anchor places the guard at the very start of the method, ahead
                // of every original instruction.
                method.instructions.insert(block);
            }
        }
        if (count != 1) {
            throw new IllegalStateException("Soul sand collision methods=" + count);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }
}
