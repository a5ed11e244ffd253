/*
 * Follows the same pattern with a GT6 roasting recipe that consumes 250 mB of gas. The gas goes
 * into the FLUID_INPUT gateway, and one ore item and energy are supplied. After 40 ticks the
 * roasted item is expected at the item output and the gas gateway is expected to be empty.
 */
package com.teltavel.htgt6.common.thermal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import gregapi.data.RM;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileVacuumFurnaceTest {
    @Test
    void roastsAGt6RecipeWithItsGasFromTheGateways() {
        Item ore = new Item(), roasted = new Item();
        Fluid air = new Fluid("test_vacuum_furnace_air");
        FluidRegistry.registerFluid(air);
        // Item input is ore, with 250 mB of the test gas as fluid input, no fluid output and one
        // roasted item out.
        RM.Roasting.addRecipe1(true, 16, 20, new ItemStack(ore, 1), new FluidStack(air, 250), null, new ItemStack(roasted, 1));
        // Runs after addRecipe1 so the handler's import sees the new recipe.
        VacuumFurnaceRecipeHandler.INSTANCE.importGT6RoastingRecipes();

        MachineSite site = ThermalSite.build(MultiTileVacuumFurnace.HEIGHT, MultiTileVacuumFurnace.DEPTH, VacuumFurnaceContent.controller, VacuumFurnaceContent.casing,
                MultiTileVacuumFurnace::getRequiredElement, GatewayType.FLUID_INPUT);
        MultiTileVacuumFurnace furnace = site.run(1);
        assertTrue(furnace.isStructureFormed(), furnace.getStructureDiagnostic());

        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(ore, 1));
        // Requiring all 250 mB to be accepted makes sure the recipe's full gas amount is in the
        // gateway before the run.
        assertEquals(250, site.port(-2, 0, 2).fill(ForgeDirection.UP, new FluidStack(air, 250), true));
        site.port(2, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, furnace.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == roasted && out.field_77994_a == 1);
        // A drain with doDrain false only simulates, so a null result shows the tank is empty
        // without changing it.
        assertNull(site.port(-2, 0, 2).drain(ForgeDirection.UP, 1000, false), "the gas is used up");
        assertTrue(furnace.energy < 5000);
    }
}
