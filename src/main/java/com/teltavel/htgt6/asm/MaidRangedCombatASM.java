/*
 * Rewrites classes of a maid companion mod at load time so that its ranged combat, target
 * scanning, task range and follow-owner logic consult static hooks in one compat class. transform
 * parses the class into a tree, walks every method and picks a patch by class-name suffix or full
 * name, method name and descriptor. Most patches prepend a guard that calls a boolean hook and
 * returns early when it is true, and otherwise let the original code run. The rest pass a constant
 * or a return value through a hook, or call a hook before each return. A rewritten class is
 * emitted only when some method matched.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Implements Opcodes only so that the opcode and frame constants can be used unqualified.
 */
public final class MaidRangedCombatASM implements Opcodes {
        /**
         * Owner of every injected static call. A call to it already present in a method is also
         * the marker that the method was patched before.
         */
        private static final String HOOK = "com/teltavel/htgt6/common/compat/MaidRangedCombat";
        private static final String MAID = "com/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid";
        /**
         * Descriptor fragment used to build the attack-method descriptor and the reset-hook
         * signature.
         */
        private static final String LIVING = "Lnet/minecraft/entity/EntityLivingBase;";
 
        public static byte[] transform(byte[] bytes) {
                ClassNode n = new ClassNode();
                // Flags 0 keeps the existing frames in the tree. The writer below does not
                // recompute frames, so new branch targets get frames added by hand.
                new ClassReader(bytes).accept(n, 0);
                boolean changed = false;
                for (MethodNode m : n.methods) {
                        boolean patched = false;
                        // A method that already calls the hook class is left untouched, so running
                        // the transform twice on the same bytes does not stack a second copy of
                        // any patch.
                        for (AbstractInsnNode i : m.instructions.toArray()) if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(HOOK)) patched = true;
                        if (patched) continue;
                        if (n.name.endsWith("/CombatTargeting") && m.name.equals("updateTarget")
                                        && m.desc.equals("(Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;D)V")) {
                                for (AbstractInsnNode i : m.instructions.toArray()) {
                                        // Each double constant 4.0 stays on the stack and is
                                        // passed, together with local 0, to scanHeight, whose
                                        // result takes its place. For example, ldc 4.0 becomes ldc
                                        // 4.0, aload 0, invokestatic scanHeight. The class counts
                                        // as changed only when such a constant exists.
                                        if (i instanceof LdcInsnNode && Double.valueOf(4D).equals(((LdcInsnNode) i).cst)) {
                                                InsnList x = new InsnList();
                                                x.add(new VarInsnNode(ALOAD, 0));
                                                x.add(new MethodInsnNode(INVOKESTATIC, HOOK, "scanHeight",
                                                                "(DLnet/minecraft/entity/EntityLivingBase;)D", false));
                                                m.instructions.insert(i, x);
                                                changed = true;
                                        }
                                }
                        } else if (n.name.endsWith("/TaskManager") && m.name.equals("combatRange")
                                        && m.desc.equals("(Ljava/lang/String;)D")) {
                                // Each return path is wrapped: the value about to be returned and
                                // local 0 go to range, and range's double result is what the
                                // method actually returns.
                                for (AbstractInsnNode i : m.instructions.toArray()) if (i.getOpcode() == DRETURN) {
                                        InsnList x = new InsnList();
                                        x.add(new VarInsnNode(ALOAD, 0));
                                        x.add(new MethodInsnNode(INVOKESTATIC, HOOK, "range", "(DLjava/lang/String;)D", false));
                                        m.instructions.insertBefore(i, x);
                                }
                                // Set even when no DRETURN was found, in which case the class is
                                // rewritten with no difference in this method.
                                changed = true;
                        } else if (n.name.endsWith("/TaskManager") && m.name.equals("isCombatTask")
                                        && m.desc.equals("(Ljava/lang/String;)Z")) {
                                // When crossbowTask(local 0) is true the method returns true at
                                // once; otherwise the original check runs.
                                guard(m, "crossbowTask", "(Ljava/lang/String;)Z", new VarInsnNode(ALOAD, 0), true);
                                changed = true;
                        } else if (n.name.endsWith("/TaskLegacyRangedAttack") && m.name.equals("requirementKey")
                                        && m.desc.equals("(Ljava/lang/String;)Ljava/lang/String;")) {
                                // Built inline instead of through guard because the early return
                                // here is a fixed string key, not a boolean or void.
                                InsnList x = new InsnList();
                                LabelNode vanilla = new LabelNode();
                                x.add(new VarInsnNode(ALOAD, 0));
                                x.add(new MethodInsnNode(INVOKESTATIC, HOOK, "crossbowTask", "(Ljava/lang/String;)Z", false));
                                x.add(new JumpInsnNode(IFEQ, vanilla));
                                x.add(new LdcInsnNode("htgt6.maid.crossbow.requirements"));
                                x.add(new InsnNode(ARETURN));
                                x.add(vanilla);
                                // The join point after the early return needs a frame. F_SAME fits
                                // because the code sits at method entry, with the entry locals and
                                // an empty stack.
                                x.add(new FrameNode(F_SAME, 0, null, 0, null));
                                m.instructions.insert(x);
                                changed = true;
                        } else if (n.name.equals(MAID) && m.name.equals("hasRangedWeaponForCurrentTask")
                                        && m.desc.equals("()Z")) {
                                // guard's result flag must match the patched method's return type:
                                // true for boolean methods, false for void ones.
                                guard(m, "ready", "(Lnet/minecraft/entity/EntityLivingBase;)Z", new VarInsnNode(ALOAD, 0), true);
                                changed = true;
                        } else if (n.name.equals(MAID) && m.name.equals("updateRangedPresentation") && m.desc.equals("(Z)V")) {
                                // Both this and the boolean argument are passed in that order. A
                                // true result makes the void method return before its own code
                                // runs.
                                InsnList x = new InsnList();
                                x.add(new VarInsnNode(ALOAD, 0));
                                x.add(new VarInsnNode(ILOAD, 1));
                                guard(m, "presentation", "(Lnet/minecraft/entity/EntityLivingBase;Z)Z", x, false);
                                changed = true;
                        } else if (n.name.equals(MAID) && (m.name.equals("func_82196_d") || m.name.equals("attackEntityWithRangedAttack"))
                                        && m.desc.equals("(" + LIVING + "F)V")) {
                                InsnList x = new InsnList();
                                x.add(new VarInsnNode(ALOAD, 0));
                                x.add(new VarInsnNode(ALOAD, 1));
                                guard(m, "fire", "(Lnet/minecraft/entity/EntityLivingBase;Lnet/minecraft/entity/EntityLivingBase;)Z", x,
                                                false);
                                changed = true;
                        } else if (n.name.endsWith("/LegacyTaskEquipUtil") && m.name.equals("ensureRangedWeapon")
                                        && m.desc.equals("(L" + MAID + ";)Z")) {
                                guard(m, "equip", "(Lnet/minecraft/entity/EntityLivingBase;)Z", new VarInsnNode(ALOAD, 0), true);
                                changed = true;
                        } else if (n.name.endsWith("/TaskLegacyRangedAttack") && m.name.equals("tick")
                                        && m.desc.equals("(L" + MAID + ";)V")) {
                                // tick is an instance method, so its maid parameter sits in local
                                // 1, not local 0.
                                guard(m, "tickTask", "(Lnet/minecraft/entity/EntityLivingBase;)Z", new VarInsnNode(ALOAD, 1), false);
                                changed = true;
                        } else if (n.name.endsWith("/EntityAIMaidRangedAttack")
                                        && (m.name.equals("func_75246_d") || m.name.equals("updateTask")) && m.desc.equals("()V")) {
                                InsnList x = new InsnList();
                                x.add(new VarInsnNode(ALOAD, 0));
                                // Reads the maid field of the patched AI class itself, so that
                                // class must declare a field named maid of the maid type.
                                x.add(new FieldInsnNode(GETFIELD, n.name, "maid", "L" + MAID + ";"));
                                guard(m, "update", "(Lnet/minecraft/entity/EntityLiving;)Z", x, false);
                                changed = true;
                        } else if (n.name.endsWith("/EntityAIMaidRangedAttack")
                                        && (m.name.equals("func_75251_c") || m.name.equals("resetTask")) && m.desc.equals("()V")) {
                                // reset is called before every plain return. It therefore runs
                                // after the original reset logic on each exit path instead of
                                // replacing it.
                                for (AbstractInsnNode i : m.instructions.toArray()) if (i.getOpcode() == RETURN) {
                                        InsnList x = new InsnList();
                                        x.add(new VarInsnNode(ALOAD, 0));
                                        x.add(new FieldInsnNode(GETFIELD, n.name, "maid", "L" + MAID + ";"));
                                        x.add(new MethodInsnNode(INVOKESTATIC, HOOK, "reset", "(" + LIVING + ")V", false));
                                        m.instructions.insertBefore(i, x);
                                }
                                changed = true;
                        } else if (n.name.endsWith("/EntityAIMaidFollowOwner")
                                        && (m.name.equals("func_75250_a") || m.name.equals("shouldExecute")
                                                        || m.name.equals("func_75253_b") || m.name.equals("continueExecuting"))
                                        && m.desc.equals("()Z")) {
                                InsnList x = new InsnList();
                                LabelNode vanilla = new LabelNode();
                                x.add(new VarInsnNode(ALOAD, 0));
                                x.add(new FieldInsnNode(GETFIELD, n.name, "maid", "L" + MAID + ";"));
                                x.add(new MethodInsnNode(INVOKESTATIC, HOOK, "holdCombat",
                                                "(Lnet/minecraft/entity/EntityLiving;)Z", false));
                                // While holdCombat is true, both the start and continue checks
                                // return false, so the follow-owner task neither starts nor keeps
                                // running; otherwise the original check decides.
                                x.add(new JumpInsnNode(IFEQ, vanilla));
                                x.add(new InsnNode(ICONST_0));
                                x.add(new InsnNode(IRETURN));
                                x.add(vanilla);
                                x.add(new FrameNode(F_SAME, 0, null, 0, null));
                                m.instructions.insert(x);
                                changed = true;
                        }
                }
                // Unmatched classes are handed back as the same array, skipping a rewrite.
                if (!changed) return bytes;
                // COMPUTE_MAXS recomputes the stack and local sizes that the injected calls
                // enlarge.
                ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                n.accept(w);
                return w.toByteArray();
        }

        /**
         * Wraps a single argument-load instruction in a list. Each caller passes a fresh node,
         * since a node can belong to only one instruction list.
         */
        private static void guard(MethodNode m, String name, String desc, AbstractInsnNode load, boolean result) {
                InsnList x = new InsnList();
                x.add(load);
                guard(m, name, desc, x, result);
        }

        /**
         * Builds "if (hook(args)) return true;" or "if (hook(args)) return;" and prepends it to
         * the method; x must already hold the argument loads in the hook's parameter order. insert
         * moves the nodes out of x, so the list is empty afterwards and is not reused.
         */
        private static void guard(MethodNode m, String name, String desc, InsnList x, boolean result) {
                LabelNode vanilla = new LabelNode();
                x.add(new MethodInsnNode(INVOKESTATIC, HOOK, name, desc, false));
                x.add(new JumpInsnNode(IFEQ, vanilla));
                if (result) {
                        x.add(new InsnNode(ICONST_1));
                        x.add(new InsnNode(IRETURN));
                } else x.add(new InsnNode(RETURN));
                x.add(vanilla);
                x.add(new FrameNode(F_SAME, 0, null, 0, null));
                m.instructions.insert(x);
        }

        private MaidRangedCombatASM() {
        }
}
