/*
 * Tests the chemical plant multiblock. A MachineSite lays the structure around a controller from
 * the element codes getRequiredElement returns, and adds five gateways. Each test then feeds those
 * gateways and reads the results back from them. The server-side tests drive the controller
 * directly. The nested Buttons and EnergyPanel callables run inside the launched client through
 * Launched.call and report what they saw as a string, which the outer tests compare. Every
 * port(...) offset used in a test is one that build passed to gateway(...).
 */
package com.teltavel.htgt6.common.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.cleanroommc.modularui.widget.Widget;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;

import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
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
    /**
     * Indexed by the element code getRequiredElement returns for an offset. Code 0 gives null,
     * codes 2 and 3 both give the casing, and code 4 gives a casing wrapped in MachineSite.Placed
     * with 1. Code 5 gives the mining unit's frame and code 6 the glass.
     */
    private static final Object[] PARTS = {null, ChemicalPlantContent.controller, ChemicalPlantContent.casing, ChemicalPlantContent.casing,
        new MachineSite.Placed(ChemicalPlantContent.casing, 1), MiningUnitContent.frame, ChemicalPlantContent.glass};

    /** Builds the plant facing north with item, fluid and energy gateways in its floor. */
    private static MachineSite build() {
        return build(new World(), 0, MachineSite.Y, 0);
    }

    /** The same in the given world, the controller at x, y, z. */
    private static MachineSite build(World world, int x, int y, int z) {
        // The box runs u from -4 to 4, h from 0 to 12 and v from 0 to 8 around the controller. The
        // cleanup loop in Buttons clears exactly this box, so the two must change together.
        MachineSite site = new MachineSite(world, x, y, z, -4, 4, 0, 12, 0, 8, (u, h, v) -> PARTS[MultiTileChemicalPlant.getRequiredElement(u, h, v)]);
        // These five calls are why the first test expects exactly five gateways, and the tests
        // address each port by the same offset.
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(-2, 0, 2, GatewayType.FLUID_INPUT);
        site.gateway(2, 0, 2, GatewayType.FLUID_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        return site;
    }

    @Test
    void formsAndTurnsGatewayInputIntoOutputWithEnergy() {
        MachineSite site = build();
        MultiTileChemicalPlant plant = site.controller();
        assertNotNull(plant);
        plant.func_145845_h();
        assertTrue(plant.isStructureFormed(), plant.getStructureDiagnostic());
        assertEquals(5, plant.getStructureGateways().size());

        Item reagent = new Item(), product = new Item();
        // The recipe takes two reagents and gives one product, with no fluids. It is added to the
        // shared handler after the plant has formed.
        ChemicalPlantRecipeHandler.addRecipe(new ItemStack[] {new ItemStack(reagent, 2)}, null,
                new ItemStack[] {new ItemStack(product, 1)}, null, 20, 30, 1);
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(reagent, 2));
        // The final check that plant.energy is below these 5000 units shows that the run drew on
        // the injected energy.
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        // The structure diagnostic is the failure message, so a structure problem shows up as its
        // own message rather than as a bare null.
        assertNotNull(out, plant.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == product && out.field_77994_a == 1);
        assertTrue(plant.energy < 5000);
    }

    /**
     * In the client start, a plant beside the player: the left button pressed and released at the window over the power
     * button of its screen, twice, then over the auto-output button of its item output port's screen; the server's plant's
     * power after each click and the port's auto-output.
     */
    public static class Buttons implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, 3);
            MachineSite site = build(world, at[0], at[1], at[2]);
            MultiTileChemicalPlant plant = site.controller();
            // Ticks the launched game until the plant reports formed, giving up after 40 ticks.
            for (int i = 0; i < 40 && !plant.isStructureFormed(); i++) Loader.instance().tick();
            GuiContainer screen = open(at[0], at[1], at[2]);
            String out = "";
            // Clicks the same button twice. The expected "false true " means the first click
            // switched the server's plant off and the second switched it back on.
            for (int i = 0; i < 2; i++) {
                // The offsets are relative to the panel's corner. click adds the screen's left and
                // top positions to turn them into window coordinates.
                click(screen, 108 + 11, 106 + 11);
                out += plant.enabled + " ";
            }
            // Closes the controller's screen before the port's screen is opened.
            Minecraft.func_71410_x().field_71439_g.func_71053_j();
            // The block at (at[0]+1, at[2]+1) is offset (1,0,1), the item output gateway, so this
            // click toggles that port's auto-output, which is expected to be true.
            click(open(at[0] + 1, at[1], at[2] + 1), 158 + 15, 7 + 11);
            out += site.port(1, 0, 1).isAutoOutput();
            Minecraft.func_71410_x().field_71439_g.func_71053_j();
            // Clears the whole build box, then ticks once, so the plant does not stay in the
            // launched world after the call.
            for (int u = -4; u <= 4; u++) for (int h = 0; h <= 12; h++) for (int v = 0; v <= 8; v++) world.func_147468_f(at[0] + u, at[1] + h, at[2] + v);
            Loader.instance().tick();
            return out;
        }

        /** The player's right click on the block's north face; the screen the client shows after its next tick. */
        private static GuiContainer open(int x, int y, int z) {
            Launched.rightClick(x, y, z, 2);
            Loader.instance().tick();
            return (GuiContainer) Minecraft.func_71410_x().field_71462_r;
        }

        /** The left button pressed and released in the window over x, y of the screen's panel. */
        private static void click(GuiContainer screen, int x, int y) {
            Launched.windowClick(screen.field_147003_i + x, screen.field_147009_r + y);
        }
    }

    @Test
    void clicksOnThePowerButtonTurnTheServersPlantOffAndOnAndOnTheOutputPortsButtonItsAutoOutput() throws Exception {
        // Launched.log() is the failure message, so a mismatch comes with the launched game's log.
        assertEquals("false true true", Launched.call(true, "default", Buttons.class), Launched.log());
    }

    @Test
    void missingCasingReportsWhereTheStructureBreaks() {
        MachineSite site = build();
        MultiTileChemicalPlant plant = site.controller();
        // The controller is at (0, Y, 0), so removing the block at x 4, one above Y, leaves a gap
        // at offset (4,1,0). The diagnostic names that same offset.
        site.world.func_147468_f(4, MachineSite.Y + 1, 0);
        plant.func_145845_h();
        assertFalse(plant.isStructureFormed());
        assertEquals("STRUCTURE ERROR @ 4,1,0", plant.getStructureDiagnostic());
    }

    private static boolean placeController(World world, int x, int y, int z) {
        world.func_147465_d(x, y, z, ChemicalPlantContent.controller, 2, 3);
        // The snapshot records air at the spot, and the event is built by hand with stone as the
        // placed block and no player. Only the listeners on the bus decide whether it is
        // cancelled.
        BlockEvent.PlaceEvent event = new BlockEvent.PlaceEvent(new BlockSnapshot(world, x, y, z, Blocks.field_150350_a, 0), Blocks.field_150348_b, null);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }

    @Test
    void placementGuardCancelsAControllerInsideTheFormedPlant() {
        ModelCollisionContent.register();
        MachineSite site = build();
        World world = site.world;
        MultiTileChemicalPlant plant = site.run(1);
        assertTrue(plant.isStructureFormed(), plant.getStructureDiagnostic());
        // (20,10,20) lies past the build box around (0, Y, 0) in both x and z, so placing there
        // stays allowed. (0,15,4) is expected to be inside the formed plant and is cancelled.
        assertFalse(placeController(world, 20, 10, 20));
        assertTrue(placeController(world, 0, 15, 4));
    }

    @Test
    void fluidGatewaysFeedAFluidRecipeAndOfferItsProduct() {
        MachineSite site = build();
        MultiTileChemicalPlant plant = site.controller();
        // Fluids go into a registry shared by all tests, so each test registers its own names.
        Fluid acid = new Fluid("test_plant_acid"), brine = new Fluid("test_plant_brine");
        FluidRegistry.registerFluid(acid);
        FluidRegistry.registerFluid(brine);
        ChemicalPlantRecipeHandler.addRecipe(null, new FluidStack[] {new FluidStack(acid, 500)},
                null, new FluidStack[] {new FluidStack(brine, 250)}, 20, 30, 1);
        plant.func_145845_h();
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        // fill returns the amount accepted. All 500 units must enter to match the recipe's
        // 500-unit input.
        assertEquals(500, site.port(-2, 0, 2).fill(ForgeDirection.UP, new FluidStack(acid, 500), true));
        site.run(40);
        // Draining up to 1000 returns only what is there. Exactly 250 brine therefore shows that
        // one recipe ran and nothing else reached the output port.
        FluidStack out = site.port(2, 0, 2).drain(ForgeDirection.UP, 1000, true);
        assertNotNull(out, plant.getStructureDiagnostic());
        assertTrue(out.getFluid() == brine && out.amount == 250);
    }

    /** In the client start, the player opens a controller's screen and its energy panel, closes the screen with Escape, reopens it and presses the panel's button once. */
    public static class EnergyPanel implements Callable<String> {
        @Override
        public String call() {
            int[] at = Launched.besidePlayer(0, 0, 3);
            // A bare controller with no structure around it; its screen and energy panel are still
            // expected to open.
            Launched.player().field_70170_p.func_147465_d(at[0], at[1], at[2], ChemicalPlantContent.controller, 2, 3);
            Loader.instance().tick();
            // The first call shows the panel closed then open. The second, after reopening, shows
            // it open then closed, giving "false>true true>false".
            String out = pressEnergyButton(at) + " " + pressEnergyButton(at);
            Launched.player().field_70170_p.func_147468_f(at[0], at[1], at[2]);
            Loader.instance().tick();
            return out;
        }

        /** Right-clicks the controller; whether its energy panel shows on the opened screen and after one press of its button, then Escape. */
        private static String pressEnergyButton(int[] at) {
            Launched.rightClick(at[0], at[1], at[2], 2);
            Loader.instance().tick();
            GuiScreenWrapper screen = (GuiScreenWrapper) Minecraft.func_71410_x().field_71462_r;
            Widget.Area main = screen.getScreen().getMainPanel().getArea();
            // Picks the energy panel out as the main panel's child at x 260; get() throws if no
            // child sits there.
            Widget<?> energyPanel = screen.getScreen().getMainPanel().getChildren().stream().filter(w -> w.getArea().x == 260).findFirst().get();
            String out = energyPanel.isEnabled() + ">";
            // The tap point is relative to the main panel's corner, so it follows the panel
            // wherever the screen places it.
            Launched.tap(screen, main.x + 171, main.y + 117);
            out += energyPanel.isEnabled();
            // Key code 1 with no character is Escape. The tick lets the screen close before the
            // next right-click.
            Launched.key(screen, (char) 0, 1);
            Loader.instance().tick();
            return out;
        }
    }

    @Test
    void theEnergyPanelLeftOpenIsOpenWhenTheScreenIsReopenedAndOnePressClosesIt() throws Exception {
        assertEquals("false>true true>false", Launched.call(true, "default", EnergyPanel.class), Launched.log());
    }
}
