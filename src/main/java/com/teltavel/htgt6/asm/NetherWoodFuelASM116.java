package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class NetherWoodFuelASM116 {
    private static final String OWNER = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/NetherWoodMaterial116";

    public static byte[] transform(byte[] b) {
        ClassNode n = new ClassNode();
        new ClassReader(b).accept(n, 0);
        int methods = 0;
        for (MethodNode m : n.methods) {
            if ((m.name.equals("getItemBurnTime") || m.name.equals("func_145952_a"))
                    && m.desc.equals("(Lnet/minecraft/item/ItemStack;)I")) {
                methods++;
                for (AbstractInsnNode i : m.instructions.toArray()) {
                    // Finding a hook call here means the method was already patched, so the
                    // original bytes are returned before any second wrap is inserted.
                    if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(OWNER)) {
                        return b;
                    }
                }
                for (AbstractInsnNode i : m.instructions.toArray()) {
                    if (i.getOpcode() != Opcodes.IRETURN) {
                        continue;
                    }
                    InsnList add = new InsnList();
                    // The hook's descriptor takes the int burn time first, already on the stack,
                    // and then local slot 0 as the ItemStack.
                    add.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    add.add(new MethodInsnNode(Opcodes.INVOKESTATIC, OWNER, "fuelTime",
                            "(ILnet/minecraft/item/ItemStack;)I", false));
                    m.instructions.insertBefore(i, add);
                }
            }
        }
        // methods counts descriptor matches under either name, so a class with neither name, or
        // with both, is rejected.
        if (methods != 1) {
            throw new IllegalStateException("Nether wood fuel hook drift: " + methods);
        }
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        n.accept(w);
        return w.toByteArray();
    }

    private NetherWoodFuelASM116() {
    }
}
