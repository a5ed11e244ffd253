/*
 * Rewrites the redstone wire class so that power output, rendering, activation and neighbour
 * updates go through RedstoneWire116 and RedstoneShapeUpdates116. transform stops early if the
 * class already calls RedstoneWire116. Otherwise it filters the canProvidePower result, replaces
 * the world's indirect power query, guards two methods with prepend and adds update calls before
 * void returns. prepend and the created activation method use args to forward this and every
 * parameter. The power, render, emission and external hook counts must each equal one or loading
 * fails.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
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

/** Routes redstone wire power, rendering, activation and shape updates through RedstoneWire116 hooks. */
public final class RedstoneWireASM116 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/RedstoneWire116";

    public static byte[] transform(byte[] value) {
        ClassNode type = new ClassNode(); new ClassReader(value).accept(type, 0);
        boolean srg = false;
        // The presence of func_149709_b decides the name under which the activation method is
        // looked up or created.
        for (MethodNode method : type.methods) { if (method.name.equals("func_149709_b")) srg = true;
            for (AbstractInsnNode node : method.instructions.toArray()) if (node instanceof MethodInsnNode
                    && ((MethodInsnNode) node).owner.equals(HOOK)) return value; }
        int external = 0;
        for (MethodNode method : type.methods) {
            if ((method.name.equals("canProvidePower") || method.name.equals("func_149744_f")) && method.desc.equals("()Z"))
                for (AbstractInsnNode node : method.instructions.toArray()) if (node.getOpcode() == IRETURN) {
                    InsnList list = new InsnList(); list.add(new VarInsnNode(ALOAD, 0));
                    list.add(new MethodInsnNode(INVOKESTATIC, HOOK, "emitting",
                            "(ZLnet/minecraft/block/BlockRedstoneWire;)Z", false)); method.instructions.insertBefore(node, list);
                }
            for (AbstractInsnNode node : method.instructions.toArray()) if (node instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) node;
                // The World instance call is swapped for a static call with the same stack shape,
                // since the receiver becomes the first argument, so no other instruction has to
                // move.
                if (call.owner.equals("net/minecraft/world/World") && (call.name.equals("getStrongestIndirectPower")
                        || call.name.equals("func_94572_D")) && call.desc.equals("(III)I")) {
                    method.instructions.set(node, new MethodInsnNode(INVOKESTATIC, HOOK, "externalPower",
                            "(Lnet/minecraft/world/World;III)I", false)); external++;
                }
            }
        }
        int gates = 0; for (MethodNode method : type.methods) for (AbstractInsnNode node : method.instructions.toArray())
            if (node instanceof MethodInsnNode && ((MethodInsnNode) node).owner.equals(HOOK)
                    && ((MethodInsnNode) node).name.equals("emitting")) gates++;
        if (gates != 1) throw new IllegalStateException("Redstone emission gate drift: " + gates);
        if (external != 1) throw new IllegalStateException("Redstone external signal hook drift: " + external);
        int power = 0; int render = 0;
        for (MethodNode method : type.methods) {
            if ((method.name.equals("isProvidingWeakPower") || method.name.equals("func_149709_b"))
                    && method.desc.equals("(Lnet/minecraft/world/IBlockAccess;IIII)I")) { prepend(method, "power"); power++; }
            if ((method.name.equals("getRenderType") || method.name.equals("func_149645_b")) && method.desc.equals("()I"))
                { prepend(method, "render"); render++; }
        }
        // Before each void return of the neighbour-change, add and break methods, changed receives
        // this, the World and the ints in slots 2 to 4. These calls are not counted.
        for (MethodNode method : type.methods) if ((method.name.equals("onNeighborBlockChange") || method.name.equals("func_149695_a")
                || method.name.equals("onBlockAdded") || method.name.equals("func_149726_b")
                || method.name.equals("breakBlock") || method.name.equals("func_149749_a"))
                && method.desc.startsWith("(Lnet/minecraft/world/World;III")) for (AbstractInsnNode node : method.instructions.toArray())
            if (node.getOpcode() == RETURN) { InsnList list = new InsnList(); list.add(new VarInsnNode(ALOAD, 0));
                list.add(new VarInsnNode(ALOAD, 1)); for (int slot = 2; slot <= 4; slot++) list.add(new VarInsnNode(ILOAD, slot));
                list.add(new MethodInsnNode(INVOKESTATIC, "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/RedstoneShapeUpdates116",
                        "changed", "(Lnet/minecraft/block/BlockRedstoneWire;Lnet/minecraft/world/World;III)V", false));
                method.instructions.insertBefore(node, list); }
        String name = srg ? "func_149727_a" : "onBlockActivated";
        String desc = "(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;IFFF)Z";
        MethodNode use = null;
        for (MethodNode method : type.methods) if (method.name.equals(name) && method.desc.equals(desc)) use = method;
        // An existing activation method is guarded by prepend. Otherwise a new public method
        // forwards this and all arguments to toggle and returns its boolean.
        if (use != null) prepend(use, "toggle");
        else { use = new MethodNode(ACC_PUBLIC, name, desc, null, null); args(use.instructions, desc);
            use.instructions.add(new MethodInsnNode(INVOKESTATIC, HOOK, "toggle",
                    "(Lnet/minecraft/block/BlockRedstoneWire;" + desc.substring(1), false));
            use.instructions.add(new InsnNode(IRETURN)); type.methods.add(use); }
        // These counts are checked after all changes, but a failure still throws before any bytes
        // are written.
        if (power != 1 || render != 1) throw new IllegalStateException("Redstone hooks drift: " + power + "/" + render);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); type.accept(writer); return writer.toByteArray();
    }

    /**
     * Puts a guard at the method start: when applies is false, control jumps to the untouched
     * original body. Otherwise the hook gets this and every parameter, and its result leaves
     * through IRETURN, which suits the int and boolean returns of the methods passed here. F_SAME
     * holds because at entry the stack is empty and the locals are only the parameters.
     */
    private static void prepend(MethodNode method, String hook) {
        InsnList list = new InsnList(); LabelNode original = new LabelNode();
        list.add(new VarInsnNode(ALOAD, 0));
        list.add(new MethodInsnNode(INVOKESTATIC, HOOK, "applies", "(Lnet/minecraft/block/BlockRedstoneWire;)Z", false));
        list.add(new JumpInsnNode(IFEQ, original)); args(list, method.desc);
        list.add(new MethodInsnNode(INVOKESTATIC, HOOK, hook, "(Lnet/minecraft/block/BlockRedstoneWire;" + method.desc.substring(1), false));
        list.add(new InsnNode(IRETURN)); list.add(original); list.add(new FrameNode(F_SAME, 0, null, 0, null));
        method.instructions.insert(list);
    }

    private static void args(InsnList list, String descriptor) { list.add(new VarInsnNode(ALOAD, 0)); int slot = 1;
        for (Type argument : Type.getArgumentTypes(descriptor)) { list.add(new VarInsnNode(argument.getOpcode(ILOAD), slot)); slot += argument.getSize(); } }

    private RedstoneWireASM116() {}
}
