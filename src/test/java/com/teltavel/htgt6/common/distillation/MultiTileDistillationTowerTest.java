package com.teltavel.htgt6.common.distillation;

import static com.teltavel.htgt6.common.distillation.MultiTileDistillationTower.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class MultiTileDistillationTowerTest {
    private static TileEntityMultiblockGateway port(World world, int cx, int cy, int cz) {
        return (TileEntityMultiblockGateway) world.func_147438_o(cx - CONTROLLER_X, 10 + cy - CONTROLLER_Y, cz - CONTROLLER_Z);
    }

    @Test
    void splitsAGt6TowerRecipeIntoItsChannels() {
        World world = new World();
        for (int x = 0; x < WIDTH; x++) for (int y = 0; y < HEIGHT; y++) for (int z = 0; z < DEPTH; z++) {
            GatewayType gateway = getGatewayAt(x, y, z);
            int element = getElementAt(x, y, z), meta = gateway != null ? gateway.metadata : element == ELEMENT_CONTROLLER ? 2 : 0;
            Block block = gateway != null ? MiningUnitContent.port : element == ELEMENT_CONTROLLER ? DistillationTowerContent.controller
                    : element == ELEMENT_CASING ? DistillationTowerContent.casing : element == ELEMENT_RIB ? DistillationTowerContent.rib
                    : element == ELEMENT_GLASS ? DistillationTowerContent.glass : Blocks.field_150350_a;
            world.func_147465_d(x - CONTROLLER_X, 10 + y - CONTROLLER_Y, z - CONTROLLER_Z, block, meta, 3);
        }
        MultiTileDistillationTower tower = (MultiTileDistillationTower) world.func_147438_o(0, 10, 0);
        tower.func_145845_h();
        assertTrue(tower.isStructureFormed(), tower.getStructureDiagnostic());

        Fluid wash = new Fluid("test_tower_wash"), light = new Fluid("test_tower_light"), heavy = new Fluid("test_tower_heavy");
        for (Fluid f : new Fluid[] {wash, light, heavy}) FluidRegistry.registerFluid(f);
        RM.DistillationTower.addRecipe(new Recipe(false, true, false, new ItemStack[0], new ItemStack[0], null, null,
                new FluidStack[] {new FluidStack(wash, 1000)}, new FluidStack[] {new FluidStack(light, 300), new FluidStack(heavy, 200)}, 20, 30, 0));
        assertTrue(tower.setRecipeMode(1));
        port(world, 0, 1, 3).injectEnergy(ForgeDirection.UP, 5000, 32);
        assertEquals(1000, port(world, 2, 1, 0).fill(ForgeDirection.UP, new FluidStack(wash, 1000), true));
        for (int tick = 0; tick < 40; tick++) tower.func_145845_h();

        FluidStack first = port(world, 6, 3, 3).drain(ForgeDirection.UP, 1000, true), second = port(world, 6, 4, 3).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(first, tower.getStructureDiagnostic());
        assertTrue(first.getFluid() == light && first.amount == 300);
        assertTrue(second.getFluid() == heavy && second.amount == 200);
    }
}
