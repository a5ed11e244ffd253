/*
 * Builds the oil refinery from its layout file inside a MachineSite. A cell function maps each
 * layout letter to a block, and ports are found by id and shifted to controller-relative cells.
 * site.run ticks the site and returns the refinery controller. One test adds a distillation
 * recipe, powers the refinery at tier 3 and checks where each fraction ends up. The other shows
 * that below tier 3 it only reports "tier" and uses neither crude nor energy.
 */
package com.teltavel.htgt6.common.refinery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class MultiTileOilRefineryTest {
    /**
     * Looking the name up after registering returns whatever Fluid the registry holds under it, so
     * both tests asking for "oil" still get the fluid that the registry matches.
     */
    private static Fluid fluid(String name) {
        FluidRegistry.registerFluid(new Fluid(name));
        return FluidRegistry.getFluid(name);
    }

    /** The port of the given id, as a controller-relative cell (the layout's controller is at 15, 1, 0). */
    private static int[] port(String id) {
        OilRefineryGeometry.Port p = OilRefineryGeometry.PORTS.get(OilRefineryGeometry.port(id));
        // A port at layout 15, 1, 0 would map to cell 0, 0, 0, the controller's own offset.
        return new int[] {p.x - 15, p.y - 1, p.z};
    }

    /** Built from the refinery's own layout file: K controller, P gateways, B casing, R frame, M machinery. */
    private static MachineSite build() {
        return new MachineSite(-15, 16, -1, 26, 0, 31, (u, y, v) -> {
            // The lambda receives controller-relative cells; adding 15 and 1 restores layout
            // coordinates before the letter is looked up.
            int x = u + 15, h = y + 1;
            switch (OilRefineryGeometry.element(x, h, v)) {
                case 'K': return OilRefineryContent.controller;
                case 'P': return OilRefineryGeometry.PORTS.get(OilRefineryGeometry.portIndex(x, h, v)).type;
                case 'B': return OilRefineryContent.casing;
                case 'R': return OilRefineryContent.frame;
                case 'M': return OilRefineryContent.machinery;
                // Any other letter leaves the cell empty.
                default: return null;
            }
        });
    }

    @Test
    void distilsCrudeFromItsGatewayIntoItsFractionPorts() {
        Tmodules.register();
        Fluid crude = fluid("oil"), rawPetrol = fluid("spetrol"), propane = fluid("propane");
        RM.DistillationTower.addRecipe(new Recipe(false, true, false, new ItemStack[0], new ItemStack[0], null, null,
                new FluidStack[] {new FluidStack(crude, 1000)},
                new FluidStack[] {new FluidStack(rawPetrol, 400), new FluidStack(propane, 100)}, 40, 30, 0));

        MachineSite site = build();
        MultiTileOilRefinery refinery = site.run(1);
        assertTrue(refinery.isStructureFormed(), refinery.getStructureDiagnostic());

        // The refinery runs from tier 3: an HV module under a transformer that carries it.
        refinery.func_70299_a(refinery.getModuleSlot(), new ItemStack(Tmodules.TierModuleHV));
        refinery.func_70299_a(refinery.getTransformerSlot(), new ItemStack(Tmodules.LowLevelTransformer));
        site.run(1);
        int[] in = port("A_CRUDE"), energy = port("ENERGY"), gas = port("B_PROPANE"), petrol = port("B_PETROL_RAW");
        // The refinery starts with 5000 energy.
        site.port(energy[0], energy[1], energy[2]).injectEnergy(ForgeDirection.UP, 5000, 512);
        assertEquals(1000, site.port(in[0], in[1], in[2]).fill(ForgeDirection.UP, new FluidStack(crude, 1000), true));
        // The crude gateway accepts only crude, so propane is refused.
        assertEquals(0, site.port(in[0], in[1], in[2]).fill(ForgeDirection.UP, new FluidStack(propane, 10), true), "only crude goes in");
        // 80 ticks give the recipe's 40 enough time to finish.
        site.run(80);

        FluidStack out = site.port(gas[0], gas[1], gas[2]).drain(ForgeDirection.UP, 1000, true);
        assertTrue(out != null && out.getFluid() == propane && out.amount == 100, String.join(",", refinery.refinery.status));
        // Raw fractions stay in the refinery for its fuel cleaner while clean fractions are chosen.
        assertNull(site.port(petrol[0], petrol[1], petrol[2]).drain(ForgeDirection.UP, 1000, true));
        assertEquals(400, refinery.refinery.tanks[OilRefineryGeometry.port("B_PETROL_RAW")].getFluidAmount());
        // 5000 - 160 - 1200 = 3640, where 1200 is the recipe's 40 times its 30.
        assertEquals(5000 - 20 * 8 - 40 * 30, refinery.energy);
    }

    @Test
    void waitsBelowTierThreeWithItsCrudeUntouched() {
        Fluid crude = fluid("oil");
        MachineSite site = build();
        MultiTileOilRefinery refinery = site.run(1);
        int[] in = port("A_CRUDE"), energy = port("ENERGY");
        // The energy is injected at 32 rather than 512, and no tier module is inserted.
        site.port(energy[0], energy[1], energy[2]).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.port(in[0], in[1], in[2]).fill(ForgeDirection.UP, new FluidStack(crude, 1000), true);
        site.run(40);
        // Each status entry reads "tier", so the 1000 crude and 5000 energy stay untouched.
        assertEquals("tier,tier,tier,tier", String.join(",", refinery.refinery.status));
        assertEquals(1000, refinery.refinery.tanks[OilRefineryGeometry.port("A_CRUDE")].getFluidAmount());
        assertEquals(5000, refinery.energy);
    }
}
