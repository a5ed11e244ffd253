/*
 * Rewrites combat classes as they load, with the edits chosen by the kind code. Kind 0 hands the
 * attack method to the attack hooks, and kinds 0 and 1 both redirect static armour-application
 * calls. Kind 1 also reroutes knockback, armour results, attribute setup and swings. Kinds 2 and 3
 * each replace one method's body, and kind 4 makes the right-click method return its argument.
 * Every edit targets a static method in one of two hook classes, which must declare the exact
 * descriptors built here. The edited tree is written back only if at least one edit happened.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class CombatPipelineASM120 {
    private CombatPipelineASM120() {}

    private static final String ATTACK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CombatAttack120";
    private static final String DAMAGE = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CombatDamage120";

    public static byte[] transform(byte[] bytes, int kind) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        // Counts edits across all methods, and only a total of zero is rejected, so a class where
        // just some targets matched still passes.
        int hooks = 0;
        for (MethodNode m : node.methods) {
            // Matched by either name plus the single-Entity void descriptor; the new body passes
            // the receiver and the target to the static hook and returns.
            if (kind == 0 && (m.name.equals("attackTargetEntityWithCurrentItem") || m.name.equals("func_71059_n")) && m.desc.equals("(Lnet/minecraft/entity/Entity;)V")) {
                clear(m);
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                m.instructions.add(call(ATTACK, "attack", "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/entity/Entity;)V"));
                m.instructions.add(new InsnNode(Opcodes.RETURN));
                hooks++;
            }
            // Applies to every method of a kind 0 or 1 class; only the owner changes, so the hook
            // class needs a static ApplyArmor for each descriptor, and the arguments already on
            // the stack pass through as they are.
            if (kind == 0 || kind == 1) {
                for (AbstractInsnNode raw : m.instructions.toArray()) {
                    if (raw instanceof MethodInsnNode) {
                        MethodInsnNode c = (MethodInsnNode) raw;
                        if (c.getOpcode() == Opcodes.INVOKESTATIC && c.owner.equals("net/minecraftforge/common/ISpecialArmor$ArmorProperties") && c.name.equals("ApplyArmor")
                                && (c.desc.equals("(Lnet/minecraft/entity/EntityLivingBase;[Lnet/minecraft/item/ItemStack;Lnet/minecraft/util/DamageSource;D)F")
                                || c.desc.equals("(Lnet/minecraft/entity/EntityLivingBase;[Lnet/minecraft/item/ItemStack;Lnet/minecraft/util/DamageSource;DZ)F"))) {
                            c.owner = DAMAGE;
                            hooks++;
                        }
                    }
                }
            }
            if (kind == 1) {
                // Locals follow the descriptor: slot 1 is the entity, 2 the float, 3-4 and 5-6 the
                // two doubles, hence the second DLOAD at 5.
                if ((m.name.equals("knockBack") || m.name.equals("func_70653_a")) && m.desc.equals("(Lnet/minecraft/entity/Entity;FDD)V")) {
                    clear(m);
                    m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                    m.instructions.add(new VarInsnNode(Opcodes.FLOAD, 2));
                    m.instructions.add(new VarInsnNode(Opcodes.DLOAD, 3));
                    m.instructions.add(new VarInsnNode(Opcodes.DLOAD, 5));
                    m.instructions.add(call(ATTACK, "hurtKnockback", "(Lnet/minecraft/entity/EntityLivingBase;Lnet/minecraft/entity/Entity;FDD)V"));
                    m.instructions.add(new InsnNode(Opcodes.RETURN));
                    hooks++;
                }
                // There is no descriptor check, so every overload of this name is edited; each
                // float store to slot 2 becomes a POP of the same value, leaving slot 2 holding
                // the incoming amount throughout.
                if (m.name.equals("applyArmorCalculations") || m.name.equals("func_70655_b")) {
                    for (AbstractInsnNode i : m.instructions.toArray()) {
                        if (i instanceof VarInsnNode && i.getOpcode() == Opcodes.FSTORE && ((VarInsnNode) i).var == 2) {
                            m.instructions.set(i, new InsnNode(Opcodes.POP));
                        }
                    }
                }
                // Before each float return the computed result is still on the stack; pushing
                // this, slot 1 and the untouched slot 2 makes it the first argument of
                // armorResult, whose result is returned instead. Example: an incoming 10.0 reduced
                // to 6.0 returns armorResult(6.0, this, source, 10.0).
                if (m.name.equals("applyArmorCalculations") || m.name.equals("func_70655_b")) {
                    for (AbstractInsnNode i : m.instructions.toArray()) {
                        if (i.getOpcode() == Opcodes.FRETURN) {
                            InsnList h = new InsnList();
                            h.add(new VarInsnNode(Opcodes.ALOAD, 0));
                            h.add(new VarInsnNode(Opcodes.ALOAD, 1));
                            h.add(new VarInsnNode(Opcodes.FLOAD, 2));
                            h.add(call(DAMAGE, "armorResult", "(FLnet/minecraft/entity/EntityLivingBase;Lnet/minecraft/util/DamageSource;F)F"));
                            m.instructions.insertBefore(i, h);
                            hooks++;
                        }
                    }
                }
                // Placed before each void return, so every normal exit runs registration after the
                // original setup code.
                if (m.name.equals("applyEntityAttributes") || m.name.equals("func_110147_ax")) {
                    for (AbstractInsnNode i : m.instructions.toArray()) {
                        if (i.getOpcode() == Opcodes.RETURN) {
                            InsnList h = new InsnList();
                            h.add(new VarInsnNode(Opcodes.ALOAD, 0));
                            h.add(call(ATTACK, "register", "(Lnet/minecraft/entity/EntityLivingBase;)V"));
                            m.instructions.insertBefore(i, h);
                            hooks++;
                        }
                    }
                }
                // Inserted at the head, so the hook runs before the original swing code on each
                // call.
                if (m.name.equals("swingItem") || m.name.equals("func_71038_i")) {
                    InsnList h = new InsnList();
                    h.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    h.add(call(ATTACK, "swing", "(Lnet/minecraft/entity/EntityLivingBase;)V"));
                    m.instructions.insert(h);
                    hooks++;
                }
            }
            // Forwards slots 0 and 1 to a static method with the matched method's own descriptor,
            // which lines up only when that method is static, takes two references and returns
            // int.
            if (kind == 2 && (m.name.equals("getEnchantmentModifierDamage") || m.name.equals("func_77508_a"))) {
                clear(m);
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                m.instructions.add(call(DAMAGE, "protection", m.desc));
                m.instructions.add(new InsnNode(Opcodes.IRETURN));
                hooks++;
            }
            // The method now returns the reference in slot 1, which is its first parameter when it
            // is an instance method.
            if (kind == 4 && (m.name.equals("onItemRightClick") || m.name.equals("func_77659_a"))) {
                clear(m);
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                m.instructions.add(new InsnNode(Opcodes.ARETURN));
                hooks++;
            }
            if (kind == 3 && m.name.equals("func_152376_a")) {
                String field = null;
                // The first non-static int field in declaration order is used; a class without one
                // throws before its body is cleared.
                for (FieldNode f : node.fields) {
                    if (f.desc.equals("I") && (f.access & Opcodes.ACC_STATIC) == 0) {
                        field = f.name;
                        break;
                    }
                }
                if (field == null) throw new IllegalStateException("Enchantment damage type field missing");
                clear(m);
                // Arguments to sharpness are the int in slot 1, then that field read from this,
                // then the reference in slot 2.
                m.instructions.add(new VarInsnNode(Opcodes.ILOAD, 1));
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                m.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, node.name, field, "I"));
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 2));
                m.instructions.add(call(DAMAGE, "sharpness", "(IILnet/minecraft/entity/EnumCreatureAttribute;)F"));
                m.instructions.add(new InsnNode(Opcodes.FRETURN));
                hooks++;
            }
        }
        if (hooks == 0) throw new IllegalStateException("Combat pipeline hook missing: " + node.name);
        // COMPUTE_MAXS recalculates max stack and locals for the added pushes.
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(w);
        return w.toByteArray();
    }

    private static MethodInsnNode call(String owner, String name, String desc) {
        return new MethodInsnNode(Opcodes.INVOKESTATIC, owner, name, desc, false);
    }
    /**
     * Handlers and local tables are cleared along with the code, so no entry still points at
     * removed labels.
     */
    private static void clear(MethodNode m) {
        m.instructions.clear();
        m.tryCatchBlocks.clear();
        if (m.localVariables != null) m.localVariables.clear();
    }
}
