/*
 * Server-side proxy and GUI handler that maps GUI ids to containers for the terminal part and the
 * mod's machines. It checks access before building each container. The SidedProxy annotation names
 * a separate client class for clients; this class builds no client element and does nothing in
 * initializeRenderers.
 */
package com.teltavel.htgt6.energistics;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;

import com.teltavel.htgt6.energistics.assembler.ContainerExtremeAssembler;
import com.teltavel.htgt6.energistics.assembler.TileExtremeAssembler;
import com.teltavel.htgt6.energistics.compressor.ContainerNeutronCompressor;
import com.teltavel.htgt6.energistics.compressor.TileAutoNeutronCompressor;
import com.teltavel.htgt6.energistics.terminal.ContainerExtremeTerminal;
import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class EnergisticsProxy implements IGuiHandler {
    public void initializeRenderers() {
    }

    // GUI ids 10..15 address a terminal part on the side given by id - 10
    protected PartExtremeTerminal terminal(int guiId, World world, int x, int y, int z) {
        // For example, id 12 looks up the part on orientation 2, and ids outside 10..15 skip the
        // tile lookup entirely.
        if (guiId < 10 || guiId > 15) {
            return null;
        }
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof IPartHost)) {
            return null;
        }
        IPart part = ((IPartHost) tile).getPart(ForgeDirection.getOrientation(guiId - 10));
        return part instanceof PartExtremeTerminal ? (PartExtremeTerminal) part : null;
    }

    @Override
    public Object getServerGuiElement(int guiId, EntityPlayer player, World world, int x, int y, int z) {
        // Terminal ids are checked first. If a terminal is found but allowed() refuses the player,
        // null is returned without trying the other ids.
        PartExtremeTerminal terminal = terminal(guiId, world, x, y, z);
        if (terminal != null) {
            return terminal.allowed(player) ? new ContainerExtremeTerminal(player.field_71071_by, terminal) : null;
        }
        TileEntity tile = world.func_147438_o(x, y, z);
        // Ids 0, 1 and 2 each need both the matching tile type and a passing canManage; any other
        // combination yields no container.
        if (guiId == 1 && tile instanceof TileExtremeAssembler && ((TileExtremeAssembler) tile).canManage(player)) {
            return new ContainerExtremeAssembler(player.field_71071_by, (TileExtremeAssembler) tile);
        }
        if (guiId == 2 && tile instanceof TileAutoNeutronCompressor && ((TileAutoNeutronCompressor) tile).canManage(player)) {
            return new ContainerNeutronCompressor(player.field_71071_by, (TileAutoNeutronCompressor) tile);
        }
        if (guiId == 0 && tile instanceof TileDrive32 && ((TileDrive32) tile).canManage(player)) {
            return new ContainerDrive32(player.field_71071_by, (TileDrive32) tile);
        }
        return null;
    }

    @Override
    public Object getClientGuiElement(int guiId, EntityPlayer player, World world, int x, int y, int z) {
        // Always null in this class.
        return null;
    }
}
