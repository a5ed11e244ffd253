/*
 * Registers a GT6 drying recipe, imports it into the dehydrator's handler and builds the
 * dehydrator through ThermalSite. It then checks that one pulp item plus energy yields the dried
 * item at the item output and 100 mB of vapour at the fluid gateway.
 */
package com.teltavel.htgt6.common.thermal;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.DehydratorRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import gregapi.data.RM;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileDehydratorTest {
    @Test
    void driesAGt6RecipeIntoItsItemAndVapourGateways() {
        Item pulp = new Item(), dried = new Item();
        Fluid vapour = new Fluid("test_dehydrator_vapour");
        FluidRegistry.registerFluid(vapour);
        // Item input is pulp, with no fluid input; the outputs are 100 mB of vapour and one dried
        // item.
        RM.Drying.addRecipe1(true, 16, 20, new ItemStack(pulp, 1), null, new FluidStack(vapour, 100), new ItemStack(dried, 1));
        // This runs after addRecipe1 so that the new recipe is already in RM.Drying when the
        // handler imports it.
        DehydratorRecipeHandler.INSTANCE.importGT6DryingRecipes();

        // With FLUID_OUTPUT passed in, ThermalSite places the vapour gateway at -2,0,2.
        MachineSite site = ThermalSite.build(MultiTileDehydrator.HEIGHT, MultiTileDehydrator.DEPTH, DehydratorContent.controller, DehydratorContent.casing,
                MultiTileDehydrator::getRequiredElement, GatewayType.FLUID_OUTPUT);
        MultiTileDehydrator dehydrator = site.run(1);
        assertTrue(dehydrator.isStructureFormed(), dehydrator.getStructureDiagnostic());

        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(pulp, 1));
        site.port(2, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, dehydrator.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == dried && out.field_77994_a == 1);
        // Drains with doDrain true and a 1000 mB limit and gets exactly the 100 mB of vapour.
        FluidStack steam = site.port(-2, 0, 2).drain(ForgeDirection.UP, 1000, true);
        assertTrue(steam != null && steam.getFluid() == vapour && steam.amount == 100);
        assertTrue(dehydrator.energy < 5000);
    }
}
