package com.teltavel.htgt6.common.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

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

class MultiTileIndustrialMixerTest {

    /** Builds the mixer at the origin facing north (metadata 2: u along x, v along z). */
    private static MultiTileIndustrialMixer build(World world) {
        for (int u = -2; u <= 2; u++) for (int y = 0; y <= 9; y++) for (int v = 0; v <= 4; v++) {
            Block block = Blocks.field_150350_a;
            int meta = 0;
            switch (MultiTileIndustrialMixer.getRequiredElement(u, y, v)) {
                case MultiTileIndustrialMixer.ELEMENT_CONTROLLER: block = IndustrialMixerContent.controller; meta = 2; break;
                case MultiTileIndustrialMixer.ELEMENT_FLEXIBLE_BASE:
                case MultiTileIndustrialMixer.ELEMENT_CASING: block = IndustrialMixerContent.casing; break;
                case MultiTileIndustrialMixer.ELEMENT_RIB: block = IndustrialMixerContent.rib; break;
                default: break;
            }
            world.func_147465_d(u, 10 + y, v, block, meta, 3);
        }
        gateway(world, -1, 1, GatewayType.ITEM_INPUT);
        gateway(world, 1, 1, GatewayType.ITEM_OUTPUT);
        gateway(world, -1, 2, GatewayType.FLUID_INPUT);
        gateway(world, 0, 2, GatewayType.ENERGY_INPUT);
        return (MultiTileIndustrialMixer) world.func_147438_o(0, 10, 0);
    }

    private static void gateway(World world, int x, int z, GatewayType type) {
        world.func_147465_d(x, 10, z, MiningUnitContent.port, type.metadata, 3);
    }

    private static TileEntityMultiblockGateway port(World world, int x, int z) {
        return (TileEntityMultiblockGateway) world.func_147438_o(x, 10, z);
    }

    @Test
    void mixesTwoDustsAndAFluidFromItsGatewaysWithEnergy() {
        World world = new World();
        MultiTileIndustrialMixer mixer = build(world);
        mixer.func_145845_h();
        assertTrue(mixer.isStructureFormed(), mixer.getStructureDiagnostic());
        assertEquals(4, mixer.getStructureGateways().size());

        Item sand = new Item(), lime = new Item(), mortar = new Item();
        Fluid water = new Fluid("test_mixer_water");
        FluidRegistry.registerFluid(water);
        IndustrialMixerRecipeHandler.INSTANCE.addRecipe(new ChemicalPlantRecipe("test", new ItemStack[] {new ItemStack(sand, 2), new ItemStack(lime, 1)},
                new ItemStack[] {new ItemStack(mortar, 3)}, null, new FluidStack[] {new FluidStack(water, 250)}, null, 20, 30, 1, -1));
        port(world, -1, 1).func_70299_a(0, new ItemStack(sand, 2));
        port(world, -1, 1).func_70299_a(1, new ItemStack(lime, 1));
        assertEquals(250, port(world, -1, 2).fill(ForgeDirection.UP, new FluidStack(water, 250), true));
        port(world, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        for (int tick = 0; tick < 40; tick++) mixer.func_145845_h();

        ItemStack out = port(world, 1, 1).func_70301_a(0);
        assertNotNull(out, mixer.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == mortar && out.field_77994_a == 3);
        assertTrue(mixer.energy < 5000);
    }
}
