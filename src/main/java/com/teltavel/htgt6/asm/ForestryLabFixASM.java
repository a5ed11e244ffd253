/*
 * Injects helper methods and guard code into three classes of the Binnie field-kit GUI, with each
 * part enabled by one of two flags. With labIdentity, the field-kit window records the held stack
 * when it opens. It then stops handling updates, GUI NBT and container access once that stack is
 * no longer the same field kit in the player's hand. With labPhantomStack, slot removal for
 * field-kit windows goes through a bounds-checked split, and closing the container takes stacks
 * out of the inventory map on the server. Lookups accept MCP or SRG names, and each patch is
 * skipped when its added method or call is already present.
 */
package com.teltavel.htgt6.asm;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** Patches the Forestry field-laboratory GUI lifecycle. */
public final class ForestryLabFixASM implements Opcodes {

    private static final String LAB = "binnie/core/craftgui/WindowFieldKit";
    private static final String WINDOW = "binnie/core/craftgui/minecraft/Window";
    private static final String INV = "binnie/core/craftgui/minecraft/WindowInventory";
    private static final String CONTAINER = "binnie/core/craftgui/minecraft/ContainerCraftGUI";
    private static final String STACK = "net/minecraft/item/ItemStack";
    private static final String PLAYER = "net/minecraft/entity/player/EntityPlayer";
    /**
     * Names of the added field and methods. Their presence is checked later, so a class is never
     * patched twice.
     */
    private static final String OWNER = "htgt6$labOwner";
    private static final String VALID = "htgt6$mayUseLab";
    private static final String TAKE = "htgt6$takeLabOnClose";
    private static final String DECR = "htgt6$decrLab";

    private ForestryLabFixASM() {
    }

    /**
     * Accepts dotted or slashed class names and matches only the three patched classes. A null
     * name yields false.
     */
    public static boolean targets(String name) {
        return name != null && (LAB.equals(name.replace('.', '/'))
                || INV.equals(name.replace('.', '/')) || CONTAINER.equals(name.replace('.', '/')));
    }

    /**
     * The input array itself is returned when neither flag is set or when no patch applied, so
     * unchanged classes are never rewritten.
     */
    public static byte[] transform(byte[] bytes, boolean labIdentity, boolean labPhantomStack) {
        if (!labIdentity && !labPhantomStack) {
            return bytes;
        }
        ClassNode n = new ClassNode();
        new ClassReader(bytes).accept(n, 0);
        boolean changed = false;

        // Skipped if the validity helper already exists, which makes a second pass over the same
        // bytes do nothing.
        if (LAB.equals(n.name) && labIdentity && find(n, VALID, "()Z") == null) {
            MethodNode init = find(n, "initialiseServer", "()V");
            MethodNode update = find(n, "onWindowInventoryChanged", "()V");
            MethodNode receive = find(n, "receiveGuiNBT",
                    "(Lcpw/mods/fml/relauncher/Side;Lnet/minecraft/entity/player/EntityPlayer;"
                            + "Ljava/lang/String;Lnet/minecraft/nbt/NBTTagCompound;)V");
            // These calls are reused for their name and descriptor, so the generated code uses
            // whichever mapping, MCP or SRG, the loaded class already uses.
            MethodInsnNode held = call(init, PLAYER, "getHeldItem", "func_70694_bm");
            MethodInsnNode item = call(update, STACK, "getItem", "func_77973_b");
            // All five must be found; if any is missing, the class is left as it was.
            if (init != null && update != null && receive != null && held != null && item != null) {
                n.fields.add(new FieldNode(ACC_PRIVATE, OWNER, "L" + STACK + ";", null, null));
                // The client side always counts as valid. On the server, the recorded stack must
                // be non-null, must be the very same object the player now holds (a reference
                // compare), and its item must be BinnieCore.fieldKit. For example, switching to
                // another stack of field kits still fails the identity test.
                helper(n, VALID, "()Z", v -> {
                    Label valid = new Label();
                    Label invalid = new Label();
                    v.visitVarInsn(ALOAD, 0);
                    v.visitMethodInsn(INVOKEVIRTUAL, LAB, "isServer", "()Z", false);
                    v.visitJumpInsn(IFEQ, valid);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitFieldInsn(GETFIELD, LAB, OWNER, "L" + STACK + ";");
                    v.visitJumpInsn(IFNULL, invalid);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitFieldInsn(GETFIELD, LAB, OWNER, "L" + STACK + ";");
                    v.visitVarInsn(ALOAD, 0);
                    v.visitMethodInsn(INVOKEVIRTUAL, LAB, "getPlayer", "()L" + PLAYER + ";", false);
                    v.visitMethodInsn(INVOKEVIRTUAL, PLAYER, held.name, held.desc, false);
                    v.visitJumpInsn(IF_ACMPNE, invalid);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitFieldInsn(GETFIELD, LAB, OWNER, "L" + STACK + ";");
                    v.visitMethodInsn(INVOKEVIRTUAL, STACK, item.name, item.desc, false);
                    v.visitFieldInsn(GETSTATIC, "binnie/core/BinnieCore", "fieldKit", "Lbinnie/genetics/item/ItemFieldKit;");
                    v.visitJumpInsn(IF_ACMPNE, invalid);
                    v.visitLabel(valid);
                    v.visitInsn(ICONST_1);
                    v.visitInsn(IRETURN);
                    v.visitLabel(invalid);
                    v.visitInsn(ICONST_0);
                    v.visitInsn(IRETURN);
                });

                // Inserted at the head of initialiseServer, this records the held stack into the
                // owner field and then runs the validity guard. At that point the guard can fail
                // only on a null stack or a wrong item, because the identity check compares
                // against the value just stored.
                InsnList capture = new InsnList();
                capture.add(new VarInsnNode(ALOAD, 0));
                capture.add(new VarInsnNode(ALOAD, 0));
                capture.add(new MethodInsnNode(INVOKEVIRTUAL, LAB, "getPlayer", "()L" + PLAYER + ";", false));
                capture.add(new MethodInsnNode(INVOKEVIRTUAL, PLAYER, held.name, held.desc, false));
                capture.add(new FieldInsnNode(PUTFIELD, LAB, OWNER, "L" + STACK + ";"));
                capture.add(validGuard());
                init.instructions.insert(capture);
                // Both void methods now return at once while the window is not valid, before any
                // of their original code runs.
                update.instructions.insert(validGuard());
                receive.instructions.insert(validGuard());
                changed = true;
            }
        }

        if (INV.equals(n.name) && labPhantomStack
                && find(n, DECR, "(II)L" + STACK + ";") == null) {
            MethodNode decr = findEither(n, "decrStackSize", "func_70298_a", "(II)L" + STACK + ";");
            MethodNode get = findEither(n, "getStackInSlot", "func_70301_a", "(I)L" + STACK + ";");
            MethodNode set = findEither(n, "setInventorySlotContents", "func_70299_a", "(IL" + STACK + ";)V");
            // The copy call inside decrStackSize shows which naming scheme is in use, and the
            // stack-size field and splitStack names are chosen to match it.
            MethodInsnNode copy = call(decr, STACK, "copy", "func_77946_l");
            if (decr != null && get != null && set != null && copy != null) {
                boolean srg = copy.name.startsWith("func_");
                String size = srg ? "field_77994_a" : "stackSize";
                // Generated decrement for field-kit windows, taking the slot in local 1 and the
                // amount in local 2, with locals 3 and 4 holding the slot's stack and the split
                // part. It returns null when the amount is not positive or the slot is empty or
                // has size zero. Otherwise it splits off min(amount, size) and writes the
                // remainder back, storing null when nothing is left. Example: with size 5 and
                // amount 8, min gives 5, so all five move out, the slot is set to null and the
                // five-item stack is returned.
                helper(n, DECR, decr.desc, v -> {
                    Label empty = new Label();
                    Label remaining = new Label();
                    Label containerEmpty = new Label();
                    v.visitVarInsn(ILOAD, 2);
                    v.visitJumpInsn(IFLE, empty);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitVarInsn(ILOAD, 1);
                    v.visitMethodInsn(INVOKEVIRTUAL, INV, get.name, get.desc, false);
                    v.visitVarInsn(ASTORE, 3);
                    v.visitVarInsn(ALOAD, 3);
                    v.visitJumpInsn(IFNULL, empty);
                    v.visitVarInsn(ALOAD, 3);
                    v.visitFieldInsn(GETFIELD, STACK, size, "I");
                    v.visitJumpInsn(IFLE, empty);
                    v.visitVarInsn(ALOAD, 3);
                    v.visitVarInsn(ILOAD, 2);
                    v.visitVarInsn(ALOAD, 3);
                    v.visitFieldInsn(GETFIELD, STACK, size, "I");
                    v.visitMethodInsn(INVOKESTATIC, "java/lang/Math", "min", "(II)I", false);
                    v.visitMethodInsn(INVOKEVIRTUAL, STACK, srg ? "func_77979_a" : "splitStack",
                            "(I)L" + STACK + ";", false);
                    v.visitVarInsn(ASTORE, 4);
                    v.visitVarInsn(ALOAD, 3);
                    v.visitFieldInsn(GETFIELD, STACK, size, "I");
                    v.visitJumpInsn(IFGT, remaining);
                    v.visitInsn(ACONST_NULL);
                    v.visitVarInsn(ASTORE, 3);
                    v.visitLabel(remaining);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitVarInsn(ILOAD, 1);
                    v.visitVarInsn(ALOAD, 3);
                    v.visitMethodInsn(INVOKEVIRTUAL, INV, set.name, set.desc, false);
                    v.visitVarInsn(ALOAD, 4);
                    v.visitInsn(ARETURN);
                    v.visitLabel(empty);
                    v.visitInsn(ACONST_NULL);
                    v.visitInsn(ARETURN);
                });
                // Uses the descriptor of getStackInSlot so it can stand in for that call directly.
                // For a field-kit window it removes the slot's entry from the inventory map by
                // boxed index and returns it, or null if there is none; other windows get a plain
                // read.
                helper(n, TAKE, get.desc, v -> {
                    Label other = new Label();
                    v.visitVarInsn(ALOAD, 0);
                    v.visitFieldInsn(GETFIELD, INV, "window", "L" + WINDOW + ";");
                    v.visitTypeInsn(INSTANCEOF, LAB);
                    v.visitJumpInsn(IFEQ, other);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitFieldInsn(GETFIELD, INV, "inventory", "Ljava/util/Map;");
                    v.visitVarInsn(ILOAD, 1);
                    v.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false);
                    v.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "remove",
                            "(Ljava/lang/Object;)Ljava/lang/Object;", true);
                    v.visitTypeInsn(CHECKCAST, STACK);
                    v.visitInsn(ARETURN);
                    v.visitLabel(other);
                    v.visitVarInsn(ALOAD, 0);
                    v.visitVarInsn(ILOAD, 1);
                    v.visitMethodInsn(INVOKEVIRTUAL, INV, get.name, get.desc, false);
                    v.visitInsn(ARETURN);
                });

                // Prepended to decrStackSize: field-kit windows delegate to the generated helper
                // and return its result, while others fall through to the original body.
                InsnList entry = windowTypeGuard(INV);
                LabelNode other = new LabelNode();
                entry.add(new JumpInsnNode(IFEQ, other));
                entry.add(new VarInsnNode(ALOAD, 0));
                entry.add(new VarInsnNode(ILOAD, 1));
                entry.add(new VarInsnNode(ILOAD, 2));
                entry.add(new MethodInsnNode(INVOKEVIRTUAL, INV, DECR, decr.desc, false));
                entry.add(new InsnNode(ARETURN));
                entry.add(other);
                // The writer computes only maxima, not frames, so the jump target needs an
                // explicit frame. F_SAME fits because at method entry nothing has changed the
                // locals and the stack is empty at this label.
                entry.add(new FrameNode(F_SAME, 0, null, 0, null));
                decr.instructions.insert(entry);
                changed = true;
            }
        }

        if (CONTAINER.equals(n.name)) {
            MethodNode canUse = findEither(n, "canInteractWith", "func_75145_c",
                    "(L" + PLAYER + ";)Z");
            // Passing VALID as both names makes call() look for an existing call to the helper, so
            // an already guarded method is not wrapped again.
            if (labIdentity && canUse != null && call(canUse, LAB, VALID, VALID) == null) {
                InsnList guard = windowTypeGuard(CONTAINER);
                LabelNode labExpected = new LabelNode();
                // Non-field-kit windows and valid field kits both go on to the original code; only
                // an invalid field-kit window makes the method return false.
                guard.add(new JumpInsnNode(IFEQ, labExpected));
                guard.add(new VarInsnNode(ALOAD, 0));
                guard.add(new FieldInsnNode(GETFIELD, CONTAINER, "window", "L" + WINDOW + ";"));
                guard.add(new TypeInsnNode(CHECKCAST, LAB));
                guard.add(new MethodInsnNode(INVOKEVIRTUAL, LAB, VALID, "()Z", false));
                guard.add(new JumpInsnNode(IFNE, labExpected));
                guard.add(new InsnNode(ICONST_0));
                guard.add(new InsnNode(IRETURN));
                guard.add(labExpected);
                guard.add(new FrameNode(F_SAME, 0, null, 0, null));
                canUse.instructions.insert(guard);
                changed = true;
            }

            MethodNode close = findEither(n, "onContainerClosed", "func_75134_a",
                    "(L" + PLAYER + ";)V");
            // Only the first getStackInSlot call in the close method is found, and only that call
            // is renamed below.
            MethodInsnNode get = call(close, INV, "getStackInSlot", "func_70301_a");
            if (labPhantomStack && close != null && get != null
                    && call(close, INV, TAKE, TAKE) == null) {
                InsnList guard = windowTypeGuard(CONTAINER);
                LabelNode other = new LabelNode();
                guard.add(new JumpInsnNode(IFEQ, other));
                guard.add(new VarInsnNode(ALOAD, 0));
                guard.add(new FieldInsnNode(GETFIELD, CONTAINER, "window", "L" + WINDOW + ";"));
                // On the client, a field-kit window returns from the close method at once; the
                // server and other windows carry on.
                guard.add(new MethodInsnNode(INVOKEVIRTUAL, WINDOW, "isServer", "()Z", false));
                guard.add(new JumpInsnNode(IFNE, other));
                guard.add(new InsnNode(RETURN));
                guard.add(other);
                guard.add(new FrameNode(F_SAME, 0, null, 0, null));
                close.instructions.insert(guard);
                // Renaming keeps the owner and descriptor, so the call now targets the removing
                // helper that the labPhantomStack branch adds to WindowInventory. The server thus
                // pulls the stack out of the map instead of only reading it.
                get.name = TAKE;
                changed = true;
            }
        }

        if (!changed) {
            return bytes;
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        n.accept(writer);
        LogManager.getLogger("HTGT6-ASM").info("Applied Forestry field laboratory fixes to {}", n.name);
        return writer.toByteArray();
    }

    /**
     * For the head of void instance methods of the field-kit window: it calls the validity helper
     * on this and returns with no value when the helper yields false.
     */
    private static InsnList validGuard() {
        InsnList list = new InsnList();
        LabelNode proceed = new LabelNode();
        list.add(new VarInsnNode(ALOAD, 0));
        list.add(new MethodInsnNode(INVOKEVIRTUAL, LAB, VALID, "()Z", false));
        list.add(new JumpInsnNode(IFNE, proceed));
        list.add(new InsnNode(RETURN));
        list.add(proceed);
        list.add(new FrameNode(F_SAME, 0, null, 0, null));
        return list;
    }

    /**
     * Leaves 0 or 1 on the stack, showing whether the owner's window field holds a field-kit
     * window; each caller appends its own IFEQ.
     */
    private static InsnList windowTypeGuard(String owner) {
        InsnList list = new InsnList();
        list.add(new VarInsnNode(ALOAD, 0));
        list.add(new FieldInsnNode(GETFIELD, owner, "window", "L" + WINDOW + ";"));
        list.add(new TypeInsnNode(INSTANCEOF, LAB));
        return list;
    }

    /**
     * Returns the first method with exactly this name and descriptor, or null.
     */
    private static MethodNode find(ClassNode n, String name, String desc) {
        for (MethodNode method : n.methods) {
            if (name.equals(method.name) && desc.equals(method.desc)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The MCP name is tried before the SRG one, so a class holding both resolves to the MCP
     * method.
     */
    private static MethodNode findEither(ClassNode n, String mcp, String srg, String desc) {
        MethodNode method = find(n, mcp, desc);
        return method != null ? method : find(n, srg, desc);
    }

    /**
     * Returns the first call with this owner and either name, ignoring the descriptor. A null
     * method yields null, so lookups on methods that were not found need no separate check.
     */
    private static MethodInsnNode call(MethodNode method, String owner, String mcp, String srg) {
        if (method == null) {
            return null;
        }
        for (AbstractInsnNode i : method.instructions.toArray()) {
            if (i instanceof MethodInsnNode) {
                MethodInsnNode c = (MethodInsnNode) i;
                if (owner.equals(c.owner) && (mcp.equals(c.name) || srg.equals(c.name))) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Assembles the method in a scratch class so ASM computes its frames and maxima, then reads
     * that class back and moves its method into the target. Class version 1.7 makes the writer
     * emit stack-map frames. The scratch class holds just this one method, so index 0 is it.
     */
    private static void helper(ClassNode target, String name, String desc, Consumer<MethodVisitor> code) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        writer.visit(V1_7, ACC_PUBLIC, target.name, null, "java/lang/Object", null);
        MethodVisitor visitor = writer.visitMethod(ACC_PUBLIC | ACC_SYNTHETIC, name, desc, null, null);
        visitor.visitCode();
        code.accept(visitor);
        visitor.visitMaxs(0, 0);
        visitor.visitEnd();
        writer.visitEnd();
        ClassNode helper = new ClassNode();
        new ClassReader(writer.toByteArray()).accept(helper, 0);
        target.methods.add(helper.methods.get(0));
    }
}
