/*
 * Rewrites the RegionFile class as it loads so that region reads and writes go through static
 * methods on the LargeChunkStorage hook class. It adds a private File field and assigns it at the
 * end of the (File) constructor. The chunk read method and the write method then load that field
 * to give the hook each file's path along with the chunk coordinates. Inside the write method, the
 * printStackTrace call is also sent to the hook's failedWrite. Four counters check that each patch
 * site matched exactly once, and any other count throws instead of returning partly patched bytes.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class LargeChunkStorageTransformer implements IClassTransformer {
    /**
     * ASM internal name, with slashes, of the class whose static open, prepare and failedWrite
     * methods the patched code calls.
     */
    private static final String HOOK = "com/teltavel/htgt6/energistics/storage/LargeChunkStorage";
    private static final String PATH = "htgt6$regionPath";

    @Override
    public byte[] transform(String name, String transformed, byte[] bytes) {
        // Null bytes and every class other than RegionFile, matched by its transformed name, come
        // back unchanged.
        if (bytes == null || !"net.minecraft.world.chunk.storage.RegionFile".equals(transformed)) return bytes;
        ClassNode cls = new ClassNode();
        new ClassReader(bytes).accept(cls, 0);
        // Already patched: the path field exists.
        for (FieldNode f : cls.fields) if (f.name.equals(PATH)) return bytes;
        // The field is private and has no initial value, so it holds null until a patched
        // constructor return assigns it.
        cls.fields.add(new FieldNode(ACC_PRIVATE, PATH, "Ljava/io/File;", null, null));
        int constructor = 0;
        int read = 0;
        int write = 0;
        int expanded = 0;
        for (MethodNode m : cls.methods) {
            if (m.name.equals("<init>") && m.desc.equals("(Ljava/io/File;)V")) {
                // Remember the region file path before each constructor return.
                for (AbstractInsnNode i : m.instructions.toArray()) if (i.getOpcode() == RETURN) {
                    InsnList it = new InsnList();
                    it.add(new VarInsnNode(ALOAD, 0)); it.add(new VarInsnNode(ALOAD, 1));
                    it.add(new FieldInsnNode(PUTFIELD, cls.name, PATH, "Ljava/io/File;"));
                    m.instructions.insertBefore(i, it);
                }
                constructor++;
            }
            if ((m.name.equals("getChunkDataInputStream") || m.name.equals("func_76704_a")) && m.desc.equals("(II)Ljava/io/DataInputStream;")) {
                // Pass the returned stream through the hook together with path and chunk coordinates.
                for (AbstractInsnNode i : m.instructions.toArray()) if (i.getOpcode() == ARETURN) {
                    InsnList it = path(cls.name);
                    it.add(new VarInsnNode(ILOAD, 1)); it.add(new VarInsnNode(ILOAD, 2));
                    it.add(new MethodInsnNode(INVOKESTATIC, HOOK, "open", "(Ljava/io/DataInputStream;Ljava/io/File;II)Ljava/io/DataInputStream;", false));
                    m.instructions.insertBefore(i, it);
                }
                read++;
            }
            if ((m.name.equals("write") || m.name.equals("func_76706_a")) && m.desc.equals("(II[BI)V")) {
                // Replace the data array and its length with the hook's result at method entry.
                InsnList it = path(cls.name);
                it.add(new VarInsnNode(ILOAD, 1)); it.add(new VarInsnNode(ILOAD, 2));
                it.add(new VarInsnNode(ALOAD, 3)); it.add(new VarInsnNode(ILOAD, 4));
                it.add(new MethodInsnNode(INVOKESTATIC, HOOK, "prepare", "(Ljava/io/File;II[BI)[B", false));
                it.add(new VarInsnNode(ASTORE, 3)); it.add(new VarInsnNode(ALOAD, 3));
                it.add(new InsnNode(ARRAYLENGTH)); it.add(new VarInsnNode(ISTORE, 4));
                m.instructions.insert(it); write++;
                // The exception receiver that printStackTrace would consume becomes the single
                // argument of failedWrite, so the stack shape is unchanged.
                for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode) {
                    MethodInsnNode mi = (MethodInsnNode) i;
                    if (mi.name.equals("printStackTrace") && mi.desc.equals("()V")) {
                        m.instructions.set(mi, new MethodInsnNode(INVOKESTATIC, HOOK, "failedWrite",
                            "(Ljava/io/IOException;)V", false)); expanded++;
                    }
                }
            }
        }
        // The message lists the counters in order, so "1/1/1/0" means the write method matched but
        // contained no printStackTrace call.
        if (constructor != 1 || read != 1 || write != 1 || expanded != 1)
            throw new IllegalStateException("RegionFile overflow patch mismatch: "
                + constructor + "/" + read + "/" + write + "/" + expanded);
        // COMPUTE_MAXS recomputes the stack depth, which the added sequences raise by up to five
        // values before prepare.
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cls.accept(out); return out.toByteArray();
    }

    /**
     * Pushes this and reads the added path field; the owner must be the class being patched so
     * GETFIELD resolves to that field.
     */
    private static InsnList path(String owner) {
        InsnList it = new InsnList();
        it.add(new VarInsnNode(ALOAD, 0));
        it.add(new FieldInsnNode(GETFIELD, owner, PATH, "Ljava/io/File;"));
        return it;
    }
}
