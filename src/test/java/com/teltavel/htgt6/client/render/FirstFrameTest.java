/*
 * Probe places a cherry standing sign, an ME drive and a bunker device in a row beside the player
 * and ticks the loader so the client world holds them. It then draws the sign's tile entity once,
 * and for the other two a world block and an inventory item through their simple block rendering
 * handlers. The result lists "sign" and each world draw's return value. The finally block sets all
 * three positions back to air and ticks again, whether the drawing succeeded or threw.
 */
package com.teltavel.htgt6.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.endoftheworld.EndOfTheWorld;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In the client start, after its resource load, a sign, an ME drive and a bunker device beside the player each draw a frame, in the world and as items. */
class FirstFrameTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            WorldServer server = DimensionManager.getWorld(0);
            // The row starts two blocks along x from the player, one block above the feet; x and z
            // are floored so negative coordinates round down.
            int x = (int) Math.floor(mc.field_71439_g.field_70165_t) + 2, y = (int) mc.field_71439_g.field_70163_u + 1, z = (int) Math.floor(mc.field_71439_g.field_70161_v);
            Block[] placed = {Backport120Content.cherryStandingSign, HiTech6Energistics.drive, EndOfTheWorld.devices};
            // Flag 3 asks for a block update and a send to clients.
            for (int i = 0; i < placed.length; i++) server.func_147465_d(x + i, y, z, placed[i], 3, 3);
            // Ticked once so that the client world, read next, holds the placed blocks and their
            // tile entities.
            Loader.instance().tick();
            WorldClient world = mc.field_71441_e;
            StringBuilder drawn = new StringBuilder();
            try {
                TileEntity sign = world.func_147438_o(x, y, z);
                // The sign is drawn through the dispatcher's renderer for its tile class at offset
                // 2, 1, 0 with partial tick 0; reaching the next line means the draw did not
                // throw.
                TileEntityRendererDispatcher.field_147556_a.func_147547_b(sign.getClass()).func_147500_a(sign, 2.0D, 1.0D, 0.0D, 0.0F);
                drawn.append("sign");
                RenderBlocks renderer = new RenderBlocks();
                // The block renderer needs the client world as its block access for world draws.
                renderer.field_147845_a = world;
                for (int i = 1; i < placed.length; i++) {
                    ISimpleBlockRenderingHandler handler = RenderingRegistry.blockHandlers.get(placed[i].func_149645_b());
                    // Each world draw is wrapped in the Tessellator's start and draw, so the
                    // vertices it adds are flushed before the next call.
                    Tessellator.field_78398_a.func_78382_b();
                    boolean inWorld = handler.renderWorldBlock(world, x + i, y, z, placed[i], placed[i].func_149645_b(), renderer);
                    Tessellator.field_78398_a.func_78381_a();
                    // The inventory draw uses metadata 3 like the placed blocks; its result is not
                    // recorded, only that it returns.
                    handler.renderInventoryBlock(placed[i], 3, placed[i].func_149645_b(), renderer);
                    drawn.append(' ').append(inWorld);
                }
            } finally {
                for (int i = 0; i < placed.length; i++) server.func_147465_d(x + i, y, z, Blocks.field_150350_a, 0, 3);
                Loader.instance().tick();
            }
            return drawn.toString();
        }
    }

    @Test
    void theSignDriveAndBunkerDeviceRenderersDrawAFrame() throws Exception {
        assertEquals("sign true true", Launched.call(true, "default", Probe.class), Launched.log());
    }
}
