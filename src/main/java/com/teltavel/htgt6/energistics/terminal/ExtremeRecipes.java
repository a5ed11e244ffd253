/*
 * Binds to Avaritia's extreme crafting manager through reflection and evaluates 81-slot item
 * arrays against it. initialize() must run first: until it succeeds, result() returns null for
 * every grid. matrix() copies the array into a fresh 9x9 InventoryCrafting backed by AE2's
 * ContainerNull, and result() feeds that inventory to the looked-up findMatchingRecipe.
 */
package com.teltavel.htgt6.energistics.terminal;

import appeng.container.ContainerNull;

import java.lang.reflect.Method;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ExtremeRecipes {
    private static Object manager;
    private static Method find;

    private ExtremeRecipes() {
    }

    public static void initialize() {
        try {
            // Failure to find the class or either method is rethrown as IllegalStateException, so
            // a missing or changed API stops initialization rather than failing quietly later.
            Class<?> type = Class.forName("fox.spiteful.avaritia.crafting.ExtremeCraftingManager");
            // getInstance is static, hence the null receiver.
            manager = type.getMethod("getInstance").invoke(null);
            find = type.getMethod("findMatchingRecipe", InventoryCrafting.class, World.class);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unsupported Avaritia recipe API", exception);
        }
    }

    public static InventoryCrafting matrix(ItemStack[] stacks) {
        if (stacks.length != 81) throw new IllegalArgumentException("Expected 9x9 grid");
        InventoryCrafting matrix = new InventoryCrafting(new ContainerNull(), 9, 9);
        for (int i = 0; i < 81; i++) {
            // Each stack is copied, so the lookup cannot alter the caller's array, for example a
            // pattern's stored matrix.
            matrix.func_70299_a(i, stacks[i] == null ? null : stacks[i].func_77946_l());
        }
        return matrix;
    }

    public static ItemStack result(ItemStack[] stacks, World world) {
        // A null find means initialize() has not succeeded; this is reported as "no recipe"
        // instead of throwing.
        if (find == null) return null;
        try {
            ItemStack result = (ItemStack) find.invoke(manager, matrix(stacks), world);
            return result == null ? null : result.func_77946_l();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Avaritia recipe lookup failed", exception);
        }
    }
}
