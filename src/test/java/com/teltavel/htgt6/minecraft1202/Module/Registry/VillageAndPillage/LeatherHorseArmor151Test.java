package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.asm.LeatherHorseArmorASM151;

import cpw.mods.fml.common.registry.GameRegistry;

import java.lang.reflect.Method;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

/** A horse that knows no armor, patched by the project's horse-armor patch, accepts leather horse armor. */
class LeatherHorseArmor151Test {
    private static byte[] horse() {
        ClassNode node = new ClassNode();
        node.version = V1_6;
        node.access = ACC_PUBLIC;
        node.name = "net/minecraft/entity/passive/EntityHorse";
        node.superName = "java/lang/Object";
        MethodNode init = new MethodNode(ACC_PUBLIC, "<init>", "()V", null, null);
        init.instructions.add(new org.objectweb.asm.tree.VarInsnNode(ALOAD, 0));
        init.instructions.add(new org.objectweb.asm.tree.MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false));
        init.instructions.add(new InsnNode(RETURN));
        MethodNode test = new MethodNode(ACC_PUBLIC | ACC_STATIC, "func_146085_a", "(Lnet/minecraft/item/Item;)Z", null, null);
        test.instructions.add(new InsnNode(ICONST_0));
        test.instructions.add(new InsnNode(IRETURN));
        MethodNode index = new MethodNode(ACC_PUBLIC, "func_110260_d", "(Lnet/minecraft/item/ItemStack;)I", null, null);
        index.instructions.add(new InsnNode(ICONST_0));
        index.instructions.add(new InsnNode(IRETURN));
        node.methods.add(init);
        node.methods.add(test);
        node.methods.add(index);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    @Test
    void patchedHorseTakesRegisteredLeatherArmor() throws Exception {
        LeatherHorseArmor151.register();
        assertSame(LeatherHorseArmor151.ITEM, GameRegistry.findItem(GameRegistry.activeModId, "village_pillage_leather_horse_armor"));

        String name = "net.minecraft.entity.passive.EntityHorse";
        byte[] patched = LeatherHorseArmorASM151.transform(horse());
        Class<?> type = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() { return defineClass(name, patched, 0, patched.length); }
        }.define();
        Method isArmor = type.getMethod("func_146085_a", Item.class);
        Method armorIndex = type.getMethod("func_110260_d", ItemStack.class);
        Object horse = type.getConstructor().newInstance();

        assertTrue((Boolean) isArmor.invoke(null, LeatherHorseArmor151.ITEM));
        assertFalse((Boolean) isArmor.invoke(null, new Item()));
        assertEquals(LeatherHorseArmor151.ARMOR_INDEX, armorIndex.invoke(horse, new ItemStack(LeatherHorseArmor151.ITEM)));
        assertEquals(0, armorIndex.invoke(horse, new ItemStack(new Item())));
    }
}
