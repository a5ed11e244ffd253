/*
 * Tests the industrial mixer in two settings: a World built by MachineSite with a recipe added by
 * hand, and the started game through Launched.call, where Started relies on GT6's own mixer
 * recipes. Both fill the gateways, inject energy, tick the controller and read the product from an
 * output gateway.
 */
package com.teltavel.htgt6.common.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import java.util.concurrent.Callable;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileIndustrialMixerTest {
    @Test
    void mixesTwoDustsAndAFluidFromItsGatewaysWithEnergy() {
        MachineSite site = MachineSite.mixer();
        // Two item gateways, one fluid gateway and one energy gateway sit in the floor, so the
        // formed structure reports 4 gateways.
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(-1, 0, 2, GatewayType.FLUID_INPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        MultiTileIndustrialMixer mixer = site.run(1);
        assertTrue(mixer.isStructureFormed(), mixer.getStructureDiagnostic());
        assertEquals(4, mixer.getStructureGateways().size());

        Item sand = new Item(), lime = new Item(), mortar = new Item();
        Fluid water = new Fluid("test_mixer_water");
        FluidRegistry.registerFluid(water);
        // The recipe takes 2 sand, 1 lime and 250 water and makes 3 mortar; the inputs put in
        // below match it exactly.
        IndustrialMixerRecipeHandler.INSTANCE.addRecipe(new ChemicalPlantRecipe("test", new ItemStack[] {new ItemStack(sand, 2), new ItemStack(lime, 1)},
                new ItemStack[] {new ItemStack(mortar, 3)}, null, new FluidStack[] {new FluidStack(water, 250)}, null, 20, 30, 1, -1));
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(sand, 2));
        site.port(-1, 0, 1).func_70299_a(1, new ItemStack(lime, 1));
        // fill returns the amount accepted, so 250 means the fluid input took all of the water.
        assertEquals(250, site.port(-1, 0, 2).fill(ForgeDirection.UP, new FluidStack(water, 250), true));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, mixer.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == mortar && out.field_77994_a == 3);
        // Energy below the 5000 injected shows that the mixing was charged.
        assertTrue(mixer.energy < 5000);
    }

    /** In the started game the mixer runs GT6's mixers, the generated ones too: vinyl chloride and oxygen into PVC (GregTechChemistry.zs:24). */
    public static class Started implements Callable<Integer> {
        @Override
        public Integer call() {
            MachineSite site = MachineSite.gatedMixer();
            // gatedMixer has no fluid output, so one is added at (1, 0, 2) to receive the product.
            site.gateway(1, 0, 2, GatewayType.FLUID_OUTPUT);
            site.run(1);
            site.port(-1, 0, 2).fill(ForgeDirection.UP, FluidRegistry.getFluidStack("vinylchloride", 250), true);
            site.port(-1, 0, 3).fill(ForgeDirection.UP, FluidRegistry.getFluidStack("oxygen", 1000), true);
            site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 20000, 32);
            site.run(500);
            FluidStack out = site.port(1, 0, 2).drain(ForgeDirection.UP, 1000, true);
            // An empty output or any fluid other than polyvinylchloride yields 0, so a nonzero
            // result can only be PVC drained from the output.
            return out != null && out.getFluid() == FluidRegistry.getFluid("polyvinylchloride") ? out.amount : 0;
        }
    }

    @Test
    void mixesAGeneratedGT6HeatMixerRecipeInTheStartedGame() throws Exception {
        // 312 is the PVC amount drained from the output gateway, out of at most the 1000 asked
        // for.
        assertEquals(312, Launched.call(Started.class));
    }
}
