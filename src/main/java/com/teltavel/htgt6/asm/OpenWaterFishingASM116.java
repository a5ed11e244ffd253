/*
 * Rewrites a fish-hook class's bytecode. The body of func_146033_f is replaced by a call to the
 * static roll hook. In the update method, two random wait ranges are widened, and a call to the
 * static tick hook is added before each plain return. If any method already calls into the hook
 * class, the input bytes come back untouched, so running the transform twice does nothing more.
 * Anything other than exactly one loot method and one update method throws instead of writing a
 * partial patch.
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
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Redirects the fish hook's loot roll and wait timers to OpenWaterFishing116. */
public final class OpenWaterFishingASM116 {
    /**
     * Used only to detect an earlier patch; the inserted calls spell out the same internal name as
     * a literal.
     */
    private static final String HOOK =
            "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/OpenWaterFishing116";

    public static byte[] transform(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        for (MethodNode m : node.methods) {
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof MethodInsnNode && ((MethodInsnNode) i).owner.equals(HOOK))
                    return bytes;
            }
        }
        int roll = 0;
        int tick = 0;
        for (MethodNode m : node.methods) {
            if (m.name.equals("func_146033_f")
                    && m.desc.equals("()Lnet/minecraft/item/ItemStack;")) {
                // The old try-catch ranges and local-variable entries point at labels that are
                // being dropped, so they are cleared along with the body, or the class writer
                // would fail on them.
                m.instructions.clear();
                m.tryCatchBlocks.clear();
                if (m.localVariables != null)
                    m.localVariables.clear();
                // Passes this to roll and returns its ItemStack directly, so the original loot
                // logic never runs.
                m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/OpenWaterFishing116",
                        "roll",
                        "(Lnet/minecraft/entity/projectile/EntityFishHook;)Lnet/minecraft/item/ItemStack;",
                        false));
                m.instructions.add(new InsnNode(Opcodes.ARETURN));
                roll++;
            }
            // Only a no-argument void method named onUpdate or func_70071_h_ reaches the rest of
            // the loop body; the loot method has a different descriptor, so it cannot also match
            // here.
            if ((!m.name.equals("onUpdate") && !m.name.equals("func_70071_h_"))
                    || !m.desc.equals("()V"))
                continue;
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) i;
                    if (!call.owner.equals("net/minecraft/util/MathHelper")
                            || !(call.name.equals("getRandomIntegerInRange")
                            || call.name.equals("func_76136_a"))
                            || !call.desc.equals("(Ljava/util/Random;II)I"))
                        continue;
                    // Skipping label, line and frame nodes makes hi the last pushed argument and
                    // lo the one before it; both bounds must be constants pushed right before the
                    // call, or integer yields a non-match.
                    AbstractInsnNode hi = previous(i);
                    AbstractInsnNode lo = previous(hi);
                    // The range 100..900 becomes 100..600, which needs SIPUSH because 600 exceeds
                    // a byte; the range 10..30 becomes 20..40, which fits BIPUSH.
                    if (integer(lo) == 100 && integer(hi) == 900)
                        m.instructions.set(hi, new IntInsnNode(Opcodes.SIPUSH, 600));
                    else if (integer(lo) == 10 && integer(hi) == 30) {
                        m.instructions.set(lo, new IntInsnNode(Opcodes.BIPUSH, 20));
                        m.instructions.set(hi, new IntInsnNode(Opcodes.BIPUSH, 40));
                    }
                }
            }
            // toArray is a snapshot, so the hook code inserted in this loop is never scanned
            // again.
            for (AbstractInsnNode i : m.instructions.toArray()) {
                if (i.getOpcode() == Opcodes.RETURN) {
                    InsnList hook = new InsnList();
                    // Leaves this, field_146045_ax and field_146038_az on the stack, matching the
                    // (EntityFishHook;II)V descriptor of tick.
                    hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    for (String field : new String[] { "field_146045_ax", "field_146038_az" }) {
                        hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        hook.add(new FieldInsnNode(Opcodes.GETFIELD, node.name, field, "I"));
                    }
                    hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/OpenWaterFishing116",
                            "tick", "(Lnet/minecraft/entity/projectile/EntityFishHook;II)V", false));
                    m.instructions.insertBefore(i, hook);
                }
            }
            // Counts matched update methods, not the number of returns patched.
            tick++;
        }
        // If, for example, both onUpdate and func_70071_h_ exist, tick is 2 and this throws.
        if (roll != 1 || tick != 1)
            throw new IllegalStateException("Fishing adapter layout " + roll + "/" + tick);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /**
     * Walks back past pseudo-instructions (opcode -1) to the previous real instruction, or null at
     * the start of the list.
     */
    private static AbstractInsnNode previous(AbstractInsnNode n) {
        do {
            n = n.getPrevious();
        } while (n != null && n.getOpcode() < 0);
        return n;
    }

    /**
     * Covers BIPUSH/SIPUSH operands and LDC of an Integer; ICONST_* and null give
     * Integer.MIN_VALUE, a sentinel that never equals any bound tested above.
     */
    private static int integer(AbstractInsnNode n) {
        if (n instanceof IntInsnNode)
            return ((IntInsnNode) n).operand;
        if (n instanceof LdcInsnNode && ((LdcInsnNode) n).cst instanceof Integer)
            return (Integer) ((LdcInsnNode) n).cst;
        return Integer.MIN_VALUE;
    }

    private OpenWaterFishingASM116() {
    }
}
