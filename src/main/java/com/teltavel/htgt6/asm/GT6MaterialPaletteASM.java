/*
 * Patches GT6's TileEntityBase07Paintable so that after NBT loading, mRGBa is recomputed by
 * GTNHMetalPalettes.savedColor from the stored colour, the painted flag and the material.
 * transform adds a public final refreshMaterialPalette method that does this assignment, calls it
 * before the return of readFromNBT2, and adds the MaterialPaletteTile interface to the class. That
 * interface also serves as the marker for an already patched class, checked on entry.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class GT6MaterialPaletteASM implements Opcodes {

    private static final String BASE = "gregapi/tileentity/base/TileEntityBase07Paintable";
    private static final String REFRESH = "refreshMaterialPalette";
    private static final String API = "com/teltavel/htgt6/common/GTHooks/MaterialHooks/MaterialPaletteTile";

    private GT6MaterialPaletteASM() {
    }

    public static byte[] transform(byte[] input) {
        ClassNode cls = new ClassNode();
        new ClassReader(input).accept(cls, 0);
        // Returning the input when the interface is present keeps a second pass from adding a
        // duplicate method.
        if (!cls.name.equals(BASE) || cls.interfaces.contains(API)) return input;
        MethodNode refresh = new MethodNode(
                ACC_PUBLIC | ACC_FINAL, REFRESH, "()V", null, null);
        // The first this stays under the call result as the PUTFIELD target; the stack peaks at
        // four entries (this, colour, flag, material), which COMPUTE_MAXS records.
        refresh.instructions.add(new VarInsnNode(ALOAD, 0));
        refresh.instructions.add(new VarInsnNode(ALOAD, 0));
        refresh.instructions.add(new FieldInsnNode(GETFIELD, BASE, "mRGBa", "I"));
        refresh.instructions.add(new VarInsnNode(ALOAD, 0));
        refresh.instructions.add(new FieldInsnNode(GETFIELD, BASE, "mIsPainted", "Z"));
        refresh.instructions.add(new VarInsnNode(ALOAD, 0));
        refresh.instructions.add(new FieldInsnNode(GETFIELD, BASE, "mMaterial", "Lgregapi/oredict/OreDictMaterial;"));
        refresh.instructions.add(new MethodInsnNode(INVOKESTATIC,
                "com/teltavel/htgt6/common/GTHooks/MaterialHooks/GTNHMetalPalettes",
                "savedColor", "(IZLgregapi/oredict/OreDictMaterial;)I", false));
        refresh.instructions.add(new FieldInsnNode(PUTFIELD, BASE, "mRGBa", "I"));
        refresh.instructions.add(new InsnNode(RETURN));
        int reads = 0;
        for (MethodNode method : cls.methods) if (method.name.equals("readFromNBT2") && method.desc.equals("(Lnet/minecraft/nbt/NBTTagCompound;)V")) {
            // Every RETURN is hooked, so the exactly-one check below also rejects a readFromNBT2
            // with several exits or none.
            for (AbstractInsnNode node : method.instructions.toArray()) if (node.getOpcode() == RETURN) {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(ALOAD, 0));
                hook.add(new MethodInsnNode(INVOKEVIRTUAL, BASE, REFRESH, "()V", false));
                method.instructions.insertBefore(node, hook);
                reads++;
            }
        }
        if (reads != 1) throw new IllegalStateException("GT6 palette NBT anchor: " + reads);
        // The interface and method are added only after the anchor check passes, so a failing
        // transform throws before changing the class.
        cls.interfaces.add(API);
        cls.methods.add(refresh);
        // No branches are added, so the frames read from the input stay valid and only the maxima
        // are recomputed.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cls.accept(writer);
        return writer.toByteArray();
    }
}
