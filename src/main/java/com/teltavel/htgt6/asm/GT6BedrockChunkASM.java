/*
 * Rewrites the bytecode of gregapi/worldgen/WorldgenOresBedrock so that its one matching generate
 * method sends two indicator offsets, one block read and three world edits through static methods
 * on GT6BedrockChunkHooks. The read and edit calls also get two int parameters of generate.
 * transform parses the class into a tree and counts existing hook calls so that a second pass
 * changes nothing, then walks the instructions once and patches by matching call patterns. next
 * and previous step over pseudo-instructions when checking the operands around a call, and bounds
 * pushes the two extra arguments. Any anchor count other than the expected one aborts with
 * IllegalStateException, so no half-patched class is written.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class GT6BedrockChunkASM implements Opcodes {

    /**
     * Internal name of the hook class; every patched call is retargeted to it, and finding calls
     * to it is also how an already patched method is recognised.
     */
    private static final String HOOK = "com/teltavel/htgt6/common/GT6BedrockChunkHooks";

    /**
     * Descriptor of the only generate overload that is patched; the two extra arguments read by
     * bounds come from its int parameters.
     */
    private static final String GENERATE =
            "(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;" +
                    "[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z";

    private GT6BedrockChunkASM() {
    }

    public static byte[] transform(byte[] basicClass) {

        ClassNode cls = new ClassNode();
        new ClassReader(basicClass).accept(cls, 0);

        // Any other class passes through as the original bytes, so every class can be offered to
        // this transformer.
        if (!cls.name.equals("gregapi/worldgen/WorldgenOresBedrock")) return basicClass;

        int transformed = 0;

        for (MethodNode method : cls.methods) {

            if (!method.name.equals("generate") || !method.desc.equals(GENERATE)) {
                continue;
            }

            transformed++;

            int indicatorHooks = 0;
            int bedrockReads = 0;
            int mutations = 0;

            int existingBedrockGuards = 0;
            // A fully patched method holds six hook calls: two indicatorOffset, one getBlock and
            // three redirected WD writes, matching the 2/1/3 check below.
            for (AbstractInsnNode ins : method.instructions.toArray()) {
                if (ins instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) ins;
                    if (call.owner.equals(HOOK)) existingBedrockGuards++;
                }
            }

            // Already fully patched: leave the class untouched
            if (existingBedrockGuards == 6) return basicClass;
            // A count from one to five cannot be completed by patching again, because that would
            // add a second set of hooks, so it fails instead.
            if (existingBedrockGuards != 0) {
                throw new IllegalStateException(
                        "Partial bedrock chunk guard: " + existingBedrockGuards);
            }

            for (AbstractInsnNode ins : method.instructions.toArray()) {

                if (!(ins instanceof MethodInsnNode)) continue;

                MethodInsnNode call = (MethodInsnNode) ins;

                // Matches rand.nextInt(32) only when 32 is pushed by an IntInsnNode such as
                // BIPUSH, because constant accepts nothing else.
                if (call.owner.equals("java/util/Random") &&
                        call.name.equals("nextInt") &&
                        call.desc.equals("(I)I") &&
                        constant(previous(call), 32)) {

                    AbstractInsnNode add = next(call);
                    AbstractInsnNode eight = next(add);
                    AbstractInsnNode subtract = next(eight);

                    if (add == null || add.getOpcode() != IADD
                            || !constant(eight, 8)
                            || subtract == null || subtract.getOpcode() != ISUB) {
                        throw new IllegalStateException("Bedrock indicator coordinate anchor changed");
                    }

                    // The hook takes the raw nextInt result, and the 8 and the ISUB are removed
                    // while the IADD stays, so base + rand.nextInt(32) - 8 becomes base +
                    // indicatorOffset(rand.nextInt(32)) and the stack still holds one int.
                    method.instructions.insert(call, new MethodInsnNode(
                            INVOKESTATIC,
                            HOOK,
                            "indicatorOffset",
                            "(I)I",
                            false
                    ));

                    method.instructions.remove(eight);
                    method.instructions.remove(subtract);

                    indicatorHooks++;

                } else if (call.owner.equals("net/minecraft/world/World") &&
                        (call.name.equals("getBlock") || call.name.equals("func_147439_a")) &&
                        call.desc.equals("(III)Lnet/minecraft/block/Block;")) {

                    // The World receiver already on the stack becomes the first argument of the
                    // static hook, and bounds adds two ints after x, y, z, which gives the (World,
                    // int, int, int, int, int) descriptor set below.
                    bounds(method, call);

                    call.setOpcode(INVOKESTATIC);
                    call.owner = HOOK;
                    call.name = "getBlock";
                    call.desc = "(Lnet/minecraft/world/World;IIIII)Lnet/minecraft/block/Block;";
                    call.itf = false;

                    bedrockReads++;

                } else if (call.owner.equals("gregapi/util/WD") &&
                        (call.name.equals("removeBedrock") &&
                                call.desc.equals("(Lnet/minecraft/world/World;III)Z") ||
                                (call.name.equals("setOre") || call.name.equals("setSmallOre")) &&
                                        call.desc.equals("(Lnet/minecraft/world/World;IIILgregapi/oredict/OreDictMaterial;)Z"))) {

                    // The WD calls keep their opcode and name and only their owner and descriptor
                    // change, so the hook class must declare methods with the same names that take
                    // two extra int parameters.
                    bounds(method, call);

                    call.owner = HOOK;
                    // Drops the trailing ")Z" and appends "II)Z", e.g.
                    // (Lnet/minecraft/world/World;III)Z becomes
                    // (Lnet/minecraft/world/World;IIIII)Z, matching the two ints pushed by bounds.
                    call.desc = call.desc.substring(0, call.desc.length() - 2) + "II)Z";

                    mutations++;
                }
            }

            // Exactly two indicator offsets, one block read and three writes are required; any
            // change in the target bytecode fails here with the three counts in the message.
            if (indicatorHooks != 2 || bedrockReads != 1 || mutations != 3) {
                throw new IllegalStateException(
                        "Bedrock chunk anchors: " +
                                indicatorHooks + '/' + bedrockReads + '/' + mutations
                );
            }
        }

        // Zero matching generate methods and several matching ones both abort, so a missing or
        // duplicated target is reported rather than skipped.
        if (transformed != 1) {
            throw new IllegalStateException("Bedrock generate methods: " + transformed);
        }

        // Existing stack map frames are kept as read, since no jump is added; COMPUTE_MAXS
        // recomputes the maximum stack for the extra int arguments.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cls.accept(writer);
        return writer.toByteArray();
    }

    // Appends the chunk x/z parameters of generate() as extra hook arguments
    private static void bounds(MethodNode method, AbstractInsnNode call) {
        InsnList args = new InsnList();
        // With this in slot 0, World in 1 and Chunk in 2, slots 4 and 5 are the second and third
        // int parameters of the GENERATE descriptor.
        args.add(new VarInsnNode(ILOAD, 4));
        args.add(new VarInsnNode(ILOAD, 5));
        method.instructions.insertBefore(call, args);
    }

    /**
     * Returns the next real instruction, skipping labels, line numbers and frames, whose opcode is
     * -1; a null input or the end of the list gives null.
     */
    private static AbstractInsnNode next(AbstractInsnNode instruction) {
        if (instruction == null)
            return null;
        do {
            instruction = instruction.getNext();
        } while (instruction != null && instruction.getOpcode() < 0);
        return instruction;
    }

    /**
     * Mirrors next but walks backwards; it needs a non-null start, and reaching the head of the
     * list gives null, which constant treats as no match.
     */
    private static AbstractInsnNode previous(AbstractInsnNode instruction) {
        do {
            instruction = instruction.getPrevious();
        } while (instruction != null && instruction.getOpcode() < 0);
        return instruction;
    }

    /**
     * True only for an IntInsnNode carrying that operand; ICONST and LDC pushes do not match, and
     * null gives false.
     */
    private static boolean constant(AbstractInsnNode instruction, int value) {
        return instruction instanceof IntInsnNode &&
                ((IntInsnNode) instruction).operand == value;
    }
}
