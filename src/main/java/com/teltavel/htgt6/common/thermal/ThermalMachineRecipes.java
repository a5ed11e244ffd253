/*
 * Adds two shaped ore-dictionary recipes for each thermal machine: one makes casings, and the
 * other makes the controller from those casings.
 */
package com.teltavel.htgt6.common.thermal;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

/** Crafting recipes for the vacuum furnace and the dehydrator. */
public final class ThermalMachineRecipes {

    private static boolean registered;

    /**
     * The method is synchronized and checks the flag, so repeated calls add nothing twice. The
     * flag is set only after both machines register without error.
     */
    public static synchronized void registerCrafting() {
        if (registered) return;
        register(VacuumFurnaceContent.controller, VacuumFurnaceContent.casing, Blocks.field_150460_al);
        register(DehydratorContent.controller, DehydratorContent.casing, Blocks.field_150438_bZ);
        registered = true;
    }

    /**
     * Seven steel plates make four casings, while the controller grid uses five casings, so one
     * controller costs more than a single casing craft.
     */
    private static void register(Block controller, Block casing, Block core) {
        GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(casing, 4),
                "PPP", "PIP", "PFP", 'P', "plateSteel",
                'I', Blocks.field_150339_S, 'F', core));
        GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(controller),
                "CRC", "MFM", "CCC", 'C', casing,
                'R', "circuitAdvanced", 'M', Blocks.field_150331_J,
                'F', core));
    }

    private ThermalMachineRecipes() {}
}
