/*
 * Tests the industrial electrolyzer. A GT6 electrolyzer recipe is added and the handler is
 * refreshed to pick it up. The structure is then built on a MachineSite with five floor gateways.
 * One salt is run through to check the item output, the gas output and energy use.
 */
package com.teltavel.htgt6.common.electrolyzer;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import gregapi.data.RM;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileIndustrialElectrolyzerTest {
    /**
     * Indexed by element code: 0 gives null, 2 and 3 give the casing, and 4 gives observation
     * glass.
     */
    private static final Block[] PARTS = {null, IndustrialElectrolyzerContent.controller, IndustrialElectrolyzerContent.casing,
        IndustrialElectrolyzerContent.casing, ObservationGlassContent.glass};

    @Test
    void splitsAGt6ElectrolyzerRecipeIntoItemAndGasThroughItsGateways() {
        Item salt = new Item(), metal = new Item();
        Fluid gas = new Fluid("test_electrolyzer_gas");
        FluidRegistry.registerFluid(gas);
        RM.Electrolyzer.addRecipe1(true, 30, 20, new ItemStack(salt, 1), null, new FluidStack(gas, 100), new ItemStack(metal, 1));
        // Written out in full because the gregapi RM imported above has the same simple name. The
        // refresh comes after the GT6 recipe is added so that the handler includes it.
        com.teltavel.htgt6.common.handler.recipe.RM.IndustrialElectrolyzerRecipeHandler.INSTANCE.refresh();

        MachineSite site = new MachineSite(-3, 3, 0, 5, 0, 8, (u, y, v) -> PARTS[MultiTileIndustrialElectrolyzer.getRequiredElement(u, y, v)]);
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(-2, 0, 2, GatewayType.FLUID_INPUT);
        site.gateway(2, 0, 2, GatewayType.FLUID_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        MultiTileIndustrialElectrolyzer electrolyzer = site.run(1);
        assertTrue(electrolyzer.isStructureFormed(), electrolyzer.getStructureDiagnostic());
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(salt, 1));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, electrolyzer.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == metal && out.field_77994_a == 1);
        // Draining up to 1000 from the fluid output port returns just the recipe's 100 units of
        // gas.
        FluidStack gasOut = site.port(2, 0, 2).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(gasOut);
        assertTrue(gasOut.getFluid() == gas && gasOut.amount == 100);
        // Below the 5000 injected, which shows the run spent energy.
        assertTrue(electrolyzer.energy < 5000);
    }
}
