/*
 * Builds a blast furnace on a MachineSite, giving each position the block from PARTS that
 * MultiTileBlastFurnace.getRequiredElement asks for. It adds item input, item output and energy
 * gateways, then checks that the coil temperature gates recipes: a recipe needing 1800 finishes,
 * while one needing 3600 waits and produces nothing.
 */
package com.teltavel.htgt6.common.blastfurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTileBlastFurnaceTest {
    /**
     * Indexed by getRequiredElement's result: 0 means no block, 1 is the controller, 2 and 3 both
     * give casing, and 4 gives coil.
     */
    private static final Block[] PARTS = {null, BlastFurnaceContent.controller, BlastFurnaceContent.casing, BlastFurnaceContent.casing, BlastFurnaceContent.coil};

    @Test
    void smeltsWhatItsCoilsAreHotEnoughForAndWaitsOnTheRest() {
        // The furnace facing north with 32 coils of the first metal (2700 K).
        MachineSite site = new MachineSite(-4, 4, 0, 12, 0, 8, (u, y, v) -> PARTS[MultiTileBlastFurnace.getRequiredElement(u, y, v)]);
        site.gateway(-1, 0, 0, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 0, GatewayType.ITEM_OUTPUT);
        site.gateway(2, 0, 0, GatewayType.ENERGY_INPUT);
        // One tick forms the structure and returns the controller.
        MultiTileBlastFurnace furnace = site.run(1);
        assertTrue(furnace.isStructureFormed(), furnace.getStructureDiagnostic());
        assertEquals(2700, furnace.getCoilTemperature());

        Item ore = new Item(), ingot = new Item(), refractory = new Item(), alloy = new Item();
        // The last argument is the required temperature, as getRequiredTemperature later reports.
        // Here 1800 is below the coils' 2700, while the second recipe's 3600 is above it.
        BlastFurnaceRecipeHandler.addRecipe("test: ore", new ItemStack[] {new ItemStack(ore, 1)}, null,
                new ItemStack[] {new ItemStack(ingot, 1)}, null, 20, 30, 1, 1800);
        BlastFurnaceRecipeHandler.addRecipe("test: refractory", new ItemStack[] {new ItemStack(refractory, 1)}, null,
                new ItemStack[] {new ItemStack(alloy, 1)}, null, 20, 30, 1, 3600);
        // 5000 energy, enough for both attempts, injected through the energy gateway.
        site.port(2, 0, 0).injectEnergy(ForgeDirection.UP, 5000, 32);
        // Recipes without fluids carry selector 1, which the player picks on the controller; it is kept in the save.
        NBTTagCompound save = new NBTTagCompound();
        // The controller is written out, its selector changed, and read back, so the selector
        // arrives the way a saved world would carry it.
        furnace.func_145841_b(save);
        save.func_74768_a("ChemicalSelector", 1);
        furnace.func_145839_a(save);

        site.port(-1, 0, 0).func_70299_a(0, new ItemStack(ore, 1));
        site.run(40);
        ItemStack out = site.port(1, 0, 0).func_70301_a(0);
        assertNotNull(out, furnace.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == ingot && out.field_77994_a == 1);

        site.port(-1, 0, 0).func_70299_a(0, new ItemStack(refractory, 1));
        site.run(40);
        assertEquals(3600, furnace.getRequiredTemperature());
        assertEquals("WAITING: COIL TEMPERATURE", furnace.getStructureDiagnostic());
        // Output slot 1 stays empty and slot 0 still holds only the first ingot, so the 3600
        // recipe produced nothing.
        assertNull(site.port(1, 0, 0).func_70301_a(1));
        assertEquals(1, site.port(1, 0, 0).func_70301_a(0).field_77994_a);
    }
}
