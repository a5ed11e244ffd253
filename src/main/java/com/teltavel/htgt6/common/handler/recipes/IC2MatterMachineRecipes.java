/*
 * Looks up four IC2 machine stacks by registry name and metadata, removes every manufacturing
 * recipe whose output matches one of them, and then registers one assembler recipe for each stack
 * with its own inputs and duration. The four stacks are built before anything else because both
 * the removal predicate and the new recipes reuse them. Removal runs first, so it cannot delete
 * the replacement recipes added after it.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.IL;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class IC2MatterMachineRecipes {

    private IC2MatterMachineRecipes() {
    }

    public static void register() {
        Block machine = GameRegistry.findBlock("IC2", "blockMachine");
        Block machine2 = GameRegistry.findBlock("IC2", "blockMachine2");
        Item tech = GameRegistry.findItem("gregtech", "gt.multiitem.technological");
        ItemStack generator = new ItemStack(machine, 1, 14);
        ItemStack storage = new ItemStack(machine2, 1, 6);
        ItemStack scanner = new ItemStack(machine2, 1, 7);
        ItemStack replicator = new ItemStack(machine2, 1, 8);
        // A null output never matches, because the predicate checks for null before it compares
        // the stack with any of the four machines.
        RecipeMap.removeManufacturingRecipesProducing(stack -> stack != null
                && (stack.func_77969_a(generator) || stack.func_77969_a(storage)
                || stack.func_77969_a(scanner) || stack.func_77969_a(replicator)));

        assemble(scanner, 80, IL.IC2_Machine_Adv.get(1L), IL.Sensor_EV.get(4L), IL.Emitter_EV.get(2L),
                new ItemStack(CP2.itemNCPU, 4), new ItemStack(tech, 4, 30304), RecipeMap.mte(28916, 8));
        assemble(storage, 80, IL.IC2_Machine_Adv.get(1L), new ItemStack(CP2.itemRAM, 32),
                new ItemStack(CP2.itemNCPU, 4), new ItemStack(tech, 8, 30304), RecipeMap.mte(28916, 8));
        assemble(generator, 160, IL.IC2_Machine_Adv.get(1L), IL.Field_Generator_EV.get(32L),
                new ItemStack(Items.field_151156_bN), IL.Emitter_EV.get(4L), IL.Electric_Pump_EV.get(2L),
                new ItemStack(tech, 8, 30304), RecipeMap.mte(28916, 16));
        assemble(replicator, 120, IL.IC2_Machine_Adv.get(1L), IL.Field_Generator_EV.get(4L),
                IL.Emitter_EV.get(4L), IL.Robot_Arm_EV.get(2L), IL.Electric_Pump_EV.get(2L),
                new ItemStack(CP2.itemNCPU, 8), new ItemStack(tech, 8, 30304), RecipeMap.mte(28916, 16));
    }

    /**
     * Converts seconds to ticks at 20 per second, so 80 becomes 1600. The last two arguments stay
     * fixed at 1920 and 4 for all four recipes.
     */
    private static void assemble(ItemStack output, int seconds, ItemStack... inputs) {
        AssemblerRecipeHandler.addRecipe(inputs, output, seconds * 20, 1920, 4);
    }
}
