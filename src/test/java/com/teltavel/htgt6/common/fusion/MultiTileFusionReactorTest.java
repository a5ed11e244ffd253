/*
 * Builds a full fusion reactor in a MachineSite from FusionReactorLayout, then checks three
 * things: it forms, it fuses two registered fluids into a third, and it names the first wrong cell
 * when one component is swapped. build() fills every non-air layout cell with the controller, its
 * gateway or its component block, and maps the layout's CX/CY/CZ centre to the site's origin.
 * cell() and port() turn a gateway type back into site-relative coordinates. Each test runs the
 * site past the reactor's change debounce before it reads the structure state.
 */
package com.teltavel.htgt6.common.fusion;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class MultiTileFusionReactorTest {
    /**
     * Subtracting these from layout coordinates gives site-relative ones, and adding them goes
     * back, so the layout centre lands on the site's 0,0,0.
     */
    private static final int X = FusionReactorLayout.CX, Y = FusionReactorLayout.CY, Z = FusionReactorLayout.CZ;

    /**
     * Returns the first cell of that gateway type in the layout's gateway order; an AssertionError
     * naming the type fails the test when the layout has none.
     */
    private static FusionReactorLayout.Cell cell(GatewayType type) {
        for (FusionReactorLayout.Cell cell : FusionReactorLayout.INSTANCE.gateways()) if (cell.element.gateway == type) return cell;
        throw new AssertionError(type);
    }

    private static TileEntityMultiblockGateway port(MachineSite site, GatewayType type) {
        FusionReactorLayout.Cell cell = cell(type);
        return site.port(cell.x - X, cell.y - Y, cell.z - Z);
    }

    private static MachineSite build() {
        // Each axis runs from -centre to size-1-centre, so a layout of width W centred at CX
        // covers exactly W cells. The lambda gets relative coordinates and returns null for air,
        // otherwise the controller, then the gateway, then the component block, in that priority.
        MachineSite site = new MachineSite(-X, FusionReactorLayout.WIDTH - 1 - X, -Y, FusionReactorLayout.HEIGHT - 1 - Y, -Z, FusionReactorLayout.DEPTH - 1 - Z, (u, y, v) -> {
            FusionReactorLayout.Element e = MultiTileFusionReactor.getElementAt(u + X, y + Y, v + Z);
            return e.air ? null : e.controller ? FusionReactorContent.controller : e.gateway != null ? e.gateway : FusionReactorContent.component(e.component);
        });
        site.world.field_73020_y = new IChunkProvider() { // a server world: every chunk of the site is loaded
            public boolean func_73149_a(int x, int z) { return true; }
            public Chunk func_73154_d(int x, int z) { return null; }
        };
        FusionReactorLayout.Cell feed = cell(GatewayType.FLUID_INPUT); // the four-tank input port, one tank per fuel
        // World calls need MachineSite.Y added to the relative height, while site.port takes
        // relative coordinates as they are; the fluid-input cell is overwritten here with
        // MiningUnitContent.port at meta 5.
        site.world.func_147465_d(feed.x - X, MachineSite.Y + feed.y - Y, feed.z - Z, MiningUnitContent.port, 5, 3);
        return site;
    }

    @Test
    void fusesTwoFluidsFromItsLayoutBuiltReactorIntoItsOutputGateway() {
        Fluid deuterium = new Fluid("test_fusion_deuterium"), tritium = new Fluid("test_fusion_tritium"), helium = new Fluid("test_fusion_helium");
        for (Fluid fluid : new Fluid[] {deuterium, tritium, helium}) FluidRegistry.registerFluid(fluid);
        // The last check expects 5000 - 1000 - 20 * 30 = 3400 energy left after one run, so the
        // 1000 and the 20 and 30 given here are what one fusion draws from the injected 5000.
        RM.Fusion.addRecipe(new Recipe(false, true, false, null, null, null, null,
                new FluidStack[] {new FluidStack(deuterium, 100), new FluidStack(tritium, 100)}, new FluidStack[] {new FluidStack(helium, 50)}, 20, 30, 1000));

        MachineSite site = build();
        // CHANGE_DEBOUNCE_TICKS + 2 ticks lets the reactor's change debounce elapse before
        // isStructureFormed is read; run hands back the reactor it ticked.
        MultiTileFusionReactor reactor = site.run(MultiTileFusionReactor.CHANGE_DEBOUNCE_TICKS + 2);
        assertTrue(reactor.isStructureFormed(), reactor.getStructureDiagnostic() + " " + reactor.getConstructionDetail());
        assertEquals(34, reactor.getStructureGateways().size());

        TileEntityMultiblockGateway in = port(site, GatewayType.FLUID_INPUT);
        // Both fuels go into the same port, and each fill must accept the full 100 mB.
        assertEquals(100, in.fill(ForgeDirection.UP, new FluidStack(deuterium, 100), true));
        assertEquals(100, in.fill(ForgeDirection.UP, new FluidStack(tritium, 100), true));
        port(site, GatewayType.ENERGY_INPUT).injectEnergy(ForgeDirection.UP, 5000, 32);
        // Forty ticks leaves room for the recipe's run before the output is drained.
        site.run(40);

        FluidStack out = port(site, GatewayType.FLUID_OUTPUT).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(out, reactor.getProcessState());
        assertTrue(out.getFluid() == helium && out.amount == 50);
        assertEquals(5000 - 1000 - 20 * 30, reactor.energy);
    }

    @Test
    void aWrongComponentKeepsItUnformedAndNamesTheCellAndWhatBelongsThere() {
        MachineSite site = build();
        // Picks the first occupied cell that holds a plain component and no gateway. It then swaps
        // in the next FusionComponent in enum order, wrapping from the last value back to the
        // first.
        FusionReactorLayout.Cell wrong = FusionReactorLayout.INSTANCE.occupied().stream().filter(c -> c.element.component != null && c.element.gateway == null).findFirst().orElseThrow();
        FusionComponent other = FusionComponent.values()[(wrong.element.component.ordinal() + 1) % FusionComponent.values().length];
        site.world.func_147465_d(wrong.x - X, MachineSite.Y + wrong.y - Y, wrong.z - Z, FusionReactorContent.component(other), 0, 3);
        MultiTileFusionReactor reactor = site.run(MultiTileFusionReactor.CHANGE_DEBOUNCE_TICKS + 2);
        assertFalse(reactor.isStructureFormed());
        // The detail gives the cell in layout coordinates, not site-relative ones, then " / " and
        // the id of the component the layout expects there.
        assertEquals(wrong.x + "," + wrong.y + "," + wrong.z + " / " + wrong.element.component.id, reactor.getConstructionDetail());
    }
}
