/*
 * Adds seven tool methods to the hoe class. Each is a one-line forwarder to a static method of
 * HoeMining116 that takes the hoe first and then the same arguments. A method already present with
 * the same name and descriptor is left as it is. Whether any method is named func_77648_a decides
 * naming: if so, the last four methods are added under their SRG names, while the first three keep
 * plain names in both cases.
 */
package com.teltavel.htgt6.asm;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/* Adds tool methods to the hoe class that delegate to HoeMining116, unless the class already declares them. */
public final class HoeMiningASM116 {
    private static final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/HoeMining116";

    private HoeMiningASM116() {
    }

    public static byte[] transform(byte[] bytes) {
        ClassNode classNode = new ClassNode();
        new ClassReader(bytes).accept(classNode, 0);
        boolean srg = false;
        for (MethodNode method : classNode.methods) {
            if (method.name.equals("func_77648_a")) srg = true;
        }

        add(classNode, "getDigSpeed", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/block/Block;I)F", "speed");
        add(classNode, "getToolClasses", "(Lnet/minecraft/item/ItemStack;)Ljava/util/Set;", "classes");
        add(classNode, "getHarvestLevel", "(Lnet/minecraft/item/ItemStack;Ljava/lang/String;)I", "level");
        add(classNode, srg ? "func_82789_a" : "getIsRepairable",
                "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/item/ItemStack;)Z", "repair");
        add(classNode, srg ? "func_77619_b" : "getItemEnchantability", "()I", "enchantability");
        add(classNode, srg ? "func_150894_a" : "onBlockDestroyed",
                "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/block/Block;"
                        + "IIILnet/minecraft/entity/EntityLivingBase;)Z", "destroy");
        add(classNode, srg ? "func_77644_a" : "hitEntity",
                "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EntityLivingBase;"
                        + "Lnet/minecraft/entity/EntityLivingBase;)Z", "hit");

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * Builds a public method that loads this and each argument by its type, calls the hook, and
     * returns with the opcode matching the return type. No maxs are set here; COMPUTE_MAXS in
     * transform fills them in.
     */
    private static void add(ClassNode classNode, String name, String desc, String hook) {
        for (MethodNode method : classNode.methods) {
            if (method.name.equals(name) && method.desc.equals(desc)) return;
        }
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int slot = 1;
        // Slots advance by type size, so a long or double would take two. For example,
        // onBlockDestroyed's seven arguments are all single-slot and land in slots 1 to 7.
        for (Type type : Type.getArgumentTypes(desc)) {
            method.instructions.add(new VarInsnNode(type.getOpcode(Opcodes.ILOAD), slot));
            slot += type.getSize();
        }
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, hook,
                "(Lnet/minecraft/item/ItemHoe;" + desc.substring(1), false));
        // getOpcode maps IRETURN to the matching variant: FRETURN for getDigSpeed's float, ARETURN
        // for the Set, and IRETURN for int and boolean.
        method.instructions.add(new InsnNode(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN)));
        classNode.methods.add(method);
    }
}
