/*
 * Patches two vanilla network classes, selected by transformed name. In PacketBuffer, the
 * item-stack write method first swaps its ItemStack argument for the result of CellNetworkView.of.
 * In NetHandlerPlayServer, ItemStack comparison calls in the click-window handler are redirected
 * to CellNetworkView.sameForClick. The creative-inventory handler gains a leading check that
 * returns when rejectCreative yields true. The patch count must be 1 for PacketBuffer and 2 for
 * the handler.
 */
package com.teltavel.htgt6.asm;

import net.minecraft.launchwrapper.IClassTransformer;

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

//Routes written item stacks, click-window comparisons and creative inventory actions through CellNetworkView.
public final class EnergisticsNetworkTransformer implements IClassTransformer {
    private static final String HOOK = "com/teltavel/htgt6/energistics/CellNetworkView";
    private static final String STACK = "Lnet/minecraft/item/ItemStack;";

    public byte[] transform(String name, String transformedName, byte[] bytes) {
        boolean buffer = "net.minecraft.network.PacketBuffer".equals(transformedName), handler = "net.minecraft.network.NetHandlerPlayServer".equals(transformedName);
        // Null bytes come back as null for either class.
        if (bytes == null || !buffer && !handler) return bytes;
        ClassNode cn = new ClassNode(); new ClassReader(bytes).accept(cn, 0); int patches = 0;
        for (MethodNode m : cn.methods) {
            if (buffer && (m.name.equals("writeItemStackToBuffer") || m.name.equals("func_150788_a")) && m.desc.equals("(" + STACK + ")V")) {
                InsnList code = new InsnList();
                code.add(new VarInsnNode(Opcodes.ALOAD, 1));
                code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "of", "(" + STACK + ")" + STACK, false));
                // Storing the result back into slot 1 means every later read of the parameter in
                // the original body sees the stack returned by of.
                code.add(new VarInsnNode(Opcodes.ASTORE, 1)); m.instructions.insert(code); patches++;
            }
            // For PacketBuffer methods this stops the loop body here, so the handler name checks
            // below apply only to NetHandlerPlayServer.
            if (!handler) continue;
            // Only owner and name change, while the opcode and descriptor are kept. sameForClick
            // therefore takes the same parameters and returns the same type as the comparison it
            // replaces.
            if (m.name.equals("processClickWindow") || m.name.equals("func_147351_a")) for (AbstractInsnNode insn : m.instructions.toArray()) if (insn instanceof MethodInsnNode mi && mi.owner.equals("net/minecraft/item/ItemStack") && (mi.name.equals("areItemStacksEqual") || mi.name.equals("func_77989_b"))) { mi.owner = HOOK; mi.name = "sameForClick"; patches++; }
            if (m.name.equals("processCreativeInventoryAction") || m.name.equals("func_147344_a")) {
                InsnList code = new InsnList(); code.add(new VarInsnNode(Opcodes.ALOAD, 0)); code.add(new VarInsnNode(Opcodes.ALOAD, 1)); code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "rejectCreative", "(Lnet/minecraft/network/NetHandlerPlayServer;Lnet/minecraft/network/play/client/C10PacketCreativeInventoryAction;)Z", false));
                // The F_SAME frame on the fall-through label is needed because the writer computes
                // maxima only, not frames.
                LabelNode normal = new LabelNode(); code.add(new JumpInsnNode(Opcodes.IFEQ, normal)); code.add(new InsnNode(Opcodes.RETURN)); code.add(normal); code.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
                m.instructions.insert(code); patches++;
            }
        }
        // For the handler, 2 means one redirected comparison plus the creative guard; a second
        // comparison call in the click handler would make it 3 and fail.
        if (patches != (buffer ? 1 : 2)) throw new IllegalStateException("AE2 network patch mismatch: " + transformedName + " / " + patches);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); cn.accept(writer); return writer.toByteArray();
    }
}
