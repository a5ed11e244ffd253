/*
 * Wraps the collision flag that onLivingUpdate reads. The method is matched by either name and
 * descriptor () void. Each GETFIELD of a boolean named isCollidedHorizontally or field_70123_F
 * gets a call right after it: this is pushed and sprintSurface(boolean, EntityPlayer) returns the
 * value the vanilla code goes on with. If the method already calls the hook the original bytes are
 * returned; no matching read throws.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * EntityPlayerSP.onLivingUpdate stops sprinting when the player bumps into something. Each read
 * of that collision flag there is passed through PlayerSwimming120.sprintSurface, so a swimming
 * player keeps sprinting along the surface.
 */
public final class SwimmingInputASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/PlayerSwimming120";

    private SwimmingInputASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "onLivingUpdate", "func_70636_d", "()V")) continue;
            // This check makes a second pass return the bytes as they are instead of wrapping each
            // read twice.
            if (PatchSupport.calls(method, HOOK)) return bytes;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // A GETFIELD opcode always belongs to a FieldInsnNode, so the cast below cannot
                // fail.
                if (instruction.getOpcode() != GETFIELD) continue;
                FieldInsnNode field = (FieldInsnNode) instruction;
                // The field's owner is not checked: any boolean read with either name in this
                // method is wrapped, whatever object it is read from.
                if (!field.desc.equals("Z") || !(field.name.equals("isCollidedHorizontally") || field.name.equals("field_70123_F"))) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "sprintSurface", "(ZLnet/minecraft/entity/player/EntityPlayer;)Z", false));
                // Inserting after the GETFIELD leaves the flag on the stack when this is pushed,
                // so the stack (Z, this) becomes a single Z again.
                method.instructions.insert(field, hook);
                count++;
            }
        }
        if (count == 0) throw new IllegalStateException("Sprint collision reads=0");
        return PatchSupport.write(node);
    }
}
