/*
 * Edits one class for the conduit-power hooks in a server or a client mode, then checks the edit
 * counts against fixed expectations so that changed code fails loudly. On the server, the potion
 * check in the no-arg entity update method becomes a static hook call. On the client, matching
 * potion checks in any method are rewritten, and the night-vision brightness method gains an early
 * exit. Calls to CustomColorizer.updateLightmap raise the expected client check count.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Redirects water breathing and night vision potion checks to the conduit power hooks.
 */
final class ConduitPowerASM {
    static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Aquatic/ConduitPowerHooks120";

    static byte[] transform(byte[] bytes, boolean client) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (MethodNode m : node.methods) {
            // A class already calling the hook class was rewritten before, so the input bytes are
            // returned as they are.
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(HOOK)) return bytes;
            }
        }
        int checks = 0, brightness = 0, customLightmaps = 0;
        for (MethodNode m : node.methods) {
            if (client) {
                // These call sites are only counted, and each one adds one expected client potion
                // check.
                for (AbstractInsnNode i : m.instructions.toArray()) {
                    if (i instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) i;
                        if (call.getOpcode() == Opcodes.INVOKESTATIC && call.owner.equals("CustomColorizer")
                                && call.name.equals("updateLightmap")
                                && call.desc.equals("(Lnet/minecraft/world/World;F[IZ)Z")) {
                            customLightmaps++;
                        }
                    }
                }
            }
            boolean breathing = !client && m.desc.equals("()V")
                    && (m.name.equals("onEntityUpdate") || m.name.equals("func_70030_z"));
            if (breathing || client) {
                for (AbstractInsnNode i : m.instructions.toArray()) {
                    if (i instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) i;
                        if (call.getOpcode() == Opcodes.INVOKEVIRTUAL && (call.name.equals("isPotionActive")
                                || call.name.equals("func_70644_a") || call.name.equals("func_82165_m"))
                                && call.desc.equals(breathing ? "(I)Z" : "(Lnet/minecraft/potion/Potion;)Z")) {
                            // Labels, line-number entries and frames are skipped, so the anchor is
                            // the real instruction that pushed the argument.
                            AbstractInsnNode anchor = previous(i);
                            // In the int form the argument is an int read from the Potion object,
                            // so one more step back reaches the static field that chose the
                            // potion.
                            if (breathing && anchor instanceof FieldInsnNode && ((FieldInsnNode)anchor).desc.equals("I")) {
                                anchor = previous(anchor);
                            }
                            if (anchor instanceof FieldInsnNode) {
                                FieldInsnNode field = (FieldInsnNode) anchor;
                                if (field.owner.equals("net/minecraft/potion/Potion")) {
                                    boolean match = breathing
                                            ? (field.name.equals("waterBreathing") || field.name.equals("field_76427_o"))
                                            : (field.name.equals("nightVision") || field.name.equals("field_76439_r"));
                                    if (match) {
                                        // The receiver and the argument are already on the stack,
                                        // so a static call taking the receiver as its first
                                        // parameter needs no other change around it.
                                        call.setOpcode(Opcodes.INVOKESTATIC);
                                        call.owner = HOOK;
                                        call.name = breathing ? "breathing" : "vision";
                                        call.desc = breathing
                                                ? "(Lnet/minecraft/entity/EntityLivingBase;I)Z"
                                                : "(Lnet/minecraft/entity/EntityLivingBase;Lnet/minecraft/potion/Potion;)Z";
                                        call.itf = false;
                                        checks++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (client && (m.name.equals("getNightVisionBrightness") || m.name.equals("func_82830_a"))
                    && m.desc.equals("(Lnet/minecraft/entity/player/EntityPlayer;F)F")) {
                InsnList code = new InsnList();
                // The prepended code asks the hook about the player in slot 1. On true it returns
                // 1.0f at once; on false it jumps to the label placed before the original first
                // instruction, and the original body runs.
                LabelNode vanilla = new LabelNode();
                code.add(new VarInsnNode(Opcodes.ALOAD, 1));
                code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "conduitVisionOnly",
                        "(Lnet/minecraft/entity/EntityLivingBase;)Z", false));
                code.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
                code.add(new InsnNode(Opcodes.FCONST_1));
                code.add(new InsnNode(Opcodes.FRETURN));
                code.add(vanilla);
                m.instructions.insert(code);
                brightness++;
            }
        }
        // The client expects at most one lightmap call, two checks plus one per lightmap call, and
        // one brightness edit; the server expects one check and no brightness edit. Example: a
        // client class with one lightmap call must yield three checks.
        if (customLightmaps > 1 || checks != (client ? 2 + customLightmaps : 1) || brightness != (client ? 1 : 0)) {
            throw new IllegalStateException("Conduit power anchors drift: client=" + client
                    + ", checks=" + checks + ", brightness=" + brightness);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /**
     * Walks back past pseudo-instructions, whose opcode is negative, and returns null at the start
     * of the list.
     */
    private static AbstractInsnNode previous(AbstractInsnNode i) {
        do {
            i = i.getPrevious();
        } while (i != null && i.getOpcode() < 0);
        return i;
    }
}
