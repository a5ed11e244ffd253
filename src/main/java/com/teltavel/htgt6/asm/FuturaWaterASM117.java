/*
 * Puts a static hook in front of a block's neighbour-change and tick methods, matched by MCP or
 * SRG name. Each hook gets the block, the world and three int coordinates. A true result returns
 * at once, otherwise the original code runs. Any existing call into the hook class returns the
 * whole class unchanged, and anything other than two hooked methods aborts loading.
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

public final class FuturaWaterASM117 {
	public static byte[] transform(byte[] bytes) {
		ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0);
		// Already hooked: leave the class as it is
		for (MethodNode method : node.methods) for (AbstractInsnNode insn : method.instructions.toArray()) if (insn instanceof MethodInsnNode && ((MethodInsnNode)insn).owner.equals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/FuturaWater117")) return bytes;
		int hooks = 0; for (MethodNode m : node.methods) { String hook = null;
			if ((m.name.equals("onNeighborBlockChange") || m.name.equals("func_149695_a")) && m.desc.equals("(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;)V")) hook = "neighbour";
			if ((m.name.equals("updateTick") || m.name.equals("func_149674_a")) && m.desc.equals("(Lnet/minecraft/world/World;IIILjava/util/Random;)V")) hook = "tick";
			if (hook == null) continue; InsnList code = new InsnList(); LabelNode vanilla = new LabelNode();
			code.add(new VarInsnNode(Opcodes.ALOAD, 0)); code.add(new VarInsnNode(Opcodes.ALOAD, 1));
			// Slots 2-4 are the three ints after the World in both descriptors, and slot 0 is
			// passed as the hook's Block parameter.
			for (int i = 2; i <= 4; i++) code.add(new VarInsnNode(Opcodes.ILOAD, i));
			code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/FuturaWater117", hook, "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;III)Z", false));
			// The hand-written F_SAME frame at the label is needed because the writer computes
			// maxima but not frames. It holds because the jump comes straight from the method
			// entry with an empty stack.
			code.add(new JumpInsnNode(Opcodes.IFEQ, vanilla)); code.add(new InsnNode(Opcodes.RETURN)); code.add(vanilla); code.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
			m.instructions.insert(code); hooks++;
		}
		if (hooks != 2) throw new IllegalStateException("Futura still-water hooks: " + hooks);
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); node.accept(writer); return writer.toByteArray();
	}

	private FuturaWaterASM117() { }
}
