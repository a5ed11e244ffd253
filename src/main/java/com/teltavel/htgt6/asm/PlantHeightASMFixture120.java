package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Counts the plant hooks HTGT6Transformer puts into plant classes, and checks on a small built
 * mushroom class that the survival height test asks the world's interaction height.
 */
public final class PlantHeightASMFixture120 {
    private static final String SELF = "com/teltavel/htgt6/asm/HTGT6Transformer";
    private static final String SURVIVAL = "(Lnet/minecraft/world/World;III)Z";

    private PlantHeightASMFixture120() {
    }

    /** Static calls to the transformer's helper of that name. */
    public static int callCount(byte[] bytes, String helper) {
        int count = 0;
        for (MethodNode method : PatchSupport.read(bytes).methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode && ((MethodInsnNode) instruction).owner.equals(SELF)
                        && ((MethodInsnNode) instruction).name.equals(helper)) count++;
            }
        }
        return count;
    }

    /** Returns in the survival method (canBlockStay), by either name. */
    public static int survivalReturns(byte[] bytes) {
        int count = 0;
        for (MethodNode method : PatchSupport.read(bytes).methods) {
            if (!PatchSupport.is(method, "canBlockStay", "func_149718_j", SURVIVAL)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) if (instruction.getOpcode() == IRETURN) count++;
        }
        return count;
    }

    /** The lily pad item's placement hooks: material, metadata and air. */
    public static int lilyItemHooks(byte[] bytes) {
        return callCount(bytes, "lilyPlacementMaterial120") + callCount(bytes, "lilyPlacementMetadata120")
                + callCount(bytes, "lilyPlacementAir120");
    }

    /** The interaction height hooks that replace the fixed build height. */
    public static int hooks(byte[] bytes) {
        return callCount(bytes, "interactionHeight120");
    }

    public static void validate() {
        byte[] source = mushroom();
        byte[] patched = new HTGT6Transformer().transform("net.minecraft.block.BlockMushroom", "net.minecraft.block.BlockMushroom", source);
        require(hooks(patched) == 1, "mushroom survival height hook count " + hooks(patched));
        require(PatchSupport.read(patched).methods.stream().noneMatch(m -> {
            for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof IntInsnNode && ((IntInsnNode) i).operand == 256) return true;
            return false;
        }), "fixed height 256 left in mushroom survival");
        System.out.println("Plant height ASM OK");
    }

    /** A class named BlockMushroom whose canBlockStay returns y >= 0 && y < 256. */
    private static byte[] mushroom() {
        ClassNode node = new ClassNode();
        node.version = V1_6;
        node.access = ACC_PUBLIC;
        node.name = "net/minecraft/block/BlockMushroom";
        node.superName = "java/lang/Object";
        MethodNode method = new MethodNode(ACC_PUBLIC, "func_149718_j", SURVIVAL, null, null);
        // (y - 256) >>> 31 is 1 for y below 256; no branch, so no frames are needed.
        method.instructions.add(new VarInsnNode(ILOAD, 3));
        method.instructions.add(new IntInsnNode(SIPUSH, 256));
        method.instructions.add(new InsnNode(ISUB));
        method.instructions.add(new IntInsnNode(BIPUSH, 31));
        method.instructions.add(new InsnNode(IUSHR));
        method.instructions.add(new InsnNode(IRETURN));
        node.methods.add(method);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    static void require(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    public static void main(String[] args) {
        validate();
        ColumnPlantASMFixture120.validate();
    }
}
