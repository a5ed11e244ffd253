/*
 * Rewrites a wall block class so its block callbacks run static hooks in NativeWall116 while
 * keeping the previous behaviour reachable. transform returns the input bytes untouched if any
 * method already calls the hook class. Otherwise it adds the waterlogging interface and prepends a
 * metadata remap to the icon lookup. It then calls add once per callback: add either creates the
 * method or moves its old body into a private copy, and writes a new body that asks isNative and
 * branches to the hook or to the old code. args pushes the receiver and parameters for both calls.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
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

public final class NativeWallASM116 {
    public static byte[] transform(byte[] b) {
        ClassNode n = new ClassNode();
        new ClassReader(b).accept(n, 0);
        // Finding func_149668_a marks the class as using SRG names, and the ternaries below then
        // override SRG names; isWaterlogged, setWaterlogged, getLightOpacity, removedByPlayer,
        // onBlockExploded, getExplosionResistance and canRenderInPass are always overridden under
        // a single name.
        boolean srg = false;
        for (MethodNode m : n.methods) {
            if (m.name.equals("func_149668_a")) {
                srg = true;
            }
        }
        String h = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/NativeWall116";
        // Any existing call into the hook class means the class was already rewritten, so the
        // original bytes are returned and no second set of legacy copies or bridges is stacked on
        // top.
        for (MethodNode m : n.methods) {
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(h)) {
                    return b;
                }
            }
        }
        // The contains check keeps the interface from being listed twice.
        if (!n.interfaces.contains("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Shared/IWaterloggedBlock150")) {
            n.interfaces.add("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Shared/IWaterloggedBlock150");
        }
        for (MethodNode m : n.methods) {
            // The inserted code goes at the head of the body, so it runs before the original logic
            // and overwrites local slot 2, which holds the second int argument (slot 0 is this,
            // slot 1 the first int). The original code then reads iconMetadata(meta, this) instead
            // of the raw meta.
            if ((m.name.equals("getIcon") || m.name.equals("func_149691_a"))
                    && m.desc.equals("(II)Lnet/minecraft/util/IIcon;")) {
                InsnList add = new InsnList();
                add.add(new VarInsnNode(Opcodes.ILOAD, 2));
                add.add(new VarInsnNode(Opcodes.ALOAD, 0));
                add.add(new MethodInsnNode(Opcodes.INVOKESTATIC, h, "iconMetadata",
                        "(ILnet/minecraft/block/BlockWall;)I", false));
                add.add(new VarInsnNode(Opcodes.ISTORE, 2));
                m.instructions.insert(add);
            }
        }
        add(n, "isWaterlogged", "(Lnet/minecraft/world/IBlockAccess;III)Z", "wet");
        add(n, "setWaterlogged", "(Lnet/minecraft/world/World;IIIZ)Z", "water");
        add(n, srg ? "func_149660_a" : "onBlockPlaced", "(Lnet/minecraft/world/World;IIIIFFFI)I", "placed");
        add(n, srg ? "func_149692_a" : "damageDropped", "(I)I", "dropped");
        add(n, srg ? "func_149643_k" : "getDamageValue", "(Lnet/minecraft/world/World;III)I", "picked");
        add(n, "getLightOpacity", "(Lnet/minecraft/world/IBlockAccess;III)I", "opacity");
        add(n, srg ? "func_149727_a" : "onBlockActivated",
                "(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;IFFF)Z", "activate");
        add(n, "removedByPlayer", "(Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;IIIZ)Z",
                "remove");
        add(n, "onBlockExploded", "(Lnet/minecraft/world/World;IIILnet/minecraft/world/Explosion;)V", "explode");
        add(n, "getExplosionResistance", "(Lnet/minecraft/entity/Entity;Lnet/minecraft/world/World;IIIDDD)F",
                "resistance");
        // Any method named getIcon or func_149691_a counts, whatever its descriptor; only then are
        // the two render-pass bridges added.
        boolean client = false;
        for (MethodNode m : n.methods) {
            if (m.name.equals("getIcon") || m.name.equals("func_149691_a")) {
                client = true;
            }
        }
        if (client) {
            add(n, srg ? "func_149701_w" : "getRenderBlockPass", "()I", "renderPass");
            add(n, "canRenderInPass", "(I)Z", "clientPass");
        }
        add(n, srg ? "func_149743_a" : "addCollisionBoxesToList",
                "(Lnet/minecraft/world/World;IIILnet/minecraft/util/AxisAlignedBB;Ljava/util/List;Lnet/minecraft/entity/Entity;)V",
                "boxes");
        add(n, srg ? "func_149668_a" : "getCollisionBoundingBoxFromPool",
                "(Lnet/minecraft/world/World;III)Lnet/minecraft/util/AxisAlignedBB;", "bounds");
        add(n, srg ? "func_149719_a" : "setBlockBoundsBasedOnState", "(Lnet/minecraft/world/IBlockAccess;III)V",
                "selection");
        add(n, srg ? "func_149731_a" : "collisionRayTrace",
                "(Lnet/minecraft/world/World;IIILnet/minecraft/util/Vec3;Lnet/minecraft/util/Vec3;)Lnet/minecraft/util/MovingObjectPosition;",
                "ray");
        add(n, srg ? "func_149645_b" : "getRenderType", "()I", "render");
        add(n, srg ? "func_149695_a" : "onNeighborBlockChange",
                "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;)V", "neighbor");
        // COMPUTE_MAXS recomputes stack and local sizes only, not stack map frames, which is why
        // add writes its own frame at the fallback label.
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        n.accept(w);
        return w.toByteArray();
    }

    /**
     * Looks up an exact name plus descriptor match. For "wet" and "water", preserve is false: the
     * body is replaced outright with an unconditional hook call and no legacy copy. For every
     * other target, the fallback calls super's method by INVOKESPECIAL when the class had none, or
     * the private htgt6$legacy$ copy of the old body when it did. For example, an existing
     * damageDropped is copied to htgt6$legacy$damageDropped.
     */
    private static void add(ClassNode n, String name, String desc, String target) {
        MethodNode m = null;
        for (MethodNode c : n.methods) {
            if (c.name.equals(name) && c.desc.equals(desc)) {
                m = c;
                break;
            }
        }
        boolean preserve = !target.equals("wet") && !target.equals("water");
        String legacyOwner = n.superName;
        String legacyName = name;
        if (m == null) {
            m = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
            n.methods.add(m);
        } else {
            if (preserve) {
                legacyOwner = n.name;
                legacyName = "htgt6$legacy$" + name;
                // accept replays the old body into the copy; the name and access are set again
                // afterwards so the copy stays private under the legacy name.
                MethodNode copy = new MethodNode(Opcodes.ACC_PRIVATE, legacyName, desc, null, null);
                m.accept(copy);
                copy.name = legacyName;
                copy.access = Opcodes.ACC_PRIVATE;
                n.methods.add(copy);
            }
            // The try/catch and local-variable tables point at labels of the discarded body, so
            // they are cleared together with the instructions.
            m.instructions.clear();
            m.tryCatchBlocks.clear();
            if (m.localVariables != null) {
                m.localVariables.clear();
            }
        }
        LabelNode fallback = new LabelNode();
        // isNative(this) returning false jumps to the fallback label, past the hook call and its
        // return.
        if (preserve) {
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/NativeWall116", "isNative",
                    "(Lnet/minecraft/block/BlockWall;)Z", false));
            m.instructions.add(new JumpInsnNode(Opcodes.IFEQ, fallback));
        }
        args(m, desc);
        // The hook descriptor is the callback's descriptor with BlockWall inserted as first
        // parameter, matching the receiver pushed first by args; for example, "(I)I" becomes
        // "(Lnet/minecraft/block/BlockWall;I)I".
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/NativeWall116", target,
                "(Lnet/minecraft/block/BlockWall;" + desc.substring(1), false));
        m.instructions.add(new InsnNode(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN)));
        if (preserve) {
            m.instructions.add(fallback);
            // At the jump target the locals are those of method entry and the stack is empty, so
            // an F_SAME frame is enough for the verifier.
            m.instructions.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            args(m, desc);
            m.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, legacyOwner, legacyName, desc, false));
            m.instructions.add(new InsnNode(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN)));
        }
    }

    /**
     * Loads this, then each argument with its type's load opcode, advancing the slot by the type's
     * size. For getExplosionResistance the loads use Entity at 1, World at 2, the ints at 3, 4 and
     * 5, and the doubles at 6, 8 and 10.
     */
    private static void args(MethodNode m, String d) {
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int index = 1;
        for (Type t : Type.getArgumentTypes(d)) {
            m.instructions.add(new VarInsnNode(t.getOpcode(Opcodes.ILOAD), index));
            index += t.getSize();
        }
    }

    private NativeWallASM116() {
    }
}
