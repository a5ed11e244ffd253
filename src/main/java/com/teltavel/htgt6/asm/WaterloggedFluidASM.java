/*
 * Filters the boolean results of fluid queries through WaterloggedFluid150 hooks. transformWorld
 * patches the World queries handleMaterialAcceleration, isMaterialInBB, isAABBInMaterial and
 * isAnyLiquid, and transformEntity patches isInsideOfMaterial. Both run the shared transform,
 * which inserts a hook call before every IRETURN so each return value can be replaced.
 * handleMaterialAcceleration also gets addCurrent spliced in before its vector length is measured.
 * The matched method count must be four for World and one for Entity.
 */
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

public final class WaterloggedFluidASM {
    private static final String HOOK =
        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Shared/WaterloggedFluid150";

    public static byte[] transformWorld(byte[] bytes) {
        return transform(bytes, false);
    }

    public static byte[] transformEntity(byte[] bytes) {
        return transform(bytes, true);
    }

    /**
     * entity selects which set of methods can match; for each method at most one of the three
     * flags below is true.
     */
    private static byte[] transform(byte[] bytes, boolean entity) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        int hooks = 0;

        for (MethodNode method : node.methods) {
            boolean inside = entity
                && (method.name.equals("isInsideOfMaterial") || method.name.equals("func_70055_a"))
                && method.desc.equals("(Lnet/minecraft/block/material/Material;)Z");
            // startsWith lets these methods carry extra parameters after the Material, which
            // always sits in slot 2.
            boolean material = !entity
                && (method.name.equals("handleMaterialAcceleration")
                    || method.name.equals("func_72918_a")
                    || method.name.equals("isMaterialInBB") || method.name.equals("func_72875_a")
                    || method.name.equals("isAABBInMaterial")
                    || method.name.equals("func_72830_b"))
                && method.desc.startsWith("(Lnet/minecraft/util/AxisAlignedBB;Lnet/minecraft/block/material/Material;")
                && method.desc.endsWith(")Z");
            boolean liquid = !entity
                && (method.name.equals("isAnyLiquid") || method.name.equals("func_72953_d"))
                && method.desc.equals("(Lnet/minecraft/util/AxisAlignedBB;)Z");
            if (!inside && !material && !liquid) continue;
            hooks++;

            // present is taken before addCurrent is inserted; otherwise the new addCurrent call
            // would itself count as a hook and the return filters would never be added.
            boolean present = false;
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode
                        && ((MethodInsnNode) insn).owner.equals(HOOK)) present = true;
            }

            if (!entity && (method.name.equals("handleMaterialAcceleration") || method.name.equals("func_72918_a"))) {
                boolean current = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(HOOK)
                            && ((MethodInsnNode) insn).name.equals("addCurrent")) current = true;
                }
                // addCurrent is checked on its own, so a method that already has its return hooks
                // still gets the accumulator.
                if (!current) {
                    int accumulated = 0;
                    for (AbstractInsnNode insn : method.instructions.toArray()) {
                        if (!(insn instanceof MethodInsnNode)) continue;
                        MethodInsnNode call = (MethodInsnNode) insn;
                        // Before lengthVector the Vec3 is on the stack; the patch adds the World,
                        // box and Material and calls addCurrent, whose returned Vec3 becomes the
                        // receiver whose length is taken.
                        if (call.owner.equals("net/minecraft/util/Vec3")
                                && (call.name.equals("lengthVector") || call.name.equals("func_72433_c"))
                                && call.desc.equals("()D")) {
                            InsnList code = new InsnList();
                            code.add(new VarInsnNode(Opcodes.ALOAD, 0));
                            code.add(new VarInsnNode(Opcodes.ALOAD, 1));
                            code.add(new VarInsnNode(Opcodes.ALOAD, 2));
                            code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "addCurrent",
                                "(Lnet/minecraft/util/Vec3;Lnet/minecraft/world/World;"
                                    + "Lnet/minecraft/util/AxisAlignedBB;"
                                    + "Lnet/minecraft/block/material/Material;)"
                                    + "Lnet/minecraft/util/Vec3;", false));
                            method.instructions.insertBefore(insn, code);
                            accumulated++;
                        }
                    }
                    // Exactly one lengthVector call is expected; none or several throws.
                    if (accumulated != 1) {
                        throw new IllegalStateException("Waterlogged current accumulator drift: " + accumulated);
                    }
                }
            }
            if (present) continue;

            for (AbstractInsnNode insn : method.instructions.toArray()) {
                // Every IRETURN gets its own call, so a method with several exits is filtered at
                // each one. The boolean about to be returned becomes the hook's first argument;
                // for example a 0 from isAnyLiquid becomes anyLiquid(0, world, box), and the
                // hook's result is returned instead.
                if (insn.getOpcode() != Opcodes.IRETURN) continue;
                InsnList callArguments = new InsnList();
                callArguments.add(new VarInsnNode(Opcodes.ALOAD, 0));
                callArguments.add(new VarInsnNode(Opcodes.ALOAD, 1));
                if (material) callArguments.add(new VarInsnNode(Opcodes.ALOAD, 2));
                // eyes receives the Entity and Material; the World hooks receive the World and
                // box, plus the slot 2 Material for the material queries.
                String name = inside ? "eyes" : liquid ? "anyLiquid" : "material";
                String desc = inside
                    ? "(ZLnet/minecraft/entity/Entity;"
                        + "Lnet/minecraft/block/material/Material;)Z"
                    : liquid
                    ? "(ZLnet/minecraft/world/World;"
                        + "Lnet/minecraft/util/AxisAlignedBB;)Z"
                    : "(ZLnet/minecraft/world/World;"
                        + "Lnet/minecraft/util/AxisAlignedBB;"
                        + "Lnet/minecraft/block/material/Material;)Z";
                callArguments.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, name, desc, false));
                method.instructions.insertBefore(insn, callArguments);
            }
        }

        if (hooks != (entity ? 1 : 4)) {
            throw new IllegalStateException("Waterlogged query hooks drift: "
                + hooks + ", entity=" + entity);
        }
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(out);
        return out.toByteArray();
    }

    private WaterloggedFluidASM() {}
}
