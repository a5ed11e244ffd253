/*
 * Injects static Rails117 calls into three kinds of class, picked by name suffix. In BlockRailBase
 * it hooks rail speed. In BlockRailPowered and EntityMinecart it hooks block identity checks, and
 * in EntityMinecart it also hooks cart gravity, slope and drag. BlockRailBase also gains a
 * waterlogging interface and three forwarding methods built by add, while compare turns reference
 * comparisons into Rails117.same calls. Each kind must receive an exact hook count or loading
 * fails, and a class already calling Rails117 is returned unchanged.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Patches rail and minecart code with Rails117 hooks and adds waterlogging methods to BlockRailBase. */
public final class RailsASM117 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/Rails117";

    public static byte[] transform(byte[] value) {
        ClassNode type = new ClassNode(); new ClassReader(value).accept(type, 0);
        for (MethodNode method : type.methods) for (AbstractInsnNode node : method.instructions.toArray())
            if (node instanceof MethodInsnNode && ((MethodInsnNode) node).owner.equals(HOOK)) return value;
        boolean rail = type.name.endsWith("/BlockRailBase");
        boolean power = type.name.endsWith("/BlockRailPowered");
        boolean cart = type.name.endsWith("/EntityMinecart");
        // Any method name starting with func_ sets the flag. For the rail class only func_149695_a
        // counts, and the flag picks the name given to the added activation method.
        boolean srg = false; for (MethodNode method : type.methods) if (method.name.startsWith("func_")) srg = true;
        if (rail) { srg = false; for (MethodNode method : type.methods)
            if (method.name.equals("func_149695_a")) srg = true; }
        int hooks = 0;
        for (MethodNode method : type.methods) for (AbstractInsnNode node : method.instructions.toArray()) {
            // Before each float return, the value on the stack and local slot 2, which the hook
            // types as an EntityMinecart, go into speed, and its float result is returned instead.
            if (rail && method.name.equals("getRailMaxSpeed") && node.getOpcode() == FRETURN) {
                InsnList list = new InsnList(); list.add(new VarInsnNode(ALOAD, 2));
                list.add(new MethodInsnNode(INVOKESTATIC, HOOK, "speed",
                        "(FLnet/minecraft/entity/item/EntityMinecart;)F", false));
                method.instructions.insertBefore(node, list); hooks++;
            }
            if (power && method.name.equals("func_150057_a") && (node.getOpcode() == IF_ACMPNE || node.getOpcode() == IF_ACMPEQ))
                { compare(method, (JumpInsnNode) node); hooks++; }
            if (cart) {
                // Only reference comparisons whose nearest real preceding instruction reads a
                // listed Blocks field are rewritten. Labels, line numbers and frames have negative
                // opcodes and are skipped while looking back.
                if (node instanceof JumpInsnNode && (node.getOpcode() == IF_ACMPNE || node.getOpcode() == IF_ACMPEQ)) {
                    AbstractInsnNode previous = node.getPrevious();
                    while (previous != null && previous.getOpcode() < 0) previous = previous.getPrevious();
                    if (previous instanceof FieldInsnNode) { FieldInsnNode field = (FieldInsnNode) previous;
                        if (field.owner.equals("net/minecraft/init/Blocks") && (field.name.equals("golden_rail")
                                || field.name.equals("activator_rail") || field.name.equals("field_150318_D")
                                || field.name.equals("field_150408_cc"))) { compare(method, (JumpInsnNode) node); hooks++; } }
                }
                // The double constant matching 0.03999999910593033 within 1.0E-10 is replaced by
                // this plus a gravity call. Both leave one double on the stack, so the surrounding
                // arithmetic is unchanged.
                if ((method.name.equals("onUpdate") || method.name.equals("func_70071_h_"))
                        && node instanceof LdcInsnNode && ((LdcInsnNode) node).cst instanceof Double
                        && Math.abs(((Double) ((LdcInsnNode) node).cst) - 0.03999999910593033D) < 1.0E-10D) {
                    method.instructions.insertBefore(node, new VarInsnNode(ALOAD, 0));
                    method.instructions.set(node, new MethodInsnNode(INVOKESTATIC, HOOK, "gravity",
                            "(Lnet/minecraft/entity/item/EntityMinecart;)D", false)); hooks++;
                }
                // The hook goes after every getSlopeAdjustment call, so the returned double passes
                // through slope together with the cart.
                if (node instanceof MethodInsnNode && ((MethodInsnNode) node).name.equals("getSlopeAdjustment")) {
                    InsnList list = new InsnList(); list.add(new VarInsnNode(ALOAD, 0));
                    list.add(new MethodInsnNode(INVOKESTATIC, HOOK, "slope",
                            "(DLnet/minecraft/entity/item/EntityMinecart;)D", false));
                    method.instructions.insert(node, list); hooks++;
                }
                // drag runs before each void return of the drag method, after that method's own
                // work.
                if ((method.name.equals("applyDrag") || method.name.equals("func_94101_h")) && node.getOpcode() == RETURN) {
                    InsnList list = new InsnList(); list.add(new VarInsnNode(ALOAD, 0));
                    list.add(new MethodInsnNode(INVOKESTATIC, HOOK, "drag", "(Lnet/minecraft/entity/item/EntityMinecart;)V", false));
                    method.instructions.insertBefore(node, list); hooks++;
                }
            }
        }
        if (rail) {
            type.interfaces.add("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Shared/IWaterloggedBlock150");
            add(type, "isWaterlogged", "(Lnet/minecraft/world/IBlockAccess;III)Z", "wet");
            add(type, "setWaterlogged", "(Lnet/minecraft/world/World;IIIZ)Z", "water");
            add(type, srg ? "func_149727_a" : "onBlockActivated",
                    "(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;IFFF)Z", "activate");
        }
        // && binds tighter than ||, so each kind is checked against its own count: one for rail
        // speed, one for the powered rail, and five for the cart across all its hook types.
        // Classes of none of these kinds skip the check.
        if (rail && hooks != 1 || power && hooks != 1 || cart && hooks != 5)
            throw new IllegalStateException("Rail hooks " + type.name + ": " + hooks);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS); type.accept(writer); return writer.toByteArray();
    }

    /**
     * same consumes the two Block references and leaves an int. IF_ACMPNE becomes IFEQ and
     * IF_ACMPEQ becomes IFNE, so the branch keeps its sense with the hook's test in place of
     * identity.
     */
    private static void compare(MethodNode method, JumpInsnNode node) {
        method.instructions.insertBefore(node, new MethodInsnNode(INVOKESTATIC, HOOK, "same",
                "(Lnet/minecraft/block/Block;Lnet/minecraft/block/Block;)Z", false));
        node.setOpcode(node.getOpcode() == IF_ACMPNE ? IFEQ : IFNE);
    }

    /**
     * Builds a public method that loads this and every parameter, then calls the hook with the
     * same descriptor plus a leading Block. For (Lnet/minecraft/world/IBlockAccess;III)Z this
     * emits ALOAD 0, ALOAD 1 and ILOAD 2, 3, 4. getOpcode picks each load kind and getSize
     * advances two slots for long or double. IRETURN fits because every descriptor passed here
     * returns Z.
     */
    private static void add(ClassNode type, String name, String descriptor, String hook) {
        MethodNode method = new MethodNode(ACC_PUBLIC, name, descriptor, null, null);
        method.instructions.add(new VarInsnNode(ALOAD, 0)); int slot = 1;
        for (Type argument : Type.getArgumentTypes(descriptor)) { method.instructions.add(new VarInsnNode(
                argument.getOpcode(ILOAD), slot)); slot += argument.getSize(); }
        method.instructions.add(new MethodInsnNode(INVOKESTATIC, HOOK, hook,
                "(Lnet/minecraft/block/Block;" + descriptor.substring(1), false));
        method.instructions.add(new InsnNode(IRETURN)); type.methods.add(method);
    }

    private RailsASM117() {}
}
