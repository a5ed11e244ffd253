/*
 * Gives nether wood its own Material chosen by block-name prefix, and zeroes the fuel time of
 * items registered through markNonFuel.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Material and fuel lookups for nether wood. */
public final class NetherWoodMaterial116 {
    /**
     * Compared by identity, so only the exact Item instances passed to markNonFuel are matched.
     */
    private static final Set<Item> NON_FUEL = Collections.newSetFromMap(new IdentityHashMap<Item, Boolean>());

    public static void markNonFuel(Item item) {
        if (item != null) {
            NON_FUEL.add(item);
        }
    }

    /**
     * Returns 0 for marked items, otherwise the given vanilla time; a null stack keeps vanilla.
     */
    public static int fuelTime(int vanilla, ItemStack stack) {
        return stack != null && NON_FUEL.contains(stack.func_77973_b()) ? 0 : vanilla;
    }

    public static final Material MATERIAL = new Material(MapColor.field_151663_o);

    /**
     * Stripped names are listed on their own because they don't start with crimson_ or warped_.
     */
    public static boolean matches(String name) {
        return name != null && (name.startsWith("crimson_") || name.startsWith("warped_")
                || name.startsWith("stripped_crimson_") || name.startsWith("stripped_warped_"));
    }

    public static Material forName(String name) {
        return matches(name) ? MATERIAL : Material.field_151575_d;
    }

    private NetherWoodMaterial116() {
    }
}
