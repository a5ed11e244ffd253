/*
 * Registers the warped fungus on a stick item and its crafting recipe once, then calls
 * AnimalDispenser116.register().
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.AnimalDispenser116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemWarpedFungusStick116;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public final class StriderContent116 {

    public static final ItemWarpedFungusStick116 fungusStick = new ItemWarpedFungusStick116();

    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }

        GameRegistry.registerItem(fungusStick, "backport_1_20_warped_fungus_on_a_stick");
        // Diagonal shape: Items.field_151112_aM with any damage value in the top left and warped
        // fungus in the bottom right.
        GameRegistry.addRecipe(new ItemStack(fungusStick), "R ", " F",
                'R', new ItemStack(Items.field_151112_aM, 1, 32767), 'F', NetherVegetationContent116.warpedFungus);
        AnimalDispenser116.register();

        registered = true;
    }

    private StriderContent116() {
    }
}
