/*
 * Walks one tank through its modes by calling fill and drain on a given side. The tank starts with
 * a capacity of 16000, and modules put in its slots raise that. toggle switches OVERFLOW, LOCK and
 * VOID on and off, and each switch is undone before the next is tried.
 */
package com.teltavel.htgt6.common.quantum;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class QuantumTankTest {
    @Test
    void theTankModesDecideWhatBecomesOfFluidBeyondCapacityAndOfItsType() {
        Tmodules.register();
        Fluid oil = new Fluid("test_qtank_oil"), acid = new Fluid("test_qtank_acid");
        FluidRegistry.registerFluid(oil);
        FluidRegistry.registerFluid(acid);
        World world = new World();
        world.func_147465_d(0, 64, 0, new QuantumBlock(true), 2, 3);
        QuantumTank tank = (QuantumTank) world.func_147438_o(0, 64, 0);

        // The north side takes nothing, and UP is used for every other fill.
        assertEquals(0, tank.fill(ForgeDirection.NORTH, new FluidStack(oil, 100), true), "the front takes nothing");
        // Of 20000 offered, only the 16000 capacity is taken; the next 500 are refused.
        assertEquals(16000, tank.fill(ForgeDirection.UP, new FluidStack(oil, 20000), true));
        assertEquals(0, tank.fill(ForgeDirection.UP, new FluidStack(oil, 500), true));
        tank.toggle(QuantumStore.OVERFLOW);
        // With OVERFLOW on, the 500 count as taken, but the amount stays at 16000, so the excess
        // is discarded.
        assertEquals(500, tank.fill(ForgeDirection.UP, new FluidStack(oil, 500), true));
        assertEquals(16000, tank.amount());
        tank.toggle(QuantumStore.OVERFLOW);

        tank.func_70299_a(QuantumStore.OVERFLOW, new ItemStack(Tmodules.TierModuleHV));
        tank.func_70299_a(QuantumStore.FRONT_INPUT, new ItemStack(Tmodules.LowLevelTransformer));
        // Modules raise capacity to 64000, and with 16000 already held, 48000 more fit.
        assertEquals(48000, tank.fill(ForgeDirection.UP, new FluidStack(oil, 50000), true));
        // Taking the HV module out drops capacity below the 64000 held. Even with OVERFLOW on, the
        // tank takes nothing, yet all 64000 can still be drained.
        tank.func_70299_a(QuantumStore.OVERFLOW, null);
        assertTrue(tank.overCapacity());
        tank.toggle(QuantumStore.OVERFLOW);
        assertEquals(0, tank.fill(ForgeDirection.UP, new FluidStack(oil, 10), true), "an over-full tank takes nothing");
        assertEquals(64000, tank.drain(ForgeDirection.UP, 100000, false).amount);
        tank.toggle(QuantumStore.OVERFLOW);

        tank.toggle(QuantumStore.LOCK);
        tank.drain(ForgeDirection.UP, 100000, true);
        assertEquals(0, tank.amount());
        // After it is drained empty while locked, the tank still refuses acid because it keeps its
        // oil type.
        assertEquals(0, tank.fill(ForgeDirection.UP, new FluidStack(acid, 10), true), "a locked empty tank keeps its fluid");
        tank.toggle(QuantumStore.LOCK);
        tank.func_145845_h();

        tank.toggle(QuantumStore.VOID);
        // With VOID on, all 700 count as taken, nothing is kept, and a drain returns null.
        assertEquals(700, tank.fill(ForgeDirection.UP, new FluidStack(acid, 700), true));
        assertEquals(0, tank.amount());
        assertNull(tank.drain(ForgeDirection.UP, 10, true));
    }
}
