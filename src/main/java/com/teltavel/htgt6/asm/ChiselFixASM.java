/*
 * Patches three Chisel classes. Each patch is switched by its own flag and matched by internal
 * class name, method name and descriptor. The container's shift-click method gets a leading guard
 * that returns null when ChiselFixHooks.canTransfer says no. In the auto chisel tile entity, the
 * usable-by-player check is replaced by canUse, and canChisel's last "return true" is made to
 * return its final predicate. The controller's reads and writes of its long lastTickClick field go
 * through lastClick and recordClick, which key the data per player. If nothing changed, the
 * original array comes back; otherwise the class is rewritten and the change is logged.
 */
package com.teltavel.htgt6.asm;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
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
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ChiselFixASM implements Opcodes {
    private static final String HOOK = "com/teltavel/htgt6/asm/ChiselFixHooks";

    private static final String EVENT = "Lnet/minecraftforge/event/entity/player/PlayerInteractEvent;";

    private static final String PLAYER = "Lnet/minecraft/entity/player/EntityPlayer;";

    private static final String STACK = "Lnet/minecraft/item/ItemStack;";

    private ChiselFixASM() {}

    /**
     * Takes dotted class names, while transform compares slash-separated internal names by suffix.
     */
    public static boolean targets(final String className) {
        return "team.chisel.inventory.ContainerChisel".equals(className)
            || "team.chisel.block.tileentity.TileEntityAutoChisel".equals(className)
            || "team.chisel.item.chisel.ChiselController".equals(className);
    }

    public static byte[] transform(final byte[] input, final boolean container,
        final boolean tileTool, final boolean tileAccess, final boolean controller) {
        final ClassNode node = new ClassNode();
        new ClassReader(input).accept(node, 0);
        boolean changed = false;

        for (final MethodNode method : node.methods) {
            if (container && node.name.endsWith("/ContainerChisel")
                && (method.name.equals("transferStackInSlot") || method.name.equals("func_82846_b"))
                && method.desc.equals("(L" + "net/minecraft/entity/player/EntityPlayer" + ";I)L" + "net/minecraft/item/ItemStack" + ";")
                && !hasHook(method, "canTransfer")) {
                // Loads this, the slot index (int local 2) and the player (local 1), then calls
                // canTransfer. A zero result falls through to return null; nonzero jumps past the
                // return into the original body.
                final InsnList guard = new InsnList();
                final LabelNode proceed = new LabelNode();

                guard.add(new VarInsnNode(ALOAD, 0));
                guard.add(new VarInsnNode(ILOAD, 2));
                guard.add(new VarInsnNode(ALOAD, 1));
                guard.add(new MethodInsnNode(INVOKESTATIC, HOOK, "canTransfer",
                    "(Lnet/minecraft/inventory/Container;ILnet/minecraft/entity/player/EntityPlayer;)Z",
                    false));
                guard.add(new JumpInsnNode(IFNE, proceed));
                guard.add(new InsnNode(ACONST_NULL));
                guard.add(new InsnNode(ARETURN));
                guard.add(proceed);
                // The proceed label is a jump target. Only max values are computed on write, so it
                // needs an explicit frame. F_SAME says the locals are just the parameters, as at
                // method entry.
                guard.add(new FrameNode(F_SAME, 0, null, 0, null));
                // insert with a list puts the guard before the first original instruction.
                method.instructions.insert(guard);
                changed = true;
            }

            if (node.name.endsWith("/TileEntityAutoChisel")) {
                // Replace the whole method body with a call to the hook.
                if (tileAccess
                    && (method.name.equals("func_70300_a") || method.name.equals("isUseableByPlayer"))
                    && method.desc.equals("(L" + "net/minecraft/entity/player/EntityPlayer" + ";)Z")
                    && !hasHook(method, "canUse")) {
                    method.instructions.clear();
                    // Try-catch blocks and local variable entries point at labels that were just
                    // removed, so they have to go too. localVariables is null when the class
                    // carries no debug info.
                    method.tryCatchBlocks.clear();
                    if (method.localVariables != null) {
                        method.localVariables.clear();
                    }
                    method.instructions.add(new VarInsnNode(ALOAD, 0));
                    method.instructions.add(new VarInsnNode(ALOAD, 1));
                    method.instructions.add(new MethodInsnNode(INVOKESTATIC, HOOK, "canUse",
                        "(Lnet/minecraft/tileentity/TileEntity;"
                            + "Lnet/minecraft/entity/player/EntityPlayer;)Z",
                        false));
                    method.instructions.add(new InsnNode(IRETURN));
                    changed = true;
                }

                if (tileTool && method.name.equals("canChisel")
                    && method.desc.equals("(L" + "net/minecraft/item/ItemStack" + ";)Z")) {
                    // Finds the last ICONST_1 directly followed by IRETURN, and the last two
                    // IRETURNs. For a body ending "iconst_1; ireturn; L: aload 1; invokeinterface
                    // canChisel; ireturn", the tail between the last two returns is the aload and
                    // the call. That tail is copied in place of the iconst_1.
                    AbstractInsnNode trueReturn = null;
                    AbstractInsnNode finalReturn = null;
                    AbstractInsnNode previousReturn = null;

                    for (final AbstractInsnNode insn : method.instructions.toArray()) {
                        if (insn.getOpcode() == ICONST_1
                            && insn.getNext().getOpcode() == IRETURN) trueReturn = insn;
                        if (insn.getOpcode() != IRETURN) continue;
                        previousReturn = finalReturn;
                        finalReturn = insn;
                    }
                    // A missing pattern leaves this method untouched and moves on to the next
                    // method.
                    if (trueReturn == null || previousReturn == null) continue;

                    final InsnList predicate = new InsnList();
                    boolean recognized = false;
                    // Every label maps to itself at first, so copied jumps that leave the tail
                    // still hit their original targets. Labels inside the tail are then remapped
                    // to fresh ones.
                    final HashMap<LabelNode, LabelNode> labels = new HashMap<LabelNode, LabelNode>();
                    for (final AbstractInsnNode insn : method.instructions.toArray()) {
                        if (insn instanceof LabelNode) labels.put((LabelNode) insn, (LabelNode) insn);
                    }
                    for (AbstractInsnNode insn = previousReturn.getNext(); insn != finalReturn;
                        insn = insn.getNext()) {
                        if (insn instanceof LabelNode) labels.put((LabelNode) insn, new LabelNode());
                    }

                    // The copy is only used if the tail really calls IChiselItem.canChisel.
                    for (AbstractInsnNode insn = previousReturn.getNext(); insn != finalReturn;
                        insn = insn.getNext()) {
                        if (insn instanceof MethodInsnNode
                            && ((MethodInsnNode) insn).owner
                                .equals("com/cricketcraft/chisel/api/IChiselItem")
                            && ((MethodInsnNode) insn).name.equals("canChisel")) recognized = true;
                        // Line numbers are left out. Labels in the tail are copied as fresh ones so
                        // none is duplicated, and frames are copied so copied jump targets keep them.
                        if (insn.getOpcode() >= 0 || insn instanceof LabelNode
                            || insn instanceof FrameNode) predicate.add(insn.clone(labels));
                    }
                    if (!recognized) continue;

                    // The predicate goes in before the ICONST_1, and the constant is removed. The
                    // IRETURN that followed now returns the predicate's value.
                    method.instructions.insertBefore(trueReturn, predicate);
                    method.instructions.remove(trueReturn);
                    changed = true;
                }
            }

            if (controller && node.name.endsWith("/ChiselController")
                && method.name.equals("onInteract")
                && method.desc.equals("(" + EVENT + ")V")) {
                // Only GETFIELD and PUTFIELD on this class's lastTickClick of type J are replaced;
                // other field instructions are skipped.
                for (final AbstractInsnNode insn : method.instructions.toArray()) {
                    if (!(insn instanceof FieldInsnNode)) continue;
                    final FieldInsnNode field = (FieldInsnNode) insn;
                    if (!field.owner.equals(node.name)
                        || !field.name.equals("lastTickClick") || !field.desc.equals("J")) {
                        continue;
                    }
                    final InsnList code = new InsnList();
                    // Before GETFIELD, only the object reference is on the stack. POP drops it,
                    // and lastClick(event) pushes the long in its place.
                    if (field.getOpcode() == GETFIELD) {
                        code.add(new InsnNode(POP));
                        code.add(new VarInsnNode(ALOAD, 1));
                        code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "lastClick", "(" + EVENT + ")J", false));
                    } else if (field.getOpcode() == PUTFIELD) {
                        code.add(new VarInsnNode(ALOAD, 1));
                        code.add(new MethodInsnNode(INVOKESTATIC, HOOK, "recordClick",
                            "(Ljava/lang/Object;J" + EVENT + ")V", false));
                    } else continue;
                    method.instructions.insertBefore(insn, code);
                    method.instructions.remove(insn);
                    changed = true;
                }
            }
        }
        // Nothing matched, or every patch was already present, so the input array itself is
        // returned.
        if (!changed) return input;

        // Frames are not recomputed on write. This is why the guard adds its own frame and the
        // copied tail keeps its frames.
        final ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        LogManager.getLogger("HTGT6-ASM").info("Applied Chisel fixes to {}", node.name);
        return writer.toByteArray();
    }

    /**
     * True if any call in the method targets the hook class under the given name; used to skip
     * patches that are already present.
     */
    private static boolean hasHook(final MethodNode method, final String hook) {
        for (final AbstractInsnNode insn : method.instructions.toArray()) {
            if (!(insn instanceof MethodInsnNode)) continue;
            final MethodInsnNode call = (MethodInsnNode) insn;
            if (call.owner.equals(HOOK) && call.name.equals(hook)) return true;
        }
        return false;
    }
}
