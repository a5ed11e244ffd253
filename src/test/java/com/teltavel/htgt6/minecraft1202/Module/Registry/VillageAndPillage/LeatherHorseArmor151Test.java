/*
 * horse builds a minimal EntityHorse class with Patch.build. LeatherHorseArmorASM151.transform
 * rewrites it, and Patch.define loads the result so its methods can be called by reflection. The
 * item must be registered first, because the test looks it up through GameRegistry before it
 * checks the patched methods. The checks show that the registered leather armor is accepted and
 * gets ARMOR_INDEX, while an unrelated item stays at false and 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.asm.LeatherHorseArmorASM151;
import com.teltavel.htgt6.asm.Patch;

import cpw.mods.fml.common.registry.GameRegistry;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/** A horse that knows no armor, patched by the project's horse-armor patch, accepts leather horse armor. */
class LeatherHorseArmor151Test {
    /**
     * The stub extends Object with no interfaces and has three methods. Its static armor check
     * always returns false and its armor index always returns 0, so any true or nonzero result can
     * only come from the transform.
     */
    private static byte[] horse() {
        return Patch.build("net/minecraft/entity/passive/EntityHorse", "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "<init>", "()V", new VarInsnNode(ALOAD, 0),
                        new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "func_146085_a", "(Lnet/minecraft/item/Item;)Z", new InsnNode(ICONST_0), new InsnNode(IRETURN)),
                Patch.method(ACC_PUBLIC, "func_110260_d", "(Lnet/minecraft/item/ItemStack;)I", new InsnNode(ICONST_0), new InsnNode(IRETURN)));
    }

    @Test
    void patchedHorseTakesRegisteredLeatherArmor() throws Exception {
        LeatherHorseArmor151.register();
        assertSame(LeatherHorseArmor151.ITEM, GameRegistry.findItem(GameRegistry.activeModId, "village_pillage_leather_horse_armor"));

        Class<?> type = Patch.define(LeatherHorseArmorASM151.transform(horse()));
        Method isArmor = type.getMethod("func_146085_a", Item.class);
        Method armorIndex = type.getMethod("func_110260_d", ItemStack.class);
        Object horse = type.getConstructor().newInstance();

        // The armor check is static, so it is invoked with a null receiver.
        assertTrue((Boolean) isArmor.invoke(null, LeatherHorseArmor151.ITEM));
        assertFalse((Boolean) isArmor.invoke(null, new Item()));
        assertEquals(LeatherHorseArmor151.ARMOR_INDEX, armorIndex.invoke(horse, new ItemStack(LeatherHorseArmor151.ITEM)));
        // A plain new Item still gives 0, so the patch changes the result only for the leather
        // armor item.
        assertEquals(0, armorIndex.invoke(horse, new ItemStack(new Item())));
    }
}
