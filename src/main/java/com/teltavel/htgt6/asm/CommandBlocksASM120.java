/*
 * Rewrites a command-block class in several ways. Four event methods become thin forwarders to
 * static hooks, tile-entity creation is retargeted to a custom subclass, and the render-type
 * method is swapped for one returning a shared static id. A class that already calls the hook
 * class is returned untouched, and the result is accepted only with exactly five counted edits.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class CommandBlocksASM120 {
    private CommandBlocksASM120() {}

    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CommandBlocks120";

    public static byte[] transform(byte[] bytes) {
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, 0);
        // Any existing call into the hook class means this class was rewritten already, so the
        // original bytes come back and it is not wrapped twice.
        for (MethodNode m : c.methods) {
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(HOOK)) return bytes;
            }
        }
        int hooks = 0;
        boolean srg = false;
        for (MethodNode m : c.methods) {
            String name = m.name;
            String call = null;
            // Finding the activation method under this name picks the name form used for the added
            // render method.
            if (name.equals("func_149727_a")) srg = true;
            if (name.equals("onNeighborBlockChange") || name.equals("func_149695_a")) call = "neighbor";
            if (name.equals("updateTick") || name.equals("func_149674_a")) call = "tick";
            if (name.equals("onBlockPlacedBy") || name.equals("func_149689_a")) call = "placed";
            if (name.equals("onBlockActivated") || name.equals("func_149727_a")) call = "activate";
            if (call == null) continue;
            m.instructions.clear();
            m.tryCatchBlocks.clear();
            if (m.localVariables != null) m.localVariables.clear();
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            // Slots start at 1, after this, and grow by each type's size, with the load opcode
            // taken from the type; for (Ljava/lang/Object;DI)V the loads are ALOAD 1, DLOAD 2,
            // ILOAD 4.
            int slot = 1;
            for (Type t : Type.getArgumentTypes(m.desc)) {
                m.instructions.add(new VarInsnNode(t.getOpcode(Opcodes.ILOAD), slot));
                slot += t.getSize();
            }
            // Dropping the leading paren and prepending a Block parameter gives the hook the
            // receiver first, so (I)Z becomes (Lnet/minecraft/block/Block;I)Z.
            m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, call, "(Lnet/minecraft/block/Block;" + m.desc.substring(1), false));
            // A void descriptor yields RETURN; any other type yields its typed return.
            m.instructions.add(new InsnNode(Type.getReturnType(m.desc).getOpcode(Opcodes.IRETURN)));
            hooks++;
        }
        for (MethodNode m : c.methods) {
            // Both the NEW and its constructor call are renamed, so the subclass is built; the
            // count rises per matching method whether or not anything was renamed.
            if (!m.name.equals("createNewTileEntity") && !m.name.equals("func_149915_a")) continue;
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof TypeInsnNode && ((TypeInsnNode) i).desc.equals("net/minecraft/tileentity/TileEntityCommandBlock")) {
                    ((TypeInsnNode) i).desc = "com/teltavel/htgt6/minecraft1202/Module/Blocks/Combat/TileEntityCombatCommandBlock";
                }
                if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals("net/minecraft/tileentity/TileEntityCommandBlock")) {
                    ((MethodInsnNode) i).owner = "com/teltavel/htgt6/minecraft1202/Module/Blocks/Combat/TileEntityCombatCommandBlock";
                }
            }
            hooks++;
        }
        MethodNode render = new MethodNode(Opcodes.ACC_PUBLIC, srg ? "func_149645_b" : "getRenderType", "()I", null, null);
        render.instructions.add(new FieldInsnNode(Opcodes.GETSTATIC, "com/teltavel/htgt6/minecraft1202/Module/Blocks/Combat/BlockCombatCommand", "renderId", "I"));
        render.instructions.add(new InsnNode(Opcodes.IRETURN));
        MethodNode previous = null;
        for (MethodNode m : c.methods) {
            if ((m.name.equals("getRenderType") || m.name.equals("func_149645_b")) && m.desc.equals("()I")) previous = m;
        }
        if (previous != null) c.methods.remove(previous);
        c.methods.add(render);
        // Four forwarders plus one tile-entity method make five, and any other total stops
        // loading.
        if (hooks != 5) throw new IllegalStateException("Command block hooks " + hooks);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        c.accept(out);
        return out.toByteArray();
    }
}
