/*
 * Reroutes the textured-quad draws inside renderHealth(II)V to a static draw hook, which takes the
 * GUI instance as an extra first argument. A class that already calls the hook comes back
 * unchanged, and anything other than exactly seven redirected calls fails loading.
 */
package com.teltavel.htgt6.asm;

import cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class FrozenHeartsASM117 {
	public static byte[] transform(byte[] bytes) {
		ClassNode node = new ClassNode(); new ClassReader(bytes).accept(node, 0); int hooks = 0;
		String helper = "com/teltavel/htgt6/minecraft1202/Module/Client/Modern/FrozenHearts117";
		for (MethodNode m : node.methods) if (m.name.equals("renderHealth") && m.desc.equals("(II)V"))
			for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode) {
				MethodInsnNode call = (MethodInsnNode)i; if (call.owner.equals(helper)) return bytes;
				String name = call.name; FMLDeobfuscatingRemapper remap = FMLDeobfuscatingRemapper.INSTANCE;
				String owner = "net/minecraft/client/gui/Gui"; boolean deobf = !name.equals("drawTexturedModalRect") && !name.equals("func_73729_b");
				// Names from an obfuscated environment are mapped back before comparing
				if (deobf) name = remap.mapMethodName(remap.unmap(owner), name, call.desc);
				if ((name.equals("drawTexturedModalRect") || name.equals("func_73729_b")) && call.desc.equals("(IIIIII)V")) {
					m.instructions.set(i, new MethodInsnNode(Opcodes.INVOKESTATIC, helper, "draw", "(L" + (deobf ? remap.unmap(owner) : owner) + ";IIIIII)V", false)); hooks++;
				}
			}
		// For example, finding six matching draws throws with a message ending in 6 instead of
		// producing a half-patched class.
		if (hooks != 7) throw new IllegalStateException("Frozen heart draw hooks: " + hooks);
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); node.accept(writer); return writer.toByteArray();
	}

	private FrozenHeartsASM117() { }
}
