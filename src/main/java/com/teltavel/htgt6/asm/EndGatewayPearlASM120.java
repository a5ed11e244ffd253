/*
 * Adds a guard to the pearl's impact method, onImpact or func_70184_a taking a
 * MovingObjectPosition. The guard passes this and the hit result to
 * TileEntityEndGateway.pearlImpact and returns at once when that yields true. If the matched
 * method already calls into that owner, the original bytes are returned. After the loop exactly
 * one method must have been patched, else an IllegalStateException carries the count.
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

public final class EndGatewayPearlASM120 {
    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode(); new ClassReader(bytes).accept(c, 0);
        int count = 0; String owner = "com/teltavel/htgt6/minecraft1202/Module/Blocks/Combat/TileEntityEndGateway";
        for (MethodNode m : c.methods)
            if ((m.name.equals("onImpact") || m.name.equals("func_70184_a")) && m.desc.equals("(Lnet/minecraft/util/MovingObjectPosition;)V")) {
                // Returning the input discards any edit made earlier in this pass, because the
                // tree is never written.
                for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode mi && mi.owner.equals(owner)) return bytes;
                InsnList code = new InsnList(); LabelNode legacy = new LabelNode();
                code.add(new VarInsnNode(Opcodes.ALOAD, 0)); code.add(new VarInsnNode(Opcodes.ALOAD, 1)); code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, "pearlImpact", "(Lnet/minecraft/entity/item/EntityEnderPearl;Lnet/minecraft/util/MovingObjectPosition;)Z", false));
                // On false, IFEQ jumps to the label and the original body runs; the F_SAME frame
                // marks that label because COMPUTE_MAXS does not build frames.
                code.add(new JumpInsnNode(Opcodes.IFEQ, legacy)); code.add(new InsnNode(Opcodes.RETURN)); code.add(legacy); code.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
                m.instructions.insert(code); count++;
            }
        if (count != 1) throw new IllegalStateException("Missing End gateway pearl hook: " + count);
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS); c.accept(w); return w.toByteArray();
    }
    private EndGatewayPearlASM120() {}
}
