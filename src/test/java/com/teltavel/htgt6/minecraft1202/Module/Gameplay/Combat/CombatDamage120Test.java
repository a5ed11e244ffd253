/*
 * Builds a tiny class whose static apply forwards its arguments to Forge's
 * ArmorProperties.ApplyArmor, runs its bytes through CombatPipelineASM120.transform, loads the
 * result with Patch.define and calls apply by reflection. The armour rule is read from the float
 * apply returns, and the wear from the chestplate's damage value afterwards.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.asm.CombatPipelineASM120;
import com.teltavel.htgt6.asm.Patch;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

class CombatDamage120Test {
    /**
     * Descriptor shared by apply and ApplyArmor: an entity, an item stack array, a damage source
     * and a double, returning a float.
     */
    private static final String DESC = "(Lnet/minecraft/entity/EntityLivingBase;[Lnet/minecraft/item/ItemStack;Lnet/minecraft/util/DamageSource;D)F";

    /** A class whose apply() calls Forge's armour step, as vanilla's damage code does. */
    private static byte[] caller() {
        // apply is static, so its arguments sit in local slots 0 to 3, with the double last at
        // slot 3. FRETURN hands ApplyArmor's float straight back, so the test sees whatever the
        // transformed call returns.
        return Patch.build("ArmorCaller", "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC | ACC_STATIC, "apply", DESC,
                new VarInsnNode(ALOAD, 0), new VarInsnNode(ALOAD, 1), new VarInsnNode(ALOAD, 2), new VarInsnNode(DLOAD, 3),
                new MethodInsnNode(INVOKESTATIC, "net/minecraftforge/common/ISpecialArmor$ArmorProperties", "ApplyArmor", DESC, false),
                new InsnNode(FRETURN)));
    }

    @Test
    void transformedArmourStepUsesTheModernRuleAndWearsByAQuarter() throws Exception {
        Class<?> type = Patch.define(CombatPipelineASM120.transform(caller(), 1));
        Method apply = type.getMethod("apply", EntityLivingBase.class, ItemStack[].class, DamageSource.class, double.class);

        // A chestplate of 5 armour and no toughness: against 20 damage only the floor of
        // armour / 5 = 1 point counts, so 20 * (1 - 1/25) = 19.2 is left.
        ItemStack chest = new ItemStack(new ItemArmor(new ItemArmor.ArmorMaterial("PLAIN", 10, new int[] {0, 5, 0, 0}, 0), 0, 1));
        // Only index 2 holds armour, so all 5 points come from the one chestplate.
        ItemStack[] armour = {null, null, chest, null};
        float left = (Float) apply.invoke(null, new EntityVillager(new World()), armour, DamageSource.field_76377_j, 20.0D);
        assertEquals(19.2F, left, 1.0E-4F);
        // 5 is a quarter of the 20 damage taken.
        assertEquals(5, chest.func_77960_j());
    }
}
