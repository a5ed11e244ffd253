/*
 * Checks that the precision sawmill takes a GT6 cutting recipe and runs it as a formed multiblock.
 * The test adds a log recipe with lubricant to RM.Cutter, imports the sawing recipes and builds
 * the site with each gateway at its fixed cell. It then fills the input gateways and energy. After
 * 40 ticks it expects six planks at one output gateway and the sawdust at the other.
 */
package com.teltavel.htgt6.common.sawmill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.common.handler.recipe.RM.PrecisionSawmillRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import gregapi.data.RM;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.jupiter.api.Test;

class MultiTilePrecisionSawmillTest {
    /**
     * Indexed by getRequiredElement: 1 controller, 3 casing, 4 glass, 5 rib; 0 and 2 give null.
     */
    private static final Block[] PARTS = {null, PrecisionSawmillContent.controller, null,
            PrecisionSawmillContent.casing, PrecisionSawmillContent.glass, PrecisionSawmillContent.rib};

    @Test
    void sawsAGt6WoodRecipeAndSendsTheSawdustToItsSideGateway() {
        Item log = new Item(), plank = new Item(), sawdust = new Item();
        OreDictionary.registerOre("logWood", new ItemStack(log));
        OreDictionary.registerOre("dustWood", new ItemStack(sawdust));
        Fluid lubricant = new Fluid("test_sawmill_lubricant");
        FluidRegistry.registerFluid(lubricant);
        RM.Cutter.addRecipe1(true, 16, 20, new ItemStack(log, 1), new FluidStack(lubricant, 10), null,
                new ItemStack(plank, 6), new ItemStack(sawdust, 1));
        // The log recipe is already in RM.Cutter when the import runs.
        PrecisionSawmillRecipeHandler.INSTANCE.importGT6SawingRecipes();

        // Every gateway has a fixed cell in the sawmill's own grid (the controller is at grid 0,1,0).
        MachineSite site = new MachineSite(0, 6, -1, 4, 0, 12, (u, y, v) -> {
            // Gateway cells are asked with y shifted up by one; where one answers, it is placed
            // instead of the required part.
            Object gateway = MultiTilePrecisionSawmill.getGatewayAt(u, y + 1, v);
            return gateway != null ? gateway : PARTS[MultiTilePrecisionSawmill.getRequiredElement(u, y, v)];
        });
        MultiTilePrecisionSawmill sawmill = site.run(1);
        assertTrue(sawmill.isStructureFormed(), sawmill.getStructureDiagnostic());
        // Five gateways: the item input, lubricant input, energy input and the two item outputs
        // used below.
        assertEquals(5, sawmill.getStructureGateways().size());

        site.port(3, 0, 0).func_70299_a(0, new ItemStack(log, 1));
        // All 10 units of lubricant the recipe needs must be accepted.
        assertEquals(10, site.port(6, 0, 2).fill(ForgeDirection.UP, new FluidStack(lubricant, 10), true));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack planks = site.port(3, 0, 12).func_70301_a(0), dust = site.port(6, 0, 6).func_70301_a(0);
        assertNotNull(planks, sawmill.getStructureDiagnostic());
        assertTrue(planks.func_77973_b() == plank && planks.field_77994_a == 6);
        assertTrue(dust != null && dust.func_77973_b() == sawdust && dust.field_77994_a == 1);
        // Some of the 5000 injected energy must have been spent.
        assertTrue(sawmill.energy < 5000);
    }
}
