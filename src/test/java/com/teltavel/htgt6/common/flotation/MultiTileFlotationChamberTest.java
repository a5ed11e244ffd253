/*
 * Tests the flotation chamber. One test builds it on a MachineSite and runs a crushed ore plus
 * reagent recipe through its gateways. The other checks, inside the launched game, that the
 * chamber's recipe list holds two default flows. The gateway layout comes from getGatewayAt rather
 * than being placed by hand. That lookup uses structure coordinates, while getRequiredElement and
 * MachineSite use controller offsets.
 */
package com.teltavel.htgt6.common.flotation;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.handler.FluidDatabase;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import gregapi.data.MT;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class MultiTileFlotationChamberTest {
    /**
     * Indexed by element code: 0 gives null, 2 and 3 give the casing, 4 gives glass, and 5 gives
     * the rib.
     */
    private static final Block[] PARTS = {null, FlotationChamberContent.controller, FlotationChamberContent.casing,
            FlotationChamberContent.casing, FlotationChamberContent.glass, FlotationChamberContent.rib};
    /**
     * The controller's position in structure coordinates, used to shift offsets for getGatewayAt.
     */
    private static final int X = MultiTileFlotationChamber.CONTROLLER_X, Y = MultiTileFlotationChamber.CONTROLLER_Y;

    @Test
    void floatsCrushedOreInAReagentIntoItsSolutionThroughItsGateways() {
        Item crushed = new Item();
        Fluid frother = new Fluid("test_flotation_frother"), froth = new Fluid("test_flotation_froth");
        FluidRegistry.registerFluid(frother);
        FluidRegistry.registerFluid(froth);
        FlotationChamberRecipeHandler.addRecipe(new ItemStack(crushed, 4), new FluidStack(frother, 1000), new FluidStack(froth, 800), 20, 30, 1);

        MachineSite site = new MachineSite(-X, 2, -Y, 5, 0, 10, (u, y, v) -> {
            // Only u and y are shifted; v is passed unchanged, so depth offsets and structure z
            // are the same numbers.
            GatewayType port = MultiTileFlotationChamber.getGatewayAt(u + X, y + Y, v);
            return port != null ? port : PARTS[MultiTileFlotationChamber.getRequiredElement(u, y, v)];
        });
        MultiTileFlotationChamber chamber = site.run(1);
        assertTrue(chamber.isStructureFormed(), chamber.getStructureDiagnostic());
        // All five gateways come from getGatewayAt; this test makes no site.gateway calls.
        assertEquals(5, chamber.getStructureGateways().size());

        // Ports by offset: item input at (-10,0,5), fluid input at (-9,0,0), energy at (-10,0,1)
        // and fluid output at (2,0,6).
        site.port(-10, 0, 5).func_70299_a(0, new ItemStack(crushed, 4));
        assertEquals(1000, site.port(-9, 0, 0).fill(ForgeDirection.UP, new FluidStack(frother, 1000), true));
        site.port(-10, 0, 1).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        // Draining up to 2000 returns exactly the 800 froth one recipe makes, and the emptied item
        // slot shows the four crushed ore were used.
        FluidStack out = site.port(2, 0, 6).drain(ForgeDirection.UP, 2000, true);
        assertNotNull(out, chamber.getStructureDiagnostic());
        assertTrue(out.getFluid() == froth && out.amount == 800);
        assertNull(site.port(-10, 0, 5).func_70301_a(0));
        assertTrue(chamber.energy < 5000);
    }


    @Test
    void theStartGivesTheChamberItsChalcopyriteAndBauxiteDefaults() throws Exception {
        Launched.call(Defaults.class);
    }

    /** Runs inside the started program's class loader. */
    public static final class Defaults implements Runnable {
        @Override
        public void run() {
            Set<String> flows = new HashSet<>();
            // Each recipe becomes "input>output" from the names of its first fluid input and first
            // fluid output, so duplicate flows collapse in the set.
            for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : FlotationChamberRecipeHandler.INSTANCE.getRecipeList())
                flows.add(recipe.fluidInputs[0].getFluid().getName() + ">" + recipe.fluidOutputs[0].getFluid().getName());
            // The set's contents are the failure message, so a missing flow shows which flows were
            // found instead.
            assertTrue(flows.contains(MT.H2SO4.mLiquid.getFluid().getName() + ">" + FluidDatabase.CHALCOPYRITE_SOLUTION.getName()), flows.toString());
            assertTrue(flows.contains("hydrochloricacid>bauxidesollution"), flows.toString());
        }
    }
}
