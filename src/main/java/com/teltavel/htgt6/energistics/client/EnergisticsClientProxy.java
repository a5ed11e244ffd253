/*
 * Client-side proxy that registers the drive block renderer under a newly allocated render id and
 * builds the screen for each GUI request. A terminal found at the position by terminal(...) takes
 * precedence over the id. Otherwise id 0 opens the drive, 1 the assembler and 2 the neutron
 * compressor, each only when the tile entity at the position has the matching type.
 */
package com.teltavel.htgt6.energistics.client;

import com.teltavel.htgt6.energistics.BlockDrive32;
import com.teltavel.htgt6.energistics.EnergisticsProxy;
import com.teltavel.htgt6.energistics.TileDrive32;
import com.teltavel.htgt6.energistics.assembler.TileExtremeAssembler;
import com.teltavel.htgt6.energistics.compressor.TileAutoNeutronCompressor;
import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import cpw.mods.fml.client.registry.RenderingRegistry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public final class EnergisticsClientProxy extends EnergisticsProxy {
    @Override
    public void initializeRenderers() {
        // The allocated id is stored on BlockDrive32 before the render handler is registered.
        BlockDrive32.renderId = RenderingRegistry.getNextAvailableRenderId();
        RenderingRegistry.registerBlockHandler(new RenderDrive32());
    }

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world,
            int x, int y, int z) {
        // This is checked first, so a terminal wins for any id.
        PartExtremeTerminal terminal = terminal(id, world, x, y, z);
        if (terminal != null) {
            return new GuiExtremeTerminal(player.field_71071_by, terminal);
        }
        TileEntity tile = world.func_147438_o(x, y, z);
        if (id == 1 && tile instanceof TileExtremeAssembler) {
            return new GuiExtremeAssembler(player.field_71071_by, (TileExtremeAssembler) tile);
        }
        if (id == 2 && tile instanceof TileAutoNeutronCompressor) {
            return new GuiNeutronCompressor(player.field_71071_by, (TileAutoNeutronCompressor) tile);
        }
        if (id == 0 && tile instanceof TileDrive32) {
            return new GuiDrive32(player.field_71071_by, (TileDrive32) tile);
        }
        // Null means no screen opens for an unmatched id or tile.
        return null;
    }
}
