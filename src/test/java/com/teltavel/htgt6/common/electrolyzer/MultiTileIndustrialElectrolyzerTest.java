package com.teltavel.htgt6.common.electrolyzer;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import gregapi.data.RM;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileIndustrialElectrolyzerTest {

    /** Builds the electrolyzer at the origin facing north (metadata 2: u along x, v along z). */
    private static MultiTileIndustrialElectrolyzer build(World world) {
        for (int u = -3; u <= 3; u++) for (int y = 0; y <= 5; y++) for (int v = 0; v <= 8; v++) {
            Block block = Blocks.field_150350_a;
            int meta = 0;
            switch (MultiTileIndustrialElectrolyzer.getRequiredElement(u, y, v)) {
                case MultiTileIndustrialElectrolyzer.ELEMENT_CONTROLLER: block = IndustrialElectrolyzerContent.controller; meta = 2; break;
                case MultiTileIndustrialElectrolyzer.ELEMENT_FLEXIBLE_BASE:
                case MultiTileIndustrialElectrolyzer.ELEMENT_CASING: block = IndustrialElectrolyzerContent.casing; break;
                case MultiTileIndustrialElectrolyzer.ELEMENT_GLASS: block = ObservationGlassContent.glass; break;
                default: break;
            }
            world.func_147465_d(u, 10 + y, v, block, meta, 3);
        }
        gateway(world, -1, 1, GatewayType.ITEM_INPUT);
        gateway(world, 1, 1, GatewayType.ITEM_OUTPUT);
        gateway(world, -2, 2, GatewayType.FLUID_INPUT);
        gateway(world, 2, 2, GatewayType.FLUID_OUTPUT);
        gateway(world, 0, 2, GatewayType.ENERGY_INPUT);
        return (MultiTileIndustrialElectrolyzer) world.func_147438_o(0, 10, 0);
    }

    private static void gateway(World world, int x, int z, GatewayType type) {
        world.func_147465_d(x, 10, z, MiningUnitContent.port, type.metadata, 3);
    }

    private static TileEntityMultiblockGateway port(World world, int x, int z) {
        return (TileEntityMultiblockGateway) world.func_147438_o(x, 10, z);
    }

    @Test
    void splitsAGt6ElectrolyzerRecipeIntoItemAndGasThroughItsGateways() {
        Item salt = new Item(), metal = new Item();
        Fluid gas = new Fluid("test_electrolyzer_gas");
        FluidRegistry.registerFluid(gas);
        RM.Electrolyzer.addRecipe1(true, 30, 20, new ItemStack(salt, 1), null, new FluidStack(gas, 100), new ItemStack(metal, 1));
        com.teltavel.htgt6.common.handler.recipe.RM.IndustrialElectrolyzerRecipeHandler.INSTANCE.refresh();

        World world = new World();
        MultiTileIndustrialElectrolyzer electrolyzer = build(world);
        electrolyzer.func_145845_h();
        assertTrue(electrolyzer.isStructureFormed(), electrolyzer.getStructureDiagnostic());
        port(world, -1, 1).func_70299_a(0, new ItemStack(salt, 1));
        port(world, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        for (int tick = 0; tick < 40; tick++) electrolyzer.func_145845_h();

        ItemStack out = port(world, 1, 1).func_70301_a(0);
        assertNotNull(out, electrolyzer.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == metal && out.field_77994_a == 1);
        FluidStack gasOut = port(world, 2, 2).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(gasOut);
        assertTrue(gasOut.getFluid() == gas && gasOut.amount == 100);
        assertTrue(electrolyzer.energy < 5000);
    }
}
