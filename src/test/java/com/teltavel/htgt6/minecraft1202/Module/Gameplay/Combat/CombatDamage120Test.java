package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.asm.CombatPipelineASM120;

import java.lang.reflect.Method;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

class CombatDamage120Test {
    private static final String DESC = "(Lnet/minecraft/entity/EntityLivingBase;[Lnet/minecraft/item/ItemStack;Lnet/minecraft/util/DamageSource;D)F";

    /** A class whose apply() calls Forge's armour step, as vanilla's damage code does. */
    private static byte[] caller() {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "ArmorCaller", null, "java/lang/Object", null);
        MethodVisitor m = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "apply", DESC, null, null);
        m.visitCode();
        m.visitVarInsn(Opcodes.ALOAD, 0);
        m.visitVarInsn(Opcodes.ALOAD, 1);
        m.visitVarInsn(Opcodes.ALOAD, 2);
        m.visitVarInsn(Opcodes.DLOAD, 3);
        m.visitMethodInsn(Opcodes.INVOKESTATIC, "net/minecraftforge/common/ISpecialArmor$ArmorProperties", "ApplyArmor", DESC, false);
        m.visitInsn(Opcodes.FRETURN);
        m.visitMaxs(0, 0);
        m.visitEnd();
        writer.visitEnd();
        return writer.toByteArray();
    }

    @Test
    void transformedArmourStepUsesTheModernRuleAndWearsByAQuarter() throws Exception {
        byte[] bytes = CombatPipelineASM120.transform(caller(), 1);
        Class<?> type = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() { return defineClass("ArmorCaller", bytes, 0, bytes.length); }
        }.define();
        Method apply = type.getMethod("apply", EntityLivingBase.class, ItemStack[].class, DamageSource.class, double.class);

        // A chestplate of 5 armour and no toughness: against 20 damage only the floor of
        // armour / 5 = 1 point counts, so 20 * (1 - 1/25) = 19.2 is left.
        ItemStack chest = new ItemStack(new ItemArmor(new ItemArmor.ArmorMaterial("PLAIN", 10, new int[] {0, 5, 0, 0}, 0), 0, 1));
        ItemStack[] armour = {null, null, chest, null};
        float left = (Float) apply.invoke(null, new EntityVillager(new World()), armour, DamageSource.field_76377_j, 20.0D);
        assertEquals(19.2F, left, 1.0E-4F);
        assertEquals(5, chest.func_77960_j());
    }
}
