/*
 * Tests the steam turbine multiblock: which fluid its input accepts, the energy and water it makes
 * from steam, how a nearly full water tank is handled, and which gateway faults keep it from
 * forming. Two Callables run through Launched inside the started program, using the game's steam
 * and IC2's energy net. Both build overloads place only the steam input and the water output, so
 * each test adds the energy output itself when it needs one.
 */
package com.teltavel.htgt6.common.turbine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MultiTEMiningUnit;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.Test;

class MultiTileSteamTurbineTest {
    /**
     * Indexed by SteamTurbineGeometry.element: 0 places nothing, 1 the controller, 2 and 3 casing,
     * 4 a rib and 5 observation glass.
     */
    private static final Block[] PARTS = {null, SteamTurbineContent.controller, SteamTurbineContent.casing,
            SteamTurbineContent.casing, SteamTurbineContent.rib, ObservationGlassContent.glass};

    /** The turbine with its steam input and water output in the floor. */
    private static MachineSite build() {
        return build(new net.minecraft.world.World());
    }

    private static MachineSite build(net.minecraft.world.World world) {
        // The origin is (0, MachineSite.Y, 0) with a box of u -3..3, y -3..3 and v 0..12, so floor
        // gateways at y -3 sit at world height MachineSite.Y - 3.
        MachineSite site = new MachineSite(world, 0, MachineSite.Y, 0, -3, 3, -3, 3, 0, 12, (u, y, v) -> PARTS[SteamTurbineGeometry.element(u, y, v)]);
        site.gateway(-1, -3, 2, GatewayType.FLUID_INPUT);
        site.gateway(1, -3, 2, GatewayType.FLUID_OUTPUT);
        return site;
    }

    @Test
    void turnsSteamFromItsGatewayIntoOfferedEnergyAndCondensedWater() {
        FluidRegistry.registerFluid(new Fluid("steam"));
        // The fluid is fetched back by name, so the test works with whichever instance the
        // registry holds under "steam".
        Fluid steam = FluidRegistry.getFluid("steam");

        MachineSite site = build();
        site.gateway(0, -3, 4, GatewayType.ENERGY_OUTPUT);
        MultiTileSteamTurbine turbine = site.run(1);
        assertTrue(turbine.isStructureFormed(), turbine.getStructureDiagnostic());

        assertEquals(0, site.port(-1, -3, 2).fill(ForgeDirection.UP, new FluidStack(FluidRegistry.WATER, 100), true), "only steam goes in");
        assertEquals(4000, site.port(-1, -3, 2).fill(ForgeDirection.UP, new FluidStack(steam, 4000), true));
        // Twenty ticks at 32 EU give 640 EU and burn 20 × 64 = 1280 mB of the 4000 mB.
        site.run(20);

        // Tier 1 makes 32 EU a tick from 64 mB of steam; 200 mB of steam condense to 1 mB of water.
        assertEquals(640, turbine.energy);
        // As IC2's net does: what the output offers goes to a sink beside it that accepts it (a mining unit's energy input).
        TileEntityMultiblockGateway out = site.port(0, -3, 4);
        MachineSite miningUnit = MachineSite.miningUnit();
        MultiTEMiningUnit miner = miningUnit.run(1);
        TileEntityMultiblockGateway sink = miningUnit.port(1, 0, 0);
        assertTrue(out.emitsEnergyTo(sink, ForgeDirection.UP) && sink.acceptsEnergyFrom(out, ForgeDirection.DOWN));
        // The output offers one tick's worth, 32 EU.
        assertEquals(32.0D, out.getOfferedEnergy());
        // The sink takes the offered amount first, then drawEnergy removes the same 32 EU from the
        // turbine, leaving 640 - 32 = 608 there and 32 in the miner.
        sink.injectEnergy(ForgeDirection.DOWN, out.getOfferedEnergy(), out.getOfferedEnergy());
        out.drawEnergy(32);
        assertEquals(608, turbine.energy);
        assertEquals(32, miner.energy);
        FluidStack water = site.port(1, -3, 2).drain(ForgeDirection.UP, 1000, true);
        // 1280 mB of steam at 200 mB per mB of water gives 6 whole mB, with 80 mB left over.
        assertTrue(water != null && water.getFluid() == FluidRegistry.WATER && water.amount == 6);
    }

    /** A turbine saved with its water one mB short of full and 2 mB of water still to condense hands on what fits. */
    @Test
    void aNearlyFullWaterTankTakesWhatFitsOfTheCondensedSteam() {
        FluidRegistry.registerFluid(new Fluid("steam"));
        MachineSite site = build();
        site.gateway(0, -3, 4, GatewayType.ENERGY_OUTPUT);
        MultiTileSteamTurbine turbine = site.run(1);
        // The saved tag is edited to hold 63,999 mB of water and two waters' worth of steam still
        // to condense, then loaded back into the turbine.
        NBTTagCompound saved = new NBTTagCompound();
        turbine.func_145841_b(saved);
        saved.func_74782_a("Water", new FluidStack(FluidRegistry.WATER, 63_999).writeToNBT(new NBTTagCompound()));
        saved.func_74768_a("Condensed", 2 * SteamTurbineBalance.STEAM_PER_WATER);
        turbine.func_145839_a(saved);

        // Adds the 64 mB of steam one tier-1 tick uses; only 1 of the 2 mB waiting to condense
        // fits, so the drain finds exactly 64,000 mB.
        site.port(-1, -3, 2).fill(ForgeDirection.UP, new FluidStack(FluidRegistry.getFluid("steam"), 64), true);
        site.run(1);
        assertEquals(64_000, site.port(1, -3, 2).drain(ForgeDirection.UP, 64_000, true).amount);
    }

    @Test
    void doesNotFormWithoutItsEnergyOutputOrWithTooManyDrainsAndSaysWhichGateway() {
        MachineSite site = build();
        MultiTileSteamTurbine turbine = site.run(1);
        assertFalse(turbine.isStructureFormed());
        assertEquals("MISSING GATEWAY: energy_output", turbine.getStructureDiagnostic());

        site.gateway(0, -3, 4, GatewayType.ENERGY_OUTPUT);
        // Together with the water output at 1,-3,2 these make three fluid outputs, which the
        // diagnostic reports as too many.
        site.gateway(2, -3, 2, GatewayType.FLUID_OUTPUT);
        site.gateway(2, -3, 3, GatewayType.FLUID_OUTPUT);
        site.run(20);
        assertFalse(turbine.isStructureFormed());
        assertEquals("TOO MANY GATEWAYS: fluid_output", turbine.getStructureDiagnostic());

        // Casing replaces the gateway at 2,-3,3, which leaves two fluid outputs, and after 20 more
        // ticks the turbine forms.
        site.world.func_147465_d(2, MachineSite.Y - 3, 3, SteamTurbineContent.casing, 0, 3);
        site.run(20);
        assertTrue(turbine.isStructureFormed(), turbine.getStructureDiagnostic());
    }

    /** In the started program the turbine's steam input takes the steam fluid the game registers. */
    public static final class StartedSteam implements Callable<Integer> {
        @Override
        public Integer call() {
            MachineSite site = build();
            site.gateway(0, -3, 4, GatewayType.ENERGY_OUTPUT);
            site.run(1);
            return site.port(-1, -3, 2).fill(ForgeDirection.UP, new FluidStack(FluidRegistry.getFluid("steam"), 1000), true);
        }
    }

    @Test
    void theStartsSteamFillsTheTurbine() throws Exception {
        // Launched.log() is the failure message, so a failing call shows the started program's
        // log.
        assertEquals(1000, Launched.call(StartedSteam.class), Launched.log());
    }

    /** In the started server, with time passing, the turbine's energy output feeds the assembler placed under it through IC2's net: 32 EU a tick from the second tick on. */
    public static final class FeedsAMachine implements Callable<String> {
        @Override
        public String call() {
            // Builds the site in dimension 0's world so that the server's ticks drive it.
            net.minecraft.world.World world = net.minecraftforge.common.DimensionManager.getWorld(0);
            MachineSite site = build(world);
            site.gateway(0, -3, 4, GatewayType.ENERGY_OUTPUT);
            // The assembler goes at 0, Y - 4, 4, directly under the energy output gateway at
            // 0,-3,4.
            world.func_147465_d(0, MachineSite.Y - 4, 4, cpw.mods.fml.common.registry.GameRegistry.findBlock("HTGT6", "assembler"), 0, 3);
            com.teltavel.htgt6.common.TE.TileEntityAssembler machine = (com.teltavel.htgt6.common.TE.TileEntityAssembler) world.func_147438_o(0, MachineSite.Y - 4, 4);
            for (int tick = 0; tick < 20; tick++) {
                // Steam arrives before the second tick, so ticks 1 to 19 make 19 × 32 = 608 EU;
                // the expected "608 0" means all of it reached the assembler and the turbine keeps
                // none.
                if (tick == 1) site.port(-1, -3, 2).fill(ForgeDirection.UP, new FluidStack(FluidRegistry.getFluid("steam"), 4000), true);
                cpw.mods.fml.common.Loader.instance().tick();
            }
            MultiTileSteamTurbine turbine = site.controller();
            return machine.energy + " " + turbine.energy;
        }
    }

    @Test
    void itsEnergyOutputFeedsTheMachineBesideIt() throws Exception {
        assertEquals("608 0", Launched.call(FeedsAMachine.class), Launched.log());
    }
}
