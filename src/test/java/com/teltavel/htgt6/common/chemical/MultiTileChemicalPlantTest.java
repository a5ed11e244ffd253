package com.teltavel.htgt6.common.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileChemicalPlantTest {

    /** Builds the plant at the origin facing north (metadata 2: u along x, v along z). */
    private static MultiTileChemicalPlant build(World world) {
        for (int u = -4; u <= 4; u++) for (int y = 0; y <= 12; y++) for (int v = 0; v <= 8; v++) {
            Block block = Blocks.field_150350_a;
            int meta = 0;
            switch (MultiTileChemicalPlant.getRequiredElement(u, y, v)) {
                case MultiTileChemicalPlant.ELEMENT_CONTROLLER: block = ChemicalPlantContent.controller; meta = 2; break;
                case MultiTileChemicalPlant.ELEMENT_FLEXIBLE_BASE:
                case MultiTileChemicalPlant.ELEMENT_CHEMICAL_CASING: block = ChemicalPlantContent.casing; break;
                case MultiTileChemicalPlant.ELEMENT_THERMOCHEMICAL_CASING: block = ChemicalPlantContent.casing; meta = 1; break;
                case MultiTileChemicalPlant.ELEMENT_FRAME: block = MiningUnitContent.frame; break;
                case MultiTileChemicalPlant.ELEMENT_GLASS: block = ChemicalPlantContent.glass; break;
                default: break;
            }
            world.func_147465_d(u, 10 + y, v, block, meta, 3);
        }
        gateway(world, -1, 1, GatewayType.ITEM_INPUT);
        gateway(world, 1, 1, GatewayType.ITEM_OUTPUT);
        gateway(world, -2, 2, GatewayType.FLUID_INPUT);
        gateway(world, 2, 2, GatewayType.FLUID_OUTPUT);
        gateway(world, 0, 2, GatewayType.ENERGY_INPUT);
        return (MultiTileChemicalPlant) world.func_147438_o(0, 10, 0);
    }

    private static void gateway(World world, int x, int z, GatewayType type) {
        world.func_147465_d(x, 10, z, MiningUnitContent.port, type.metadata, 3);
    }

    private static TileEntityMultiblockGateway port(World world, int x, int z) {
        return (TileEntityMultiblockGateway) world.func_147438_o(x, 10, z);
    }

    @Test
    void formsAndTurnsGatewayInputIntoOutputWithEnergy() {
        World world = new World();
        MultiTileChemicalPlant plant = build(world);
        assertNotNull(plant);
        plant.func_145845_h();
        assertTrue(plant.isStructureFormed(), plant.getStructureDiagnostic());
        assertEquals(5, plant.getStructureGateways().size());

        Item reagent = new Item(), product = new Item();
        ChemicalPlantRecipeHandler.addRecipe(new ItemStack[] {new ItemStack(reagent, 2)}, null,
                new ItemStack[] {new ItemStack(product, 1)}, null, 20, 30, 1);
        port(world, -1, 1).func_70299_a(0, new ItemStack(reagent, 2));
        port(world, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        for (int tick = 0; tick < 40; tick++) plant.func_145845_h();

        ItemStack out = port(world, 1, 1).func_70301_a(0);
        assertNotNull(out, plant.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == product && out.field_77994_a == 1);
        assertTrue(plant.energy < 5000);
    }

    @Test
    void missingCasingReportsWhereTheStructureBreaks() {
        World world = new World();
        MultiTileChemicalPlant plant = build(world);
        world.func_147468_f(4, 11, 0);
        plant.func_145845_h();
        assertFalse(plant.isStructureFormed());
        assertEquals("STRUCTURE ERROR @ 4,1,0", plant.getStructureDiagnostic());
    }

    private static boolean placeController(World world, int x, int y, int z) {
        world.func_147465_d(x, y, z, ChemicalPlantContent.controller, 2, 3);
        BlockEvent.PlaceEvent event = new BlockEvent.PlaceEvent(new BlockSnapshot(world, x, y, z, Blocks.field_150350_a, 0), Blocks.field_150348_b, null);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }

    @Test
    void placementGuardCancelsAControllerInsideTheFormedPlant() {
        ModelCollisionContent.register();
        World world = new World();
        MultiTileChemicalPlant plant = build(world);
        plant.func_145845_h();
        assertTrue(plant.isStructureFormed(), plant.getStructureDiagnostic());
        assertFalse(placeController(world, 20, 10, 20));
        assertTrue(placeController(world, 0, 15, 4));
    }

    @Test
    void fluidGatewaysFeedAFluidRecipeAndOfferItsProduct() {
        World world = new World();
        MultiTileChemicalPlant plant = build(world);
        Fluid acid = new Fluid("test_plant_acid"), brine = new Fluid("test_plant_brine");
        FluidRegistry.registerFluid(acid);
        FluidRegistry.registerFluid(brine);
        ChemicalPlantRecipeHandler.addRecipe(null, new FluidStack[] {new FluidStack(acid, 500)},
                null, new FluidStack[] {new FluidStack(brine, 250)}, 20, 30, 1);
        plant.func_145845_h();
        port(world, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        assertEquals(500, port(world, -2, 2).fill(ForgeDirection.UP, new FluidStack(acid, 500), true));
        for (int tick = 0; tick < 40; tick++) plant.func_145845_h();
        FluidStack out = port(world, 2, 2).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(out, plant.getStructureDiagnostic());
        assertTrue(out.getFluid() == brine && out.amount == 250);
    }
}
