/*
 * Runs inside the started client through Launched.call and returns one string that the test
 * compares as a whole. The string holds the offer before the module, whether the steam line
 * matches the server's tank, the offer after the module, and what shownAndClosed reports.
 */
package com.teltavel.htgt6.common.turbine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** In the client start, the player right-clicks a formed steam turbine and, on its screen, moves an MV module and a transformer from the inventory into its slots; the screen shows the server's steam. */
class SteamTurbineScreenTest {
    public static class Turbine implements Callable<String> {
        @Override
        public String call() throws Exception {
            World world = Launched.player().field_70170_p;
            // The origin comes from besidePlayer(0, 3, 3), so the turbine stands in the player's
            // world; only the steam input and the energy output gateways are placed.
            int[] at = Launched.besidePlayer(0, 3, 3);
            Block[] parts = {null, SteamTurbineContent.controller, SteamTurbineContent.casing, SteamTurbineContent.casing, SteamTurbineContent.rib, ObservationGlassContent.glass};
            MachineSite site = new MachineSite(world, at[0], at[1], at[2], -3, 3, -3, 3, 0, 12, (u, y, v) -> parts[SteamTurbineGeometry.element(u, y, v)]);
            site.gateway(0, -3, 2, GatewayType.FLUID_INPUT);
            site.gateway(0, -3, 4, GatewayType.ENERGY_OUTPUT);
            // Ticks the started program at most 40 times, stopping as soon as the controller
            // reports formed.
            for (int i = 0; i < 40 && !site.controller().isStructureFormed(); i++) Loader.instance().tick();
            site.port(0, -3, 2).fill(ForgeDirection.UP, new FluidStack(FluidRegistry.getFluid("steam"), 16000), true);
            Loader.instance().tick();
            // The offer before any module, expected as 32.0.
            String out = site.port(0, -3, 4).getOfferedEnergy() + "";
            // The server's player and the client's player both get the module at inventory index 9
            // and the transformer at 10, so each side holds the same items.
            for (EntityPlayer player : new EntityPlayer[] {Launched.player(), Minecraft.func_71410_x().field_71439_g}) {
                player.field_71071_by.field_70462_a[9] = new ItemStack(Tmodules.TierModuleMV);
                player.field_71071_by.field_70462_a[10] = new ItemStack(Tmodules.LowLevelTransformer);
            }
            // Right-clicks the controller's block at the site origin; the screen is read after the
            // next tick.
            Launched.rightClick(at[0], at[1], at[2], 2);
            Loader.instance().tick();
            GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
            // The screen's slots: the module, the transformer, then the player's inventory from its slot 9.
            for (int slot : new int[] {2, 0, 3, 1}) click(screen, slot);
            Loader.instance().tick();
            Loader.instance().tick();
            // The screen's steam line shows the server's steam.
            String steam = ((TextWidget) ((GuiScreenWrapper) screen).getScreen().getMainPanel().getChildren().get(2)).getKey().get();
            // True only if the steam line ends with the server tank's amount followed by the 64000
            // mB capacity.
            out += " " + steam.endsWith(": " + site.port(0, -3, 2).getTankInfo(ForgeDirection.UP)[0].fluid.amount + " / 64000 mB");
            // With the module and transformer in, the offer is expected to be 128.0, four times
            // the 32.0 seen before.
            out += " " + site.port(0, -3, 4).getOfferedEnergy() + " " + Launched.shownAndClosed(gui -> ((GuiScreenWrapper) gui).getScreen().getMainPanel().getName());
            // Visits every position of the 7 × 7 × 13 site box around the origin.
            for (int u = -3; u <= 3; u++) for (int y = -3; y <= 3; y++) for (int v = 0; v <= 12; v++) world.func_147468_f(at[0] + u, at[1] + y, at[2] + v);
            Loader.instance().tick();
            return out;
        }

        /** The player's left click on the middle of the screen's slot. */
        private static void click(GuiScreen screen, int index) throws Exception {
            Launched.click((GuiScreenWrapper) screen, ((GuiScreenWrapper) screen).field_147002_h.field_75151_b.get(index), false);
        }
    }

    @Test
    void aModulePutIntoTheFormedTurbinesScreenRaisesItsOffer() throws Exception {
        assertEquals("32.0 true 128.0 ModularContainer steam_turbine", Launched.call(true, "default", Turbine.class), Launched.log());
    }
}
