/*
 * Injects a call to beforeTravel at the very top of moveEntityWithHeading, passing the entity and
 * its jumping flag. The transform throws if no boolean jumping field is found or if the travel
 * method is not found exactly once. A method that already calls the hook leaves the class
 * unchanged.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Calls PlayerSwimming120.beforeTravel with the entity and its jumping flag at the start of
 * EntityLivingBase.moveEntityWithHeading.
 */
public final class AquaticSwimmingASM {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/PlayerSwimming120";

    private AquaticSwimmingASM() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode node = PatchSupport.read(bytes);
        // The jumping flag is read under whichever name this class declares.
        String jumping = null;
        for (FieldNode field : node.fields) {
            if ((field.name.equals("isJumping") || field.name.equals("field_70703_bu")) && field.desc.equals("Z")) jumping = field.name;
        }
        if (jumping == null) throw new IllegalStateException("EntityLivingBase jumping field missing");
        int count = 0;
        for (MethodNode method : node.methods) {
            if (!PatchSupport.is(method, "moveEntityWithHeading", "func_70612_e", "(FF)V")) continue;
            if (PatchSupport.calls(method, HOOK)) return bytes;
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(ALOAD, 0));
            // The first ALOAD 0 stays on the stack as the entity argument; this second one is the
            // receiver consumed by GETFIELD, which reads the flag from the class being
            // transformed.
            hook.add(new VarInsnNode(ALOAD, 0));
            hook.add(new FieldInsnNode(GETFIELD, node.name, jumping, "Z"));
            hook.add(new MethodInsnNode(INVOKESTATIC, HOOK, "beforeTravel", "(Lnet/minecraft/entity/EntityLivingBase;Z)V", false));
            // Insert without an anchor puts the hook before the first existing instruction, so it
            // runs before any travel logic.
            method.instructions.insert(hook);
            count++;
        }
        if (count != 1) throw new IllegalStateException("Living travel methods=" + count);
        return PatchSupport.write(node);
    }
}
