package com.teltavel.htgt6.asm;
import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Rewrites InventoryPlayer, ContainerPlayer and an armor slot class so the player inventory gains
 * an off-hand compartment at index 40. Most inventory logic is handed to static methods on
 * OffhandHooks.
 */
public final class HTGT6Transformer implements IClassTransformer {

    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    /**
     * Adds the compartment fields and interfaces, then turns the listed methods into static calls
     * on OffhandHooks. Throws rather than returning a class that was only partly patched.
     */
    private static byte[] transformInventoryPlayer(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        final String HOOK = "com/mod/htgt6/minecraft1202/Module/Events/Combat/OffhandHooks";
        final String BRIDGE = "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/InventoryPlayer112";
        final String OTHER = "xonin/backhand/api/core/IOffhandInventory";
        final String ITEM = "Lnet/minecraft/item/ItemStack;";
        final String LIST = "Lnet/minecraft/nbt/NBTTagList;";
        boolean off = false;
        boolean all = false;
        // Fields are only added when absent, so a class that already declares them does not get a
        // duplicate field, which would fail class loading.
        for (final FieldNode f : cn.fields) {
            off |= "offHandInventory".equals(f.name);
            all |= "allInventories".equals(f.name);
        }
        if (!off) {
            cn.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, "offHandInventory", "[" + ITEM, null, null));
        }
        if (!all) {
            // The raw descriptor is List; the generic signature only records ItemStack[] as the
            // element type and has no effect at run time.
            cn.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, "allInventories", "Ljava/util/List;",
                "Ljava/util/List<[" + ITEM + ">;", null));
        }
        // Interfaces are only added when not already listed, because a repeated direct interface
        // makes the class invalid.
        if (!cn.interfaces.contains(BRIDGE)) {
            cn.interfaces.add(BRIDGE);
        }
        if (!cn.interfaces.contains(OTHER)) {
            cn.interfaces.add(OTHER);
        }
        addInventoryBridgeMethods(cn);
        addBackhandCompatibilityMethods(cn, HOOK);
        // This counts patch sites, not methods: a constructor with several RETURNs adds one for
        // each RETURN.
        int applied = 0;
        for (final MethodNode m : cn.methods) {
            if ("<init>".equals(m.name)) {
                // toArray takes a snapshot, so the instructions inserted below are not visited
                // again by this loop.
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    // Inserting before every RETURN runs initializeCompartments on every normal
                    // exit of the constructor, after the original field setup.
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        final InsnList init = new InsnList();
                        init.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        init.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "initializeCompartments",
                            "(Lnet/minecraft/entity/player/InventoryPlayer;)V", false));
                        m.instructions.insertBefore(insn, init);
                        applied++;
                    }
                }
            } else if ("()I".equals(m.desc) && ("getSizeInventory".equals(m.name) || "func_70302_i_".equals(m.name))) {
                // The last argument is how many parameters are forwarded after this; 0 passes only
                // the inventory.
                replaceInventoryMethod(m, HOOK, "getSizeInventory", "(Lnet/minecraft/entity/player/InventoryPlayer;)I",
                    Opcodes.IRETURN, 0);
                applied++;
            } else if (("()" + ITEM).equals(m.desc)
                && ("getCurrentItem".equals(m.name) || "func_70448_g".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "getCurrentItem",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;)" + ITEM, Opcodes.ARETURN, 0);
                applied++;
            } else if ("(I)Lnet/minecraft/item/ItemStack;".equals(m.desc)
                && ("getStackInSlot".equals(m.name) || "func_70301_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "getStackInSlot",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;I)" + ITEM, Opcodes.ARETURN, 1);
                applied++;
            } else if ("(II)Lnet/minecraft/item/ItemStack;".equals(m.desc)
                && ("decrStackSize".equals(m.name) || "func_70298_a".equals(m.name))) {
                // Forwards both ints: for (II) the hook receives this, local 1 and local 2.
                replaceInventoryMethod(m, HOOK, "decrStackSize",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;II)" + ITEM, Opcodes.ARETURN, 2);
                applied++;
            } else if ("(I)Lnet/minecraft/item/ItemStack;".equals(m.desc)
                && ("getStackInSlotOnClosing".equals(m.name) || "func_70304_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "getStackInSlotOnClosing",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;I)" + ITEM, Opcodes.ARETURN, 1);
                applied++;
            } else if ("(ILnet/minecraft/item/ItemStack;)V".equals(m.desc)
                && ("setInventorySlotContents".equals(m.name) || "func_70299_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "setInventorySlotContents",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;I" + ITEM + ")V", Opcodes.RETURN, 2);
                applied++;
            } else if (("(Lnet/minecraft/nbt/NBTTagList;)Lnet/minecraft/nbt/NBTTagList;".equals(m.desc))
                && ("writeToNBT".equals(m.name) || "func_70442_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "writeToNBT",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/nbt/NBTTagList;)Lnet/minecraft/nbt/NBTTagList;",
                    Opcodes.ARETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/nbt/NBTTagList;)V".equals(m.desc)
                && ("readFromNBT".equals(m.name) || "func_70443_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "readFromNBT",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/nbt/NBTTagList;)V", Opcodes.RETURN, 1);
                applied++;
            } else if ("()V".equals(m.desc) && ("dropAllItems".equals(m.name) || "func_70436_m".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "dropAllItems", "(Lnet/minecraft/entity/player/InventoryPlayer;)V",
                    Opcodes.RETURN, 0);
                applied++;
            } else if ("(Lnet/minecraft/entity/player/InventoryPlayer;)V".equals(m.desc)
                && ("copyInventory".equals(m.name) || "func_70455_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "copyInventory",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/entity/player/InventoryPlayer;)V",
                    Opcodes.RETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/item/Item;I)I".equals(m.desc)
                && ("clearInventory".equals(m.name) || "func_146027_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "clearInventory",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/item/Item;I)I", Opcodes.IRETURN, 2);
                applied++;
            } else if ("(Lnet/minecraft/item/Item;)Z".equals(m.desc)
                && ("consumeInventoryItem".equals(m.name) || "func_146026_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "consumeInventoryItem",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/item/Item;)Z", Opcodes.IRETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/item/Item;)Z".equals(m.desc)
                && ("hasItem".equals(m.name) || "func_146028_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "hasItem",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/item/Item;)Z", Opcodes.IRETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/item/ItemStack;)Z".equals(m.desc)
                && ("hasItemStack".equals(m.name) || "func_70431_c".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "hasItemStack",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;" + ITEM + ")Z", Opcodes.IRETURN, 1);
                applied++;
            } else if ("()V".equals(m.desc) && ("decrementAnimations".equals(m.name) || "func_70429_k".equals(m.name))) {
                // The hook runs before every RETURN of this method, but the method counts once
                // however many exits it has.
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        final InsnList tick = new InsnList();
                        tick.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        tick.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "decrementOffhandAnimation",
                            "(Lnet/minecraft/entity/player/InventoryPlayer;)V", false));
                        m.instructions.insertBefore(insn, tick);
                    }
                }
                applied++;
            }
        }
        // At least 10 patch sites must have landed. Failing here stops loading instead of running
        // with only part of the compartment model in place.
        if (applied < 10) {
            throw new IllegalStateException("Native off-hand inventory patch incomplete: " + applied);
        }
        LOGGER.info("HTGT6 upgraded InventoryPlayer to the Minecraft 1.12 compartment model");
        return write(cn);
    }

    private static void addInventoryBridgeMethods(final ClassNode cn) {
        addFieldBridge(cn, "htgt6$getOffHandInventory", "htgt6$setOffHandInventory", "offHandInventory",
            "[" + "Lnet/minecraft/item/ItemStack;");
        addFieldBridge(cn, "htgt6$getAllInventories", "htgt6$setAllInventories", "allInventories",
            "Ljava/util/List;");
    }

    private static void addBackhandCompatibilityMethods(final ClassNode cn, final String HOOK) {
        final String ITEM = "Lnet/minecraft/item/ItemStack;";
        addOffhandCompatibilityGetter(cn, HOOK, ITEM);
        addOffhandCompatibilitySetter(cn, HOOK, ITEM);
        boolean slot = false;
        for (final MethodNode m : cn.methods) {
            // Each compatibility method is added only when no method with the same name and
            // descriptor exists, so no second definition is ever created.
            slot |= "backhand$getOffhandSlot".equals(m.name) && "()I".equals(m.desc);
        }
        if (!slot) {
            final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "backhand$getOffhandSlot", "()I", null, null);
            // BIPUSH holds -128 to 127, so 40 fits. This constant must stay in step with the 40
            // used by the getter, the setter and the container slot.
            m.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 40));
            m.instructions.add(new InsnNode(Opcodes.IRETURN));
            cn.methods.add(m);
        }
    }

    private static void addOffhandCompatibilityGetter(final ClassNode cn, final String HOOK, final String ITEM) {
        for (final MethodNode m : cn.methods) {
            if ("backhand$getOffhandItem".equals(m.name) && ("()" + ITEM).equals(m.desc)) {
                return;
            }
        }
        // Reads the off-hand through the same hook as getStackInSlot(this, 40), so both paths see
        // one storage.
        final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "backhand$getOffhandItem", "()" + ITEM, null, null);
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        m.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 40));
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "getStackInSlot",
            "(Lnet/minecraft/entity/player/InventoryPlayer;I)" + ITEM, false));
        m.instructions.add(new InsnNode(Opcodes.ARETURN));
        cn.methods.add(m);
    }

    private static void addOffhandCompatibilitySetter(final ClassNode cn, final String HOOK, final String ITEM) {
        for (final MethodNode m : cn.methods) {
            if ("backhand$setOffhandItem".equals(m.name) && ("(" + ITEM + ")V").equals(m.desc)) {
                return;
            }
        }
        // Writes through setInventorySlotContents(this, 40, stack), using the same index as the
        // getter.
        final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "backhand$setOffhandItem", "(" + ITEM + ")V", null,
            null);
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        m.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 40));
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "setInventorySlotContents",
            "(Lnet/minecraft/entity/player/InventoryPlayer;I" + ITEM + ")V", false));
        m.instructions.add(new InsnNode(Opcodes.RETURN));
        cn.methods.add(m);
    }

    /**
     * Adds a public getter and setter for a field of this class, unless a method with the same
     * name and descriptor already exists. The field must be declared on cn with exactly this
     * descriptor, or GETFIELD and PUTFIELD fail to link.
     */
    private static void addFieldBridge(final ClassNode cn, final String getter, final String setter,
        final String field, final String type) {
        boolean hasGetter = false;
        boolean hasSetter = false;
        for (final MethodNode m : cn.methods) {
            hasGetter |= getter.equals(m.name) && ("()" + type).equals(m.desc);
            hasSetter |= setter.equals(m.name) && ("(" + type + ")V").equals(m.desc);
        }
        if (!hasGetter) {
            final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, getter, "()" + type, null, null);
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            m.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, cn.name, field, type));
            m.instructions.add(new InsnNode(Opcodes.ARETURN));
            cn.methods.add(m);
        }
        if (!hasSetter) {
            final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, setter, "(" + type + ")V", null, null);
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
            m.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, cn.name, field, type));
            m.instructions.add(new InsnNode(Opcodes.RETURN));
            cn.methods.add(m);
        }
    }

    /**
     * Discards the whole body and replaces it with: load this, load the first parameters up to the
     * given count, invokestatic owner.name desc, then return with ret. desc must take the receiver
     * first, followed by those parameters, and ret must match the method's return type.
     */
    private static void replaceInventoryMethod(final MethodNode m, final String owner, final String name,
        final String desc, final int ret, final int arguments) {
        m.instructions.clear();
        // Exception handlers and local-variable entries point at labels of the removed code, so
        // they are dropped along with it.
        m.tryCatchBlocks.clear();
        m.localVariables = null;
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        final Type[] argumentTypes = Type.getArgumentTypes(m.desc);
        int slot = 1;
        for (int i = 0; i < arguments; i++) {
            // getOpcode picks ILOAD, LLOAD, FLOAD, DLOAD or ALOAD for each type, and long and
            // double take two slots. For (JI), the loads are LLOAD 1 and then ILOAD 3.
            m.instructions.add(new VarInsnNode(argumentTypes[i].getOpcode(Opcodes.ILOAD), slot));
            slot += argumentTypes[i].getSize();
        }
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, name, desc, false));
        m.instructions.add(new InsnNode(ret));
    }

    // --------------------------------------------------------------- ContainerPlayer

    private static byte[] transformContainerPlayer(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        final String HOOK = "com/mod/htgt6/minecraft1202/Module/Events/Combat/OffhandHooks";

        int slot = 0;
        int armor = 0;
        int shift = 0;
        for (final MethodNode m : cn.methods) {
            // Once the name matches, the method is skipped even if its descriptor differs. Only
            // the exact descriptor is replaced and counted.
            if ("transferStackInSlot".equals(m.name) || "func_82846_b".equals(m.name)) {
                if ("(Lnet/minecraft/entity/player/EntityPlayer;I)Lnet/minecraft/item/ItemStack;".equals(m.desc)) {
                    replaceInventoryMethod(m, HOOK, "transferStackInSlot112",
                        "(Lnet/minecraft/inventory/ContainerPlayer;"
                            + "Lnet/minecraft/entity/player/EntityPlayer;I)"
                            + "Lnet/minecraft/item/ItemStack;",
                        Opcodes.ARETURN, 2);
                    shift++;
                }
                continue;
            }
            // Only constructors whose first parameter is InventoryPlayer are patched; the ALOAD 1
            // injected below relies on that.
            if ("<init>".equals(m.name) && m.desc.startsWith("(Lnet/minecraft/entity/player/InventoryPlayer;")) {
                String addSlot = null;
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    if (insn instanceof MethodInsnNode) {
                        final MethodInsnNode invoke = (MethodInsnNode) insn;
                        // The add-slot method is found by its descriptor rather than its name, so
                        // it resolves under either mapping. If several calls share that
                        // descriptor, the last one seen wins.
                        if ("(Lnet/minecraft/inventory/Slot;)Lnet/minecraft/inventory/Slot;".equals(invoke.desc)) {
                            addSlot = invoke.name;
                        }
                        if (("getSizeInventory".equals(invoke.name) || "func_70302_i_".equals(invoke.name))
                            && "()I".equals(invoke.desc) && "net/minecraft/entity/player/InventoryPlayer".equals(invoke.owner)) {
                            // Size calls on the inventory inside the constructor are redirected to
                            // getArmorInventoryEnd, since getSizeInventory itself now returns the
                            // hook's result.
                            invoke.setOpcode(Opcodes.INVOKESTATIC);
                            invoke.owner = HOOK;
                            invoke.name = "getArmorInventoryEnd";
                            invoke.desc = "(Lnet/minecraft/entity/player/InventoryPlayer;)I";
                            invoke.itf = false;
                            armor++;
                        }
                    }
                }
                // Without the add-slot name the off-hand slot cannot be injected, so the transform
                // fails loudly.
                if (addSlot == null) {
                    throw new IllegalStateException("ContainerPlayer add-slot method was not found");
                }
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        // Adds the off-hand slot (inventory index 40) at x=77, y=62, then re-lays out the container
                        final InsnList patch = new InsnList();
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        // The stack is built as this, Slot, Slot, inventory, 40, 77, 62. The Slot
                        // constructor consumes the top five values, and the add call consumes this
                        // and the remaining Slot.
                        patch.add(new TypeInsnNode(Opcodes.NEW, "net/minecraft/inventory/Slot"));
                        patch.add(new InsnNode(Opcodes.DUP));
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 1));
                        patch.add(new IntInsnNode(Opcodes.BIPUSH, 40));
                        patch.add(new IntInsnNode(Opcodes.BIPUSH, 77));
                        patch.add(new IntInsnNode(Opcodes.BIPUSH, 62));
                        patch.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "net/minecraft/inventory/Slot", "<init>",
                            "(Lnet/minecraft/inventory/IInventory;III)V", false));
                        patch.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, cn.name, addSlot,
                            "(Lnet/minecraft/inventory/Slot;)Lnet/minecraft/inventory/Slot;", false));
                        // The Slot returned by the add method is discarded so the stack is empty
                        // again before RETURN.
                        patch.add(new InsnNode(Opcodes.POP));
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/mod/htgt6/asm/HTGT6Transformer", "layoutPlayerContainer112",
                            "(Lnet/minecraft/inventory/ContainerPlayer;)V", false));
                        m.instructions.insertBefore(insn, patch);
                        slot++;
                    }
                }
            }
        }
        // The transfer method must be replaced exactly once, while the slot and armor rewrites
        // each need at least one site.
        if (slot == 0 || armor == 0 || shift != 1) {
            throw new IllegalStateException("ContainerPlayer 1.12 layout integration incomplete: slot=" + slot
                + ", armor=" + armor + ", transfer=" + shift);
        }
        LOGGER.info("HTGT6 ported the Minecraft 1.12 player container, including OFF_HAND transfers");
        return write(cn);
    }

    // --------------------------------------------------- 1.11 Binding Curse armor slots

    private static byte[] transformArmorSlotBindingCurse(final byte[] bytes) {
        // Adds a canTakeStack method whose answer comes entirely from
        // ExplorationHooks112.canTakeArmorStack(slot, player).
        final ClassNode cn = read(bytes);
        final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "canTakeStack",
            "(Lnet/minecraft/entity/player/EntityPlayer;)Z", null, null);
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
            "com/mod/htgt6/minecraft1202/Module/Events/Exploration/ExplorationHooks112",
            "canTakeArmorStack",
            "(Lnet/minecraft/inventory/Slot;Lnet/minecraft/entity/player/EntityPlayer;)Z",
            false));
        m.instructions.add(new InsnNode(Opcodes.IRETURN));
        cn.methods.add(m);
        LOGGER.info("HTGT6 installed the 1.11 Binding Curse armor-slot rule");
        return write(cn);
    }
}
