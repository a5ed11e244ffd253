/*
 * Rewrites one class's bytecode with the ASM tree API so that a single method calls into the
 * static hook class. With itemUse true it targets the item-use method and, before every boolean
 * return, passes the pending result plus player, world and three int arguments to record, whose
 * result is returned instead. With itemUse false it puts a call to teleport, given the receiver,
 * at the very start of the set-location method. If the matched method already calls the hook
 * owner, the input bytes come back untouched; otherwise exactly one method must match or an
 * IllegalStateException is thrown.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class AchievementsASM118 {
    /**
     * Internal name of the hook owner, used both as the call target and as the marker that the
     * method is already hooked.
     */
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Achievements/Criteria118";

    public static byte[] transform(byte[] source, boolean itemUse) {
        ClassNode owner = new ClassNode();
        new ClassReader(source).accept(owner, 0);
        int hooked = 0;
        for (MethodNode method : owner.methods) {
            // Either accepted name only counts together with the exact descriptor, so an overload
            // with other parameters is never touched.
            boolean target = itemUse
                    ? (method.name.equals("onItemUse") || method.name.equals("func_77648_a"))
                            && method.desc.equals("(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFF)Z")
                    : (method.name.equals("setPlayerLocation") || method.name.equals("func_147364_a"))
                            && method.desc.equals("(DDDFF)V");
            if (!target) {
                continue;
            }
            hooked++;
            // Any call already aimed at the hook owner means an earlier pass patched this class,
            // so the input is returned as is rather than adding a second call.
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode
                        && ((MethodInsnNode) instruction).owner.equals(HOOK)) {
                    return source;
                }
            }
            if (itemUse) {
                // The original return value stays on the stack as the hook's first argument.
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    // Every IRETURN gets its own copy of the call sequence, so no exit path skips
                    // the hook.
                    if (instruction.getOpcode() == Opcodes.IRETURN) {
                        // A fresh list is built for each site because inserting a list moves its
                        // nodes into the method and leaves it empty.
                        InsnList code = new InsnList();
                        // Slot 0 is the receiver and slot 1 the ItemStack, so slots 2 and 3 are
                        // the player and world; slots 4 to 6 are the first three of the four int
                        // parameters, and the fourth is not passed.
                        code.add(new VarInsnNode(Opcodes.ALOAD, 2));
                        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
                        for (int slot = 4; slot <= 6; slot++) {
                            code.add(new VarInsnNode(Opcodes.ILOAD, slot));
                        }
                        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "record",
                                "(ZLnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;III)Z",
                                false));
                        method.instructions.insertBefore(instruction, code);
                    }
                }
            } else {
                InsnList code = new InsnList();
                // Slot 0 is the receiver, which the hook descriptor types as NetHandlerPlayServer.
                code.add(new VarInsnNode(Opcodes.ALOAD, 0));
                code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "teleport",
                        "(Lnet/minecraft/network/NetHandlerPlayServer;)V", false));
                // Inserting with no anchor puts the call at the head of the method, so the hook
                // runs before any of the existing body.
                method.instructions.insert(code);
            }
        }
        // Zero means neither name and descriptor pair was found; two means both names matched;
        // either case stops the load instead of writing a half-patched class.
        if (hooked != 1) {
            throw new IllegalStateException("1.18 achievement hook count: " + hooked);
        }
        // COMPUTE_MAXS recomputes max stack for the up to six extra values pushed at a return,
        // while stack map frames are kept as read.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        owner.accept(writer);
        return writer.toByteArray();
    }

    private AchievementsASM118() {}
}
