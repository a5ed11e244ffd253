/*
 * Launch class transformer that patches three AE2 classes chosen by transformed name and passes
 * all others through. In GridNode, each integer return of getMaxChannels is routed through
 * CableChannels.capacity. In five GridConnection methods, the int constants 255, -256, 8 and 128
 * become 65535, -65536, 16 and 256. In PartCable constructors the ItemMultiPart cast is dropped
 * and variantOf calls become static CableChannels.variant calls. A patch count other than the
 * expected one aborts loading.
 */
package com.teltavel.htgt6.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

//Routes AE2 node capacity and cable variants through CableChannels and widens the channel constants in GridConnection.
public final class EnergisticsCableTransformer implements IClassTransformer {
    private static final String HOOK = "com/teltavel/htgt6/energistics/cable/CableChannels";
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        // Null bytes return null before any name check.
        if (bytes == null) return null; boolean node = "appeng.me.GridNode".equals(transformedName), connection = "appeng.me.GridConnection".equals(transformedName), cable = "appeng.parts.networking.PartCable".equals(transformedName);
        if (!node && !connection && !cable) return bytes;
        ClassNode cn = new ClassNode(); new ClassReader(bytes).accept(cn, 0); int patches = 0;
        for (MethodNode m : cn.methods) {
            // The computed value stays on the stack and this is pushed after it, matching
            // capacity's (int, IGridNode) order, so capacity's result is what IRETURN returns.
            if (node && m.name.equals("getMaxChannels") && m.desc.equals("()I")) for (AbstractInsnNode i : m.instructions.toArray()) if (i.getOpcode() == Opcodes.IRETURN) { InsnList hook = new InsnList(); hook.add(new VarInsnNode(Opcodes.ALOAD, 0)); hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "capacity", "(ILappeng/api/networking/IGridNode;)I", false)); m.instructions.insertBefore(i, hook); patches++; }
            // Values come from BIPUSH/SIPUSH or integer LDC; ICONST forms are not IntInsnNodes and
            // are never seen. The mask 255 (8 bits) becomes 65535 (16 bits) and its complement
            // -256 becomes -65536. Replacements always use LDC, which holds any int.
            if (connection && (m.name.equals("getUsedChannels") || m.name.equals("getLastUsedChannels") || m.name.equals("finalizeChannels") || m.name.equals("setControllerRoute") || m.name.equals("canSupportMoreChannels"))) for (AbstractInsnNode i : m.instructions.toArray()) { Integer v = i instanceof IntInsnNode ii ? Integer.valueOf(ii.operand) : i instanceof LdcInsnNode ld && ld.cst instanceof Integer ? (Integer) ld.cst : null; if (v != null) { int replacement = v == 255 ? 65535 : v == -256 ? -65536 : v == 8 ? 16 : v == 128 ? 256 : v; if (replacement != v) { m.instructions.set(i, new LdcInsnNode(replacement)); patches++; } } }
            //Drop the ItemMultiPart cast in the constructor and resolve the variant through CableChannels.variant.
            if (cable && m.name.equals("<init>")) for (AbstractInsnNode i : m.instructions.toArray()) { if (i instanceof TypeInsnNode && i.getOpcode() == Opcodes.CHECKCAST && ((TypeInsnNode) i).desc.equals("appeng/items/parts/ItemMultiPart")) { m.instructions.remove(i); }
                // Cast removal is not counted in patches; only the variantOf swap is, and it
                // matches by name alone, checking neither owner nor descriptor.
                if (i instanceof MethodInsnNode mi && mi.name.equals("variantOf")) {
                    m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "variant", "(Lnet/minecraft/item/Item;I)I", false)); patches++; } }
        }
        // GridConnection needs exactly 7 constant swaps across its five methods; GridNode and
        // PartCable need exactly 1. For example, a getMaxChannels with two IRETURNs yields 2 and
        // fails.
        if (patches != (connection ? 7 : 1)) throw new IllegalStateException("AE2 cable patch mismatch: " + transformedName + " / " + patches);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS); cn.accept(out); return out.toByteArray();
    }
}
