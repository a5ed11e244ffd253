/*
 * Updates, run in a client start, places a quantum chest and a mining port beside the player and
 * fills the chest through TileEntityHopper insertion. It opens each block's screen by right-click,
 * with ticks in between. It reports whether the chest screen's store is the client world's tile
 * entity, along with both amounts. It then reports the gateway's selector tag after a button press
 * and whether its container is still valid, and finally closes the screens and removes both
 * blocks.
 */
package com.teltavel.htgt6.client.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.inventory.ContainerFluidGateway;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.quantum.QuantumChest;
import com.teltavel.htgt6.common.quantum.QuantumContainer;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the quantum chest's screen and the fluid gateway's screen keep the client world's tile entity
 * after a block update: the chest's screen shows what the server holds, and the gateway's selector button leaves its container valid.
 */
class ScreenKeepsItsTileTest {
    public static class Updates implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            // Metadata 2 and flag 3 for the chest; the port goes one block further along z.
            world.func_147465_d(x, y, z, GameRegistry.findBlock("HTGT6", "quantumChest"), 2, 3);
            world.func_147465_d(x, y, z + 1, MiningUnitContent.port, 0, 3);
            QuantumChest chest = (QuantumChest) world.func_147438_o(x, y, z);
            TileEntityHopper.func_145889_a(chest, new ItemStack(Blocks.field_150346_d, 64), 1);
            Loader.instance().tick();
            Launched.rightClick(x, y, z, 5);
            Loader.instance().tick();
            // 64 items go in before the screen opens and 20 after, so a shown amount of 84 proves
            // the open screen sees the later insert.
            TileEntityHopper.func_145889_a(chest, new ItemStack(Blocks.field_150346_d, 20), 1);
            for (int i = 0; i < 2; i++) Loader.instance().tick();
            QuantumChest shown = (QuantumChest) ((QuantumContainer) ((GuiQuantumStore) mc.field_71462_r).field_147002_h).store;
            // shown must be the very object the client world holds at that position, not a
            // separate copy kept by the screen.
            String out = (shown == mc.field_71441_e.func_147438_o(x, y, z)) + " " + shown.amount() + " " + chest.amount();
            // The escape character with key code 1 closes the open screen.
            Launched.key(mc.field_71462_r, '\u001b', 1);
            Loader.instance().tick();
            Launched.rightClick(x, y, z + 1, 5);
            Loader.instance().tick();
            GuiFluidGateway screen = (GuiFluidGateway) mc.field_71462_r;
            GuiButton selector = null;
            // Picks the button with id 2 as the selector. If no such button exists, selector stays
            // null and the press below throws.
            for (Object b : screen.field_146292_n) if (((GuiButton) b).field_146127_k == 2) selector = (GuiButton) b;
            Launched.press(screen, selector.field_146128_h + 5, selector.field_146129_i + 5);
            Loader.instance().tick();
            // The selector tag is read from the tile in the player's world. The container's
            // validity check is run against the client player.
            out += " " + ((TileEntityMultiblockGateway) world.func_147438_o(x, y, z + 1)).getSelectorTag() + " " + ((ContainerFluidGateway) screen.field_147002_h).func_75145_c(mc.field_71439_g);
            Launched.key(mc.field_71462_r, '\u001b', 1);
            Loader.instance().tick();
            // Both blocks are removed and a tick is run, leaving the area as it was.
            world.func_147468_f(x, y, z);
            world.func_147468_f(x, y, z + 1);
            Loader.instance().tick();
            return out;
        }
    }

    @Test
    void theQuantumChestAndFluidGatewayScreensKeepMatchingTheServerAfterABlockUpdate() throws Exception {
        // Expected: the same tile, 84 shown and 84 held, selector tag 2, and a container that is
        // still valid.
        assertEquals("true 84 84 2 true", Launched.call(true, "default", Updates.class), Launched.log());
    }
}
