/*
 * Adds a static call to opened, given the receiver and the inventory, inside
 * displayGUIChest(IInventory)V or its alternate name, placed just before the call to
 * addCraftingToCrafters with its ICrafting descriptor. Matching methods are counted, and one that
 * already calls the hook is left as it is. The class must have exactly one matching method and
 * that method exactly one anchor call, or an IllegalStateException is thrown; the class is always
 * written back out.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class BastionChestOpenASM116 {
    public static byte[] transform(byte[] source) {
        ClassNode owner = new ClassNode();
        new ClassReader(source).accept(owner, 0);
        int methods = 0;
        // Internal name of the hook owner, also the marker for an already-patched method.
        String hook = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Achievements/BastionLootCriterion116";
        for (MethodNode method : owner.methods) {
            if (!(method.name.equals("displayGUIChest") || method.name.equals("func_71007_a"))
                    || !method.desc.equals("(Lnet/minecraft/inventory/IInventory;)V")) continue;
            methods++;
            boolean installed = false;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode && ((MethodInsnNode) instruction).owner.equals(hook)) {
                    installed = true;
                }
            }
            // An already-patched method is skipped but still counted, so the method-count check
            // below applies on every pass.
            if (installed) continue;
            int anchor = 0;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                // The anchor is matched by name and descriptor only, whatever class declares the
                // call.
                if ((call.name.equals("addCraftingToCrafters") || call.name.equals("func_75132_a"))
                        && call.desc.equals("(Lnet/minecraft/inventory/ICrafting;)V")) {
                    InsnList code = new InsnList();
                    // Slot 0 is the receiver, which the hook descriptor types as EntityPlayer, and
                    // slot 1 is the inventory parameter.
                    code.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    code.add(new VarInsnNode(Opcodes.ALOAD, 1));
                    code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, hook, "opened",
                            "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/inventory/IInventory;)V",
                            false));
                    // Placed before the invoke, after its receiver and argument are already on the
                    // stack; the hook pushes two values and consumes both, so those operands are
                    // left as they were.
                    method.instructions.insertBefore(instruction, code);
                    anchor++;
                }
            }
            // Checked per method: no anchor or several anchors abort instead of giving no hook or
            // repeated hooks.
            if (anchor != 1) throw new IllegalStateException("Bastion chest open anchor drift: " + anchor);
        }
        // Zero means neither name matched; two means both names exist in the class.
        if (methods != 1) throw new IllegalStateException("Bastion chest open method drift: " + methods);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        owner.accept(writer);
        return writer.toByteArray();
    }

    private BastionChestOpenASM116() {}
}
