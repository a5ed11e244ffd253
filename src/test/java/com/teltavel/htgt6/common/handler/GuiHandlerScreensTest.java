/*
 * Starts the client through Launched, then asks HTGT6's registered GUI handler for the client
 * screen of each id and position pair. Inside puts one machine at each x from 0 to 7 at height 64.
 * Each row of screens gives a GUI id, the x to open at, and the expected class name in the client
 * GUI package. Two mismatched pairs must give null.
 */
package com.teltavel.htgt6.common.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.TE.MetalFormerTE;
import com.teltavel.htgt6.common.TE.TEElectromagneticProcessor;
import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import cpw.mods.fml.common.network.IGuiHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** On the started client, the GUI handler registered for HTGT6 opens each machine's screen from its id and tile, and nothing for a wrong pair. */
class GuiHandlerScreensTest {
    @Test
    void eachMachineScreenOpensFromItsId() throws Throwable {
        // Inside runs in the started client rather than directly, because the handler and the
        // quantumTank block are looked up from that start.
        Launched.call(true, "default", Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(HTGT6.instance);
            World world = new World();
            EntityPlayer player = new EntityPlayer(world, new GameProfile(null, "tester"));
            // The quantumTank goes at meta 2 on x 0 and the first rocket research machine on x 1.
            // Tiles are set directly on x 2 to 7.
            world.func_147465_d(0, 64, 0, GameRegistry.findBlock(HTGT6.MOD_ID, "quantumTank"), 2, 3);
            world.func_147465_d(1, 64, 0, RocketResearch.MACHINES[0], 0, 3);
            world.func_147455_a(2, 64, 0, new TileEntityAssembler());
            world.func_147455_a(3, 64, 0, new TileEntityMultiblockGateway());
            world.func_147455_a(4, 64, 0, new FluidSolidifierTE());
            world.func_147455_a(5, 64, 0, new LineAssemblerTE());
            world.func_147455_a(6, 64, 0, new TEElectromagneticProcessor());
            world.func_147455_a(7, 64, 0, new MetalFormerTE());
            // Ids 11 and 1 both open the electromagnetic processor on x 6, and 12 and 2 the metal
            // former on x 7. Nothing is placed on x 9, yet ids 2 and 3 must give scanner screens
            // there.
            Object[][] screens = {{45, 0, "GuiQuantumStore"}, {30, 1, "GuiRocketResearch"}, {14, 2, "GuiAssembler"}, {13, 3, "GuiFluidGateway"},
                {8, 4, "GuiFluidSolidifier"}, {9, 5, "GuiLineAssembler"}, {11, 6, "GuiElectromagneticProcessor"}, {1, 6, "GuiElectromagneticProcessor"},
                {12, 7, "GuiMetalFormer"}, {2, 7, "GuiMetalFormer"}, {2, 9, "GuiScanner"}, {3, 9, "GuiBulkScanner"}};
            for (Object[] s : screens) {
                Object screen = handler.getClientGuiElement((Integer) s[0], player, world, (Integer) s[1], 64, 0);
                // A null screen is compared as null, so a missing screen fails with its id in the
                // message instead of throwing.
                assertEquals("com.teltavel.htgt6.client.GUI." + s[2], screen == null ? null : screen.getClass().getName(), "id " + s[0]);
            }
            // Id 45 over the line assembler on x 5 and id 9 over the quantum tank on x 0 must both
            // give null.
            assertNull(handler.getClientGuiElement(45, player, world, 5, 64, 0));
            assertNull(handler.getClientGuiElement(9, player, world, 0, 64, 0));
        }
    }
}
