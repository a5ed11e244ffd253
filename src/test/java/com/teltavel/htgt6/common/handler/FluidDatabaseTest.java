/*
 * Runs the material auto-generator's registration and then FluidDatabase's. It checks that the
 * fluids in FluidRegistry are FluidDatabase's own constants, that nethergas is gaseous with its
 * colour, and that the molten transcendentic alloy is bound as the material's liquid.
 */
package com.teltavel.htgt6.common.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import org.junit.jupiter.api.Test;

class FluidDatabaseTest {
    @Test
    void registersItsFluidsAndBindsMoltenMaterials() {
        // The generator registers first, so the alloy material exists before FluidDatabase binds a
        // molten fluid to it.
        GT6MaterialAutoGenerator.register();
        FluidDatabase.register();
        Fluid gas = FluidRegistry.getFluid("nethergas");
        assertSame(FluidDatabase.NETHER_GAS, gas);
        assertTrue(gas.isGaseous());
        assertEquals(0x9A2BCB, gas.getColor());
        assertSame(FluidDatabase.CHALCOPYRITE_SOLUTION, FluidRegistry.getFluid("htgt6.chalcopyrite_solution"));
        Fluid molten = FluidRegistry.getFluid("molten.transcendenticalloy");
        assertSame(FluidDatabase.MOLTEN_TRANSCENDENTIC_ALLOY, molten);
        assertSame(molten, GT6MaterialAutoGenerator.TRANSCENDENTIC_ALLOY.mLiquid.getFluid());
        // The bound liquid stack holds 144 mB.
        assertEquals(144, GT6MaterialAutoGenerator.TRANSCENDENTIC_ALLOY.mLiquid.amount);
    }
}
