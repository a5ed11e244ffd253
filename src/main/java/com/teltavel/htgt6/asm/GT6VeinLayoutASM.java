/*
 * Rewrites GregTech's WorldgenOresLarge large-vein generate method, the one taking World, Chunk,
 * six ints and a Random. The class is read into an ASM tree, that method is edited in place, and
 * the class is written back. The edits reroute three height-field reads, the method's Random and
 * four Random.nextInt size rolls to static methods of the hook class. The patched counts must come
 * out to exactly 3 height reads and 4 size rolls, or the transform throws, so a target whose
 * layout differs never loads half-patched.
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

/* Routes WorldgenOresLarge's height bounds, random source and size rolls through GT6VeinLayout. */
public final class GT6VeinLayoutASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/common/GT6VeinLayout";

    private GT6VeinLayoutASM() {
    }

    /**
     * Returns the input array unchanged if generate already calls the hook class, and otherwise
     * returns rewritten bytes or throws.
     */
    public static byte[] transform(byte[] bytes) {
        ClassNode classNode = new ClassNode();
        new ClassReader(bytes).accept(classNode, 0);

        // Both counters run across the whole scan; extentCalls also tells each size roll which
        // index it is, so instructions must be visited in code order.
        int extentCalls = 0;
        int verticalLoads = 0;
        for (MethodNode method : classNode.methods) {
            if (!method.name.equals("generate") || !method.desc.equals(
                    "(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIIILjava/util/Random;)Z")) {
                continue;
            }
            // An existing call to the hook marks the class as already transformed, which stops a
            // second pass from stacking injections.
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(HOOK)) return bytes;
            }

            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (!(insn instanceof FieldInsnNode) || insn.getOpcode() != GETFIELD) continue;
                FieldInsnNode field = (FieldInsnNode) insn;
                if (!field.owner.equals("gregapi/worldgen/WorldgenOresLarge")) continue;
                // The WorldgenOresLarge reference that GETFIELD would consume is already on the
                // stack. Pushing the World from local 1 after it gives the two arguments of minY
                // or maxY, so the field read becomes a call with the same int result.
                if (field.name.equals("mMinY") || field.name.equals("mMaxY")) {
                    InsnList replacement = new InsnList();
                    replacement.add(new VarInsnNode(ALOAD, 1));
                    replacement.add(new MethodInsnNode(INVOKESTATIC, HOOK,
                            field.name.equals("mMinY") ? "minY" : "maxY",
                            "(Lgregapi/worldgen/WorldgenOresLarge;Lnet/minecraft/world/World;)I", false));
                    method.instructions.insertBefore(insn, replacement);
                    method.instructions.remove(insn);
                    verticalLoads++;
                    continue;
                }
                if (!field.name.equals("mSize")) continue;

                // Only before the first size roll does this run. The instruction three real
                // instructions back must be ILOAD of local 7. At that point local 9, the Random
                // parameter, is overwritten with densityRandom's result, so every use of local 9
                // after that point reads the replacement.
                if (extentCalls == 0) {
                    AbstractInsnNode originalNoise = previous(previous(previous(insn)));
                    if (!(originalNoise instanceof VarInsnNode) || originalNoise.getOpcode() != ILOAD
                            || ((VarInsnNode) originalNoise).var != 7) {
                        throw new IllegalStateException("GT6 vein geometry start changed");
                    }
                    InsnList density = new InsnList();
                    density.add(new VarInsnNode(ALOAD, 9));
                    density.add(new VarInsnNode(ALOAD, 1));
                    density.add(new VarInsnNode(ILOAD, 7));
                    density.add(new VarInsnNode(ILOAD, 8));
                    density.add(new VarInsnNode(ILOAD, 3));
                    density.add(new VarInsnNode(ILOAD, 4));
                    density.add(new MethodInsnNode(INVOKESTATIC, HOOK, "densityRandom",
                            "(Ljava/util/Random;Lnet/minecraft/world/World;IIII)Ljava/util/Random;", false));
                    density.add(new VarInsnNode(ASTORE, 9));
                    method.instructions.insertBefore(originalNoise, density);
                }

                // Labels, line numbers and frames report a negative opcode, so the loop stops at
                // the first real instruction after the mSize read, which must be Random.nextInt.
                AbstractInsnNode call = insn.getNext();
                while (call != null && call.getOpcode() < 0) call = call.getNext();
                if (!(call instanceof MethodInsnNode)) throw new IllegalStateException("GT6 vein extent anchor changed");
                MethodInsnNode nextInt = (MethodInsnNode) call;
                if (!nextInt.owner.equals("java/util/Random") || !nextInt.name.equals("nextInt")) {
                    throw new IllegalStateException("GT6 vein extent random changed");
                }

                // At nextInt the stack holds the Random and the bound. Appending World, locals 7
                // and 8, a fourth int and the roll index forms extent's argument list. The first
                // two rolls pass 0 as the fourth int and the last two pass local 13; for example,
                // the third roll (extentCalls 2) pushes ILOAD 13 then ICONST_2.
                InsnList replacement = new InsnList();
                replacement.add(new VarInsnNode(ALOAD, 1));
                replacement.add(new VarInsnNode(ILOAD, 7));
                replacement.add(new VarInsnNode(ILOAD, 8));
                replacement.add(extentCalls < 2 ? new InsnNode(ICONST_0) : new VarInsnNode(ILOAD, 13));
                replacement.add(new InsnNode(ICONST_0 + extentCalls));
                method.instructions.insertBefore(nextInt, replacement);
                // Editing the node in place keeps its position in the list; itf is cleared because
                // the new owner is a class.
                nextInt.setOpcode(INVOKESTATIC);
                nextInt.owner = HOOK;
                nextInt.name = "extent";
                nextInt.desc = "(Ljava/util/Random;ILnet/minecraft/world/World;IIII)I";
                nextInt.itf = false;
                extentCalls++;
            }
        }
        if (extentCalls != 4 || verticalLoads != 3) {
            throw new IllegalStateException("GT6 vein layout anchors: " + verticalLoads + "/" + extentCalls);
        }

        // COMPUTE_MAXS recomputes max stack and locals, which the extra pushed arguments raise.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * Steps back over pseudo-instructions to the nearest real instruction, or to null at the start
     * of the list.
     */
    private static AbstractInsnNode previous(AbstractInsnNode node) {
        do {
            node = node.getPrevious();
        } while (node != null && node.getOpcode() < 0);
        return node;
    }
}
