/*
 * Tests that the electronic factory leaves a recipe alone until a tier module and a transformer
 * are fitted. The structure is built on a MachineSite with the controller three blocks above the
 * floor gateways, so every port offset has h -3. The inputs go into the item, fluid and energy
 * ports first. The recipe completes only after the controller's own module and transformer slots
 * are filled.
 */
package com.teltavel.htgt6.common.electronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class TEElectronicFactoryTest {
    /**
     * Indexed by element code: 0 gives null, 2 and 3 give the casing, and 4 gives the rib.
     */
    private static final Block[] PARTS = {null, ElectronicFactoryContent.controller, ElectronicFactoryContent.casing,
            ElectronicFactoryContent.casing, ElectronicFactoryContent.rib};

    @Test
    void assemblesAnEvCircuitOnceItsModuleAndTransformerRaiseItsTier() {
        // Registers the module items that are put into the module and transformer slots below.
        Tmodules.register();
        Item board = new Item(), chip = new Item(), circuit = new Item();
        Fluid solder = new Fluid("test_factory_solder");
        FluidRegistry.registerFluid(solder);
        ElectronicFactoryRecipeHandler.addRecipe(new ItemStack[] {new ItemStack(board, 1), new ItemStack(chip, 4)},
                new FluidStack[] {new FluidStack(solder, 144)}, new ItemStack[] {new ItemStack(circuit, 1)}, null, 20, 1920, 4);

        // The controller sits mid-height in the front face; the gateways sit in the floor three blocks below.
        MachineSite site = new MachineSite(-2, 2, -3, 3, 0, 9, (u, y, v) -> PARTS[TEElectronicFactory.getRequiredElement(u, y, v)]);
        site.gateway(-1, -3, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, -3, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(-1, -3, 2, GatewayType.FLUID_INPUT);
        site.gateway(0, -3, 2, GatewayType.ENERGY_INPUT);
        TEElectronicFactory factory = site.run(1);
        assertTrue(factory.isStructureFormed(), factory.getStructureDiagnostic());

        // The board goes in slot 0 and the four chips in slot 1 of the item input port; slot 1 is
        // checked empty at the end.
        site.port(-1, -3, 1).func_70299_a(0, new ItemStack(board, 1));
        site.port(-1, -3, 1).func_70299_a(1, new ItemStack(chip, 4));
        assertEquals(144, site.port(-1, -3, 2).fill(ForgeDirection.UP, new FluidStack(solder, 144), true));
        site.port(0, -3, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        // After 30 runs with no module fitted, the output slot must still be empty.
        site.run(30);
        assertNull(site.port(1, -3, 1).func_70301_a(0), "a tier 1 factory leaves the EV recipe alone");

        factory.func_70299_a(factory.getModuleSlot(), new ItemStack(Tmodules.TierModuleEV));
        factory.func_70299_a(factory.getTransformerSlot(), new ItemStack(Tmodules.LowLevelTransformer));
        // One run applies the module and transformer, after which the maximum input voltage reads
        // 2048.
        site.run(1);
        assertEquals(2048, factory.getMaxInputVoltage());
        for (int tick = 0; tick < 40; tick++) {
            // Tops energy up before every controller update, at 2048, the new maximum input
            // voltage.
            site.port(0, -3, 2).injectEnergy(ForgeDirection.UP, 2048, 2048);
            factory.func_145845_h();
        }

        ItemStack out = site.port(1, -3, 1).func_70301_a(0);
        assertNotNull(out, factory.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == circuit && out.field_77994_a == 1);
        // An empty chip slot shows that all four chips were consumed.
        assertNull(site.port(-1, -3, 1).func_70301_a(1));
    }
}
