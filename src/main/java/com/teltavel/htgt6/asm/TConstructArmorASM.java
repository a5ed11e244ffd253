/*
 * Routes armor items through TConstructArmorRecycling inside three one-argument lookup methods.
 * The argument handed to each ItemMetaWrapper constructor is swapped for lookup's result, and
 * every value returned by getSmelteryResult is passed through yield. Exactly three of each
 * insertion must be made.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

final class TConstructArmorASM {
	static final String HOOK = "com/teltavel/htgt6/common/handler/recipes/TConstructArmorRecycling";

	static byte[] transform (final byte[] source) {
		final ClassNode node = new ClassNode();
		new ClassReader(source).accept(node, 0);
		for (final MethodNode method : node.methods)
			for (final AbstractInsnNode insn : method.instructions.toArray()) {
				if (insn instanceof MethodInsnNode && HOOK.equals(((MethodInsnNode) insn).owner))
					return source;
			}

		int keys = 0;
		int returns = 0;
		for (final MethodNode method : node.methods) {
			// The method is skipped unless its name is one of the three targets and it has exactly
			// one parameter; stack is that parameter's descriptor.
			if (!method.name.equals("getSmelteryResult") && !method.name.equals("getLiquifyTemperature")
					&& !method.name.equals("getRenderIndex")
					|| Type.getArgumentTypes(method.desc).length != 1)
				continue;
			final String stack = Type.getArgumentTypes(method.desc)[0].getDescriptor();
			for (final AbstractInsnNode insn : method.instructions.toArray()) {
				if (insn instanceof MethodInsnNode) {
					final MethodInsnNode call = (MethodInsnNode) insn;
					if (call.owner.equals("mantle/utils/ItemMetaWrapper") && call.name.equals("<init>")
							&& call.desc.equals("(" + stack + ")V")) {
						// lookup takes and returns the same type, so the constructor receives the
						// hook's item in place of the original argument.
						method.instructions.insertBefore(insn, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK,
							"lookup", "(" + stack + ")" + stack, false));
						keys++;
					}
				}
				if (method.name.equals("getSmelteryResult") && insn.getOpcode() == Opcodes.ARETURN) {
					final InsnList hook = new InsnList();
					// Slot 0 is read as the item argument. yield receives the result about to be
					// returned plus that item, and its FluidStack replaces the result.
					hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
					hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "yield", "(Lnet/minecraftforge/fluids/FluidStack;"
							+ stack + ")Lnet/minecraftforge/fluids/FluidStack;", false));
					method.instructions.insertBefore(insn, hook);
					returns++;
				}
			}
		}
		// Both counts are totals over all matched methods, so three wrapper constructions and
		// three returns are needed. Any other count throws.
		if (keys != 3 || returns != 3)
			throw new IllegalStateException("TC armor lookup drift: keys=" + keys
					+ ", returns=" + returns);
		final ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		node.accept(writer);
		return writer.toByteArray();
	}
}
