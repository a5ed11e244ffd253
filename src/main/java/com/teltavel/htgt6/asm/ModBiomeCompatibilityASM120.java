/*
 * Patches biome-mod world generation classes at load time so that biome storage, biome id
 * allocation, tree height caps and legacy ore decoration go through this project's registry and
 * module classes. transform matches on the dotted class name and works method by method. It
 * replaces one id allocator outright, redirects array stores and reads of the global biome array
 * to the registry, swaps a 256 height constant in tree generators for the height of the method's
 * World argument, and removes a 255 mask in a river-mix layer. oreGuard separately prepends a skip
 * switch to one ore method and fails unless exactly one method matched.
 */
package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ModBiomeCompatibilityASM120 {
 
        /**
         * name is the dotted class name, and every class match below compares against it.
         */
        public static byte[] transform(String name, byte[] bytes) {
                ClassNode c = new ClassNode();
                new ClassReader(bytes).accept(c, 0);
                boolean changed = false;
                for (MethodNode m : c.methods) {
                        if (name.equals("biomesoplenty.common.world.BOPBiomeManager")
                                        && m.name.equals("getNextFreeBiomeId") && m.desc.equals("()I")) {
                                // The whole body becomes a call to nextBop. Try-catch blocks and
                                // the local variable table are dropped because they point at
                                // labels that no longer exist, and continue skips the
                                // per-instruction rewrites for the new body.
                                m.instructions.clear();
                                m.tryCatchBlocks.clear();
                                m.localVariables = null;
                                m.instructions.add(new MethodInsnNode(INVOKESTATIC,
                                                "com/teltavel/htgt6/asm/ModBiomeRegistry120", "nextBop", "()I", false));
                                m.instructions.add(new InsnNode(IRETURN));
                                changed = true;
                                continue;
                        }
                        int worldLocal = -1;
                        // Finds the slot of a World parameter. Slot 0 is this for instance
                        // methods, and long or double arguments take two slots. For example, an
                        // instance method (IJLnet/minecraft/world/World;)V puts World in slot 4.
                        // With several World parameters the last one wins, and -1 disables the
                        // height rewrite.
                        int local = (m.access & ACC_STATIC) == 0 ? 1 : 0;
                        for (Type type : Type.getArgumentTypes(m.desc)) {
                                if (type.getDescriptor().equals("Lnet/minecraft/world/World;")) worldLocal = local;
                                local += type.getSize();
                        }
                        // && binds tighter than ||, so any class in the trees package qualifies,
                        // while a class under the second prefix also needs Tree in its name.
                        boolean tree = name.contains(".world.features.trees.") || name.startsWith("extrabiomes.module.summa.worldgen.")
                                        && name.contains("Tree");
                        // toArray is a snapshot, so replacing or removing nodes inside the loop
                        // does not disturb the iteration.
                        for (AbstractInsnNode n : m.instructions.toArray()) {
                                if (name.equals("biomesoplenty.common.core.BOPBiomes")
                                                && m.name.equals("registerOverriddenBiome") && n.getOpcode() == AASTORE) {
                                        m.instructions.set(n, new MethodInsnNode(INVOKESTATIC,
                                                        "com/teltavel/htgt6/asm/ModBiomeRegistry120", "replace",
                                                        "([Lnet/minecraft/world/biome/BiomeGenBase;ILnet/minecraft/world/biome/BiomeGenBase;)V",
                                                        false));
                                        changed = true;
                                } else if (tree && worldLocal >= 0 && n instanceof IntInsnNode
                                                && ((IntInsnNode) n).operand == 256 && heightComparison(n)) {
                                        InsnList limit = new InsnList();
                                        limit.add(new VarInsnNode(ALOAD, worldLocal));
                                        limit.add(new MethodInsnNode(INVOKESTATIC, "com/teltavel/htgt6/asm/ModBiomeRegistry120",
                                                        "height", "(Lnet/minecraft/world/World;)I", false));
                                        m.instructions.insertBefore(n, limit);
                                        // The new load and call sit where the constant was and
                                        // leave one int on the stack, so the surrounding code sees
                                        // the same stack shape.
                                        m.instructions.remove(n);
                                        changed = true;
                                } else if (n instanceof FieldInsnNode) {
                                        FieldInsnNode field = (FieldInsnNode) n;
                                        // Both names of the global biome array field are matched.
                                        // Each read becomes a call to all(), which yields an array
                                        // of the same type.
                                        if (field.getOpcode() == GETSTATIC
                                                        && field.owner.equals("net/minecraft/world/biome/BiomeGenBase")
                                                        && (field.name.equals("biomeList") || field.name.equals("field_76773_a"))
                                                        && field.desc.equals("[Lnet/minecraft/world/biome/BiomeGenBase;")) {
                                                m.instructions.set(n, new MethodInsnNode(INVOKESTATIC,
                                                                "com/teltavel/htgt6/asm/ModBiomeRegistry120", "all",
                                                                "()[Lnet/minecraft/world/biome/BiomeGenBase;", false));
                                                changed = true;
                                        }
                                } else if (n instanceof MethodInsnNode) {
                                        MethodInsnNode call = (MethodInsnNode) n;
                                        if (call.owner.equals("net/minecraft/world/biome/BiomeGenBase")
                                                        && (call.name.equals("getBiomeGenArray") || call.name.equals("func_150565_n"))
                                                        && call.desc.equals("()[Lnet/minecraft/world/biome/BiomeGenBase;")) {
                                                // Retargeted in place: the opcode and descriptor
                                                // stay, and the descriptor already matches all().
                                                call.owner = "com/teltavel/htgt6/asm/ModBiomeRegistry120";
                                                call.name = "all";
                                                changed = true;
                                        }
                                }
                                // This check is independent of the branches above. A push of 255
                                // followed directly by IAND is deleted, so biome ids are no longer
                                // masked to one byte; for example, id 300 stays 300 instead of
                                // becoming 44.
                                if (name.equals("biomesoplenty.common.world.layer.GenLayerRiverMixBOP")
                                                && n instanceof IntInsnNode && ((IntInsnNode) n).operand == 255
                                                && n.getNext() != null && n.getNext().getOpcode() == IAND) {
                                        m.instructions.remove(n.getNext());
                                        m.instructions.remove(n);
                                        changed = true;
                                }
                        }
                }
                // Classes with no match come back as the same array.
                if (!changed) return bytes;

                ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                c.accept(w);
                return w.toByteArray();
        }

        /**
         * Prepends "if (legacyDecorating()) return;" to the ore generation method, which is found
         * under either of its names with no arguments and a void return.
         */
        public static byte[] oreGuard(byte[] bytes) {
                ClassNode c = new ClassNode();
                new ClassReader(bytes).accept(c, 0);
                int count = 0;
                for (MethodNode m : c.methods) {
                        // Parsed as (neither name matches) || (descriptor differs), so a method is
                        // skipped on either mismatch.
                        if (!m.name.equals("generateOres") && !m.name.equals("func_76797_b")
                                        || !m.desc.equals("()V"))
                                continue;
                        // Any existing call named legacyDecorating marks the class as already
                        // patched, and the original bytes are returned before the count check.
                        for (AbstractInsnNode n : m.instructions.toArray()) if (n instanceof MethodInsnNode
                                        && ((MethodInsnNode) n).name.equals("legacyDecorating"))
                                return bytes;
                        LabelNode normal = new LabelNode();
                        InsnList guard = new InsnList();
                        guard.add(new MethodInsnNode(INVOKESTATIC,
                                        "com/teltavel/htgt6/minecraft1202/Module/World/Modern/FuturaModBiomes120",
                                        "legacyDecorating", "()Z", false));
                        guard.add(new JumpInsnNode(IFEQ, normal));
                        guard.add(new InsnNode(RETURN));
                        guard.add(normal);
                        // F_SAME holds at the join point because it is at method entry, with the
                        // entry locals and an empty stack.
                        guard.add(new FrameNode(F_SAME, 0, null, 0, null));
                        m.instructions.insert(guard);
                        count++;
                }
                // Exactly one method must match. Zero matches, or both names present, throws; for
                // example, count 2 gives "Expected one legacy ore method: 2".
                if (count != 1) throw new IllegalStateException("Expected one legacy ore method: " + count);
                ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                c.accept(w);
                return w.toByteArray();
        }

        // Looks a few real instructions ahead for an int comparison that consumes the constant.
        private static boolean heightComparison(AbstractInsnNode n) {
                // Opcode -1 marks labels, line numbers and frames, and i-- keeps them from
                // counting, so at most five real instructions are checked. For example, SIPUSH
                // 256, ILOAD, ISUB, ILOAD, IF_ICMPLT returns true at the fourth, while a GETFIELD
                // before any comparison returns false.
                for (int i = 0; i < 5 && (n = n.getNext()) != null; i++) {
                        int op = n.getOpcode();
                        if (op < 0) i--;
                        else if (op >= IF_ICMPEQ && op <= IF_ICMPLE) return true;
                        else if (op != ILOAD && op != ISUB && op != IADD && op != ICONST_1) return false;
                }
                // Running out of instructions, or using up the five-step budget, counts as no
                // comparison.
                return false;
        }

        private ModBiomeCompatibilityASM120() {
        }
}
