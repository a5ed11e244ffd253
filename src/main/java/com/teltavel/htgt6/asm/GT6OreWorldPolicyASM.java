/*
 * Adds early-exit guards to GT6 world generation classes: each guard asks GT6OreWorldPolicy
 * whether to go on and returns false when it refuses. transform guards the boolean check or
 * enabled methods of whatever class it is given, and its flag picks either the layer or the
 * generator arguments. deposits guards the single chunk generate method of a deposit class. For
 * WorldgenOresLarge, deposits also passes the vein size through largeVeinSize in the constructor.
 * Every guard is placed at the start of its method, so it runs before any original instruction.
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
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class GT6OreWorldPolicyASM implements Opcodes {

    private GT6OreWorldPolicyASM() {
    }

    /**
     * Patches every method named check (layer true) or enabled (layer false) whose descriptor ends
     * in )Z, whatever its parameters; no count is enforced, so a class with no such method is
     * still rewritten and returned.
     */
    public static byte[] transform(byte[] input, boolean layer) {

        ClassNode cls = new ClassNode();
        new ClassReader(input).accept(cls, 0);

        for (Object object : cls.methods) {

            MethodNode method = (MethodNode) object;

            if ((layer ? !method.name.equals("check") : !method.name.equals("enabled")) ||
                    !method.desc.endsWith(")Z")) {
                continue;
            }

            InsnList guard = new InsnList();

            guard.add(new VarInsnNode(ALOAD, 0));
            // Layers read World from slot 2 and two ints from slots 3 and 5; generators read World
            // from slot 1 and one int from slot 2, matching the hook descriptors below.
            guard.add(new VarInsnNode(ALOAD, layer ? 2 : 1));

            if (layer) {
                guard.add(new VarInsnNode(ILOAD, 3));
                guard.add(new VarInsnNode(ILOAD, 5));
            }

            if (!layer) {
                guard.add(new VarInsnNode(ILOAD, 2));
            }

            guard.add(new MethodInsnNode(
                    INVOKESTATIC,
                    "com/teltavel/htgt6/common/GT6OreWorldPolicy",
                    layer ? "allowLayerAt" : "allowGenerator",
                    layer
                            ? "(Lgregapi/worldgen/StoneLayerOres;Lnet/minecraft/world/World;II)Z"
                            : "(Lgregapi/worldgen/WorldgenObject;Lnet/minecraft/world/World;I)Z",
                    false
            ));

            LabelNode allowed = new LabelNode();

            // IFNE jumps past the early return when the hook answers true; on false the method
            // returns 0, i.e. false, before its own code runs.
            guard.add(new JumpInsnNode(IFNE, allowed));
            guard.add(new InsnNode(ICONST_0));
            guard.add(new InsnNode(IRETURN));
            guard.add(allowed);

            method.instructions.insert(guard);
        }

        // COMPUTE_FRAMES builds the frame needed at the new allowed label.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        cls.accept(writer);
        return writer.toByteArray();
    }

    public static byte[] deposits(byte[] input) {

        ClassNode cls = new ClassNode();
        new ClassReader(input).accept(cls, 0);

        // The vein-size hook applies only to WorldgenOresLarge; other deposit classes receive only
        // the generate guard.
        if (cls.name.equals("gregapi/worldgen/WorldgenOresLarge")) {
            int hooks = 0;
            for (Object object : cls.methods) {
                MethodNode method = (MethodNode) object;
                if (!method.name.equals("<init>")) continue;
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    // Inserted before each PUTFIELD of mSize: the pending value on the stack
                    // becomes largeVeinSize(value, mName), with this still below it as the field
                    // owner.
                    if (node instanceof FieldInsnNode && node.getOpcode() == PUTFIELD) {
                        FieldInsnNode field = (FieldInsnNode) node;
                        if (field.name.equals("mSize") && field.desc.equals("S")) {
                            InsnList size = new InsnList();
                            size.add(new VarInsnNode(ALOAD, 0));
                            size.add(new FieldInsnNode(GETFIELD, "gregapi/worldgen/WorldgenObject",
                                    "mName", "Ljava/lang/String;"));
                            size.add(new MethodInsnNode(INVOKESTATIC,
                                    "com/teltavel/htgt6/common/GT6OreWorldPolicy", "largeVeinSize",
                                    "(ILjava/lang/String;)I", false));
                            method.instructions.insertBefore(node, size);
                            hooks++;
                        }
                    }
                }
            }
            // Exactly one store to mSize across all constructors is required, so a second
            // constructor that assigns it also fails.
            if (hooks != 1)
                throw new IllegalStateException("GT6 vein-size constructor hook count: " + hooks);
        }

        int hooked = 0;

        for (Object object : cls.methods) {

            MethodNode method = (MethodNode) object;

            if (!method.name.equals("generate") ||
                    !method.desc.startsWith("(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;")) {
                continue;
            }

            // Slot of the first int argument passed to allowDeposit; the second is read from xSlot
            // + 1.
            int xSlot;
            // With this in slot 0, World in 1 and Chunk in 2, the six-int overload has its first
            // int at slot 3, and the biome overload, the descriptor GT6BedrockChunkASM also
            // patches, has its second int at slot 4.
            if (method.desc.equals("(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIIILjava/util/Random;)Z")) {
                xSlot = 3;
            } else if (method.desc.equals("(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z")) {
                xSlot = 4;
            } else {
                // Any other generate with the World and Chunk prefix aborts, so a new overload is
                // reported instead of being left without a guard.
                throw new IllegalStateException("Unsupported ore distance descriptor: " + cls.name + " " + method.desc);
            }

            InsnList guard = new InsnList();

            guard.add(new VarInsnNode(ALOAD, 0));
            guard.add(new VarInsnNode(ALOAD, 1));
            guard.add(new VarInsnNode(ILOAD, xSlot));
            guard.add(new VarInsnNode(ILOAD, xSlot + 1));

            guard.add(new MethodInsnNode(
                    INVOKESTATIC,
                    "com/teltavel/htgt6/common/GT6OreWorldPolicy",
                    "allowDeposit",
                    "(Lgregapi/worldgen/WorldgenObject;Lnet/minecraft/world/World;II)Z",
                    false
            ));

            LabelNode allowed = new LabelNode();

            guard.add(new JumpInsnNode(IFNE, allowed));
            guard.add(new InsnNode(ICONST_0));
            guard.add(new InsnNode(IRETURN));
            guard.add(allowed);

            method.instructions.insert(guard);

            hooked++;
        }

        // One guarded generate per class is required; a class with none also fails here, so
        // deposits suits only classes that declare exactly one.
        if (hooked != 1) {
            throw new IllegalStateException("Ore distance hook count: " + cls.name + " " + hooked);
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        cls.accept(writer);
        return writer.toByteArray();
    }
}
