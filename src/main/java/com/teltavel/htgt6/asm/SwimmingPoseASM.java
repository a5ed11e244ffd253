/*
 * Three swimming-pose patches share one entry point, and the selector says which class is being
 * transformed. Whichever method the selector names must match by either name and exact descriptor.
 * In each case a value the vanilla code already has on the stack is passed through a static
 * SwimmingPose120 method, and the result is used in its place. A class that already calls the hook
 * is returned unchanged. No site found throws with the selector in the message.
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
 * Swimming pose hooks, one per selector: 0 Entity (the box handleWaterMovement tests goes through
 * waterBounds), 1 EntityPlayer (getEyeHeight goes through eye), 2 EntityRenderer (the entity
 * offset orientCamera reads goes through cameraHeight).
 */
public final class SwimmingPoseASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/SwimmingPose120";

    private SwimmingPoseASM() {
    }

    /**
     * A selector other than 0, 1 or 2 matches no method, so count stays 0 and the call throws.
     */
    public static byte[] transform(byte[] bytes, int selector) {
        ClassNode node = PatchSupport.read(bytes);
        if (PatchSupport.calls(node, HOOK)) return bytes;
        int count = 0;
        for (MethodNode method : node.methods) {
            if (selector == 0 && PatchSupport.is(method, "handleWaterMovement", "func_70072_I", "()Z")) {
                // Only the first boundingBox read is wrapped; later reads in the method still see
                // the vanilla box.
                FieldInsnNode box = firstRead(method, "boundingBox", "field_70121_D", "Lnet/minecraft/util/AxisAlignedBB;");
                // A method without the read is skipped here; if nothing else matched, the final
                // count check reports it.
                if (box == null) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "waterBounds",
                        "(Lnet/minecraft/util/AxisAlignedBB;Lnet/minecraft/entity/Entity;)Lnet/minecraft/util/AxisAlignedBB;", false));
                // After the GETFIELD the box is on the stack, so pushing this gives the
                // (AxisAlignedBB, Entity) order the hook takes, and its returned box replaces the
                // read one.
                method.instructions.insert(box, hook);
                count++;
            } else if (selector == 1 && PatchSupport.is(method, "getEyeHeight", "func_70047_e", "()F")) {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "eye", "(FLnet/minecraft/entity/player/EntityPlayer;)F", false));
                // Every FRETURN is wrapped, so each return path of getEyeHeight goes through eye
                // with this as second argument.
                count += PatchSupport.beforeReturns(method, FRETURN, hook);
            } else if (selector == 2 && PatchSupport.is(method, "orientCamera", "func_78467_g", "(F)V")) {
                FieldInsnNode offset = firstRead(method, "yOffset", "field_70129_M", "F");
                if (offset == null) continue;
                // cameraHeight takes and returns a single float, so no entity is pushed; the
                // offset on the stack is simply swapped for the hook's value.
                method.instructions.insert(offset, new MethodInsnNode(INVOKESTATIC, HOOK, "cameraHeight", "(F)F", false));
                count++;
            }
        }
        if (count == 0) throw new IllegalStateException("Swimming pose sites=0 for selector " + selector);
        return PatchSupport.write(node);
    }

    /**
     * Scans in instruction-list order, not execution order, and returns the first GETFIELD
     * matching either name and the descriptor, or null when there is none; the owner class is not
     * compared.
     */
    private static FieldInsnNode firstRead(MethodNode method, String mcp, String srg, String desc) {
        for (AbstractInsnNode instruction : method.instructions.toArray()) {
            if (instruction.getOpcode() != GETFIELD) continue;
            FieldInsnNode field = (FieldInsnNode) instruction;
            if ((field.name.equals(mcp) || field.name.equals(srg)) && field.desc.equals(desc)) return field;
        }
        return null;
    }
}
