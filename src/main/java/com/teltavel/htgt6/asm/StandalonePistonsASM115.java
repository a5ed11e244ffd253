package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Hands pistons to StandalonePistons115. For BlockPistonBase (tile false) updatePistonState and
 * onBlockEventReceived return the hook's work at once; for TileEntityPiston (tile true)
 * updateEntity first calls the hook's tick.
 */
public final class StandalonePistonsASM115 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/StandalonePistons115";
    private static final String PISTON = "Lnet/minecraft/block/BlockPistonBase;Lnet/minecraft/world/World;III";

    private StandalonePistonsASM115() {
    }

    public static byte[] transform(byte[] bytes, boolean tile) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int count = 0;
        for (MethodNode method : node.methods) {
            InsnList code = new InsnList();
            if (tile && PatchSupport.is(method, "updateEntity", "func_145845_h", "()V")) {
                code.add(new VarInsnNode(ALOAD, 0));
                code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "tick", "(Lnet/minecraft/tileentity/TileEntityPiston;)V", false));
                method.instructions.insert(code);
                count++;
                continue;
            }
            if (tile) continue;
            boolean update = PatchSupport.is(method, "updatePistonState", "func_150078_e", "(Lnet/minecraft/world/World;III)V");
            boolean event = PatchSupport.is(method, "onBlockEventReceived", "func_149696_a", "(Lnet/minecraft/world/World;IIIII)Z");
            if (!update && !event) continue;
            code.add(new VarInsnNode(ALOAD, 0));
            code.add(new VarInsnNode(ALOAD, 1));
            code.add(new VarInsnNode(ILOAD, 2));
            code.add(new VarInsnNode(ILOAD, 3));
            code.add(new VarInsnNode(ILOAD, 4));
            if (event) {
                // The event id and its parameter (the facing) are slots 5 and 6.
                code.add(new VarInsnNode(ILOAD, 5));
                code.add(new VarInsnNode(ILOAD, 6));
                code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "event", "(" + PISTON + "II)Z", false));
                code.add(new InsnNode(IRETURN));
            } else {
                code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "update", "(" + PISTON + ")V", false));
                code.add(new InsnNode(RETURN));
            }
            // The vanilla body stays behind the return. Its first instruction gets a frame, since
            // it now follows a return; at method entry F_SAME holds.
            code.add(new LabelNode());
            code.add(new FrameNode(F_SAME, 0, null, 0, null));
            method.instructions.insert(code);
            count++;
        }
        if (count != (tile ? 1 : 2)) throw new IllegalStateException("Piston hook sites=" + count + " tile=" + tile);
        return PatchSupport.write(node);
    }
}
