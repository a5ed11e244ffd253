/*
 * Adds large-vein hooks to three GregTech classes, choosing the patch by the dotted target name
 * passed in. GT6WorldGenerator.generate returns early when its hook returns true. Each WD.setOre
 * call inside WorldgenOresLarge.generate goes to a placing hook that also receives the vein
 * object. WD's setOre and setSmallOre return false when protectedHost returns true. A wrong hook
 * count aborts loading.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class FuturaLargeVeinASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/World/Shared/FuturaLargeVeins";

    public static byte[] transform(String target, byte[] bytes) {
        ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0); int patched = 0;
        for (Object value : node.methods) { MethodNode method = (MethodNode)value;
            if (target.equals("gregapi.worldgen.GT6WorldGenerator") && method.name.equals("generate")
                    && method.desc.equals("(Lnet/minecraft/world/World;IIZ)V")) {
                // Slots 0-2 supply the World and the two ints from the descriptor. A true result
                // returns before the original body, and false jumps to the label where the
                // original body runs.
                InsnList code = new InsnList(); code.add(new VarInsnNode(ALOAD, 0)); code.add(new VarInsnNode(ILOAD, 1));
                code.add(new VarInsnNode(ILOAD, 2)); code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "generate", "(Lnet/minecraft/world/World;II)Z", false));
                LabelNode vanilla = new LabelNode(); code.add(new JumpInsnNode(IFEQ, vanilla)); code.add(new InsnNode(RETURN)); code.add(vanilla);
                method.instructions.insert(code); patched++;
            }
            if (target.equals("gregapi.worldgen.WorldgenOresLarge") && method.name.equals("generate"))
                for (AbstractInsnNode insn : method.instructions.toArray())
                    if (insn instanceof MethodInsnNode) { MethodInsnNode call = (MethodInsnNode)insn;
                        if (call.owner.equals("gregapi/util/WD") && call.name.equals("setOre") && call.desc.equals("(Lnet/minecraft/world/World;IIIS)Z")) {
                            // The vein generator is passed along as an extra argument
                            method.instructions.insertBefore(call, new VarInsnNode(ALOAD, 0)); call.owner = HOOK; call.name = "place";
                            call.desc = "(Lnet/minecraft/world/World;IIISLgregapi/worldgen/WorldgenOresLarge;)Z"; patched++;
                        }
                    }
            if (target.equals("gregapi.util.WD") && (method.name.equals("setOre") || method.name.equals("setSmallOre")) && method.desc.equals("(Lnet/minecraft/world/World;IIIS)Z")) {
                InsnList code = new InsnList(); code.add(new VarInsnNode(ALOAD, 0));
                for (int i = 1; i <= 3; i++) code.add(new VarInsnNode(ILOAD, i));
                code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "protectedHost", "(Lnet/minecraft/world/World;III)Z", false));
                // A true protectedHost result makes the method return false without running its
                // original body.
                LabelNode vanilla = new LabelNode(); code.add(new JumpInsnNode(IFEQ, vanilla)); code.add(new InsnNode(ICONST_0)); code.add(new InsnNode(IRETURN));
                code.add(vanilla); method.instructions.insert(code); patched++;
            }
        }
        // WD must yield 2 patches (setOre and setSmallOre), the world generator 1, and any other
        // target 4 setOre call sites.
        int expected = target.equals("gregapi.worldgen.GT6WorldGenerator") ? 1 : target.equals("gregapi.util.WD") ? 2 : 4;
        if (patched != expected) throw new IllegalStateException("Futura large veins: " + target + " hooks=" + patched);
        // Frames are computed here because the inserted branches create new jump targets and no
        // FrameNode is added for them.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES); node.accept(writer); return writer.toByteArray();
    }

    private FuturaLargeVeinASM() { }
}
