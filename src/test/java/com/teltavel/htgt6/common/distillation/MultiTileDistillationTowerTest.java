/*
 * Tests the distillation tower. Its layout is given in structure coordinates, x from 0 to WIDTH-1
 * and likewise for height and depth, with the controller at CONTROLLER_X, CONTROLLER_Y and
 * CONTROLLER_Z. MachineSite instead works in offsets from the controller. The site's lambda and
 * the port helper convert between the two by adding or subtracting the controller position. A GT6
 * tower recipe with two fluid outputs is then run, and each output is read from its own channel
 * port.
 */
package com.teltavel.htgt6.common.distillation;

import static com.teltavel.htgt6.common.distillation.MultiTileDistillationTower.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class MultiTileDistillationTowerTest {
    private static TileEntityMultiblockGateway port(MachineSite site, int cx, int cy, int cz) {
        // Turns a structure coordinate into a controller offset. For example, if CONTROLLER_X were
        // 3, layout x 2 would become u -1.
        return site.port(cx - CONTROLLER_X, cy - CONTROLLER_Y, cz - CONTROLLER_Z);
    }

    @Test
    void splitsAGt6TowerRecipeIntoItsChannels() {
        MachineSite site = new MachineSite(-CONTROLLER_X, WIDTH - 1 - CONTROLLER_X, -CONTROLLER_Y, HEIGHT - 1 - CONTROLLER_Y,
                -CONTROLLER_Z, DEPTH - 1 - CONTROLLER_Z, (u, y, v) -> {
            // Converts back to structure coordinates so that getGatewayAt and getElementAt can be
            // queried.
            int x = u + CONTROLLER_X, h = y + CONTROLLER_Y, z = v + CONTROLLER_Z;
            GatewayType gateway = getGatewayAt(x, h, z);
            int element = getElementAt(x, h, z);
            // A gateway position wins over the element there, and element codes not listed map to
            // null.
            return gateway != null ? gateway : element == ELEMENT_CONTROLLER ? DistillationTowerContent.controller
                    : element == ELEMENT_CASING ? DistillationTowerContent.casing : element == ELEMENT_RIB ? DistillationTowerContent.rib
                    : element == ELEMENT_GLASS ? DistillationTowerContent.glass : null;
        });
        MultiTileDistillationTower tower = site.run(1);
        assertTrue(tower.isStructureFormed(), tower.getStructureDiagnostic());

        Fluid wash = new Fluid("test_tower_wash"), light = new Fluid("test_tower_light"), heavy = new Fluid("test_tower_heavy");
        for (Fluid f : new Fluid[] {wash, light, heavy}) FluidRegistry.registerFluid(f);
        RM.DistillationTower.addRecipe(new Recipe(false, true, false, new ItemStack[0], new ItemStack[0], null, null,
                new FluidStack[] {new FluidStack(wash, 1000)}, new FluidStack[] {new FluidStack(light, 300), new FluidStack(heavy, 200)}, 20, 30, 0));
        // The assertion stops the test early if mode 1 is refused.
        assertTrue(tower.setRecipeMode(1));
        port(site, 0, 1, 3).injectEnergy(ForgeDirection.UP, 5000, 32);
        // Structure coordinate (2,1,0) takes the fluid and (0,1,3) the energy. The 1000 wash is
        // exactly the recipe's input.
        assertEquals(1000, port(site, 2, 1, 0).fill(ForgeDirection.UP, new FluidStack(wash, 1000), true));
        for (int tick = 0; tick < 40; tick++) tower.func_145845_h();

        // The channels are stacked in the column (6, _, 3): the first output comes out at height 3
        // and the second at height 4. Draining 1000 from each returns only what the recipe made,
        // 300 and 200.
        FluidStack first = port(site, 6, 3, 3).drain(ForgeDirection.UP, 1000, true), second = port(site, 6, 4, 3).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(first, tower.getStructureDiagnostic());
        assertTrue(first.getFluid() == light && first.amount == 300);
        assertTrue(second.getFluid() == heavy && second.amount == 200);
    }
}
