/*
 * Launched.call runs Probe in the started game. For each case, Probe places the named HTGT6 block
 * in dimension 0 at height 80 and asks the registered handler for the server container with the
 * case's id, then with id 99. It returns the containers' simple names separated by spaces, with
 * "!" after any place where id 99 also opened something. The last entry is the result for id 14 at
 * a place where nothing was set.
 */
package com.teltavel.htgt6.common.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.HTGT6;
import cpw.mods.fml.common.network.IGuiHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** HTGT6's registered GUI handler opens each machine's container for its id once the machine's block stands in the world, and nothing for another id or an empty place. */
class GuiHandlerStartTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "engineer"), null);
            IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(HTGT6.instance);
            // Each case is a registry name under "HTGT6", a block meta and a GUI id; blockMachine
            // appears at metas 1 and 2, and ids 11 and 1 share meta 1.
            Object[][] cases = {{"assembler", 0, 14}, {"BlockSolidifier", 0, 8}, {"blockMachine", 1, 11}, {"blockMachine", 1, 1},
                {"blockMachine", 2, 12}, {"rocket_design_desk", 0, 30}, {"quantumTank", 2, 45}};
            StringBuilder out = new StringBuilder();
            int x = 0;
            for (Object[] c : cases) {
                // x grows by 2 before each placement, so the seven blocks stand at x 2, 4, … 14,
                // each in its own place.
                x += 2;
                world.func_147465_d(x, 80, 0, GameRegistry.findBlock("HTGT6", (String) c[0]), (Integer) c[1], 3);
                Object container = handler.getServerGuiElement((Integer) c[2], player, world, x, 80, 0);
                Object wrongId = handler.getServerGuiElement(99, player, world, x, 80, 0);
                out.append(container == null ? "null" : container.getClass().getSimpleName()).append(wrongId == null ? "" : "!").append(' ');
            }
            // The final query reuses the last x, 14, at height 90, ten blocks above the quantum
            // tank; a null result is appended as the text "null".
            return out.append(handler.getServerGuiElement(14, player, world, x, 90, 0)).toString();
        }
    }

    @Test
    void opensEachMachinesContainerForItsId() throws Exception {
        assertEquals("ContainerAssembler ContainerFluidSolidifier ContainerElectromagneticProcessor ContainerElectromagneticProcessor"
                + " ContainerMetalFormer ContainerRocketResearch QuantumContainer null", Launched.call(Probe.class));
    }
}
