/*
 * Maps a GUI ID and the tile entity at the given coordinates to a server-side container and a
 * client-side screen for each of the mod's machines. Both methods fetch the tile and copy a
 * research block's kind onto its tile. They then test ID and tile type branch by branch and return
 * the first match, or null when nothing fits. Some machines answer to two IDs, and the scanners
 * are built from the player alone.
 */
package com.teltavel.htgt6.common.handler;

import com.teltavel.htgt6.client.GUI.GuiAssembler;
import com.teltavel.htgt6.client.GUI.GuiBulkScanner;
import com.teltavel.htgt6.client.GUI.GuiElectromagneticProcessor;
import com.teltavel.htgt6.client.GUI.GuiFluidGateway;
import com.teltavel.htgt6.client.GUI.GuiFluidSolidifier;
import com.teltavel.htgt6.client.GUI.GuiLineAssembler;
import com.teltavel.htgt6.client.GUI.GuiMetalFormer;
import com.teltavel.htgt6.client.GUI.GuiQuantumStore;
import com.teltavel.htgt6.client.GUI.GuiRocketResearch;
import com.teltavel.htgt6.client.GUI.GuiScanner;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.TE.MetalFormerTE;
import com.teltavel.htgt6.common.TE.TEElectromagneticProcessor;
import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import com.teltavel.htgt6.common.inventory.ContainerAssembler;
import com.teltavel.htgt6.common.inventory.ContainerElectromagneticProcessor;
import com.teltavel.htgt6.common.inventory.ContainerFluidGateway;
import com.teltavel.htgt6.common.inventory.ContainerFluidSolidifier;
import com.teltavel.htgt6.common.inventory.ContainerLineAssembler;
import com.teltavel.htgt6.common.inventory.ContainerMetalFormer;
import com.teltavel.htgt6.common.inventory.ContainerScanner;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.prospector.ScannerSupport;
import com.teltavel.htgt6.common.quantum.QuantumContainer;
import com.teltavel.htgt6.common.quantum.QuantumStore;
import com.teltavel.htgt6.common.rocketresearch.BlockResearchMachine;
import com.teltavel.htgt6.common.rocketresearch.ContainerRocketResearch;
import com.teltavel.htgt6.common.rocketresearch.TileRocketResearch;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Server and client methods must match on the same ID and tile checks, or a container opens
 * without its GUI, or the reverse. The tile entity may be null; every instanceof check then fails,
 * except the scanner IDs, which look at the tile only to leave ID 2 to a metal former.
 */
public class GuiHandler implements IGuiHandler {

    /**
     * The metal former shares ID 2: scanner branches skip it when the tile is a MetalFormerTE, so
     * the MF branch handles it.
     */
    public static final int SCANNER_GUI_ID      = 2;
    public static final int BULK_SCANNER_GUI_ID = 3;
    public static final int Solidifier = 8;
    public static final int LINE_ASSEMBLER_ID     = 9;
    public static final int MINING_UNIT_ID        = 10;
    public static final int ELECTROMAGNETIC_PROCESSOR_ID = 11;
    public static final int MF_ID = 12;
    public static final int FLUID_GATEWAY_ID      = 13;
    public static final int ASSEMBLER_ID = 14;



    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World w, int x, int y, int z) {
        TileEntity te = w.func_147438_o(x, y, z);
       // IDs 45 and 30 are literals with no constant; the client checks the same values.
       if (ID == 45 && te instanceof QuantumStore) {
            return new QuantumContainer(player.field_71071_by,
                    (QuantumStore) te);
     }
        // Runs on every call before any ID test, so the tile's kind is refreshed from its block
        // even when the ID belongs to another GUI.
        if (te instanceof TileRocketResearch && w.func_147439_a(x, y, z) instanceof BlockResearchMachine) {
            ((TileRocketResearch) te).kind = ((BlockResearchMachine) w.func_147439_a(x, y, z)).kind;
        }
        if (ID == 30 && te instanceof TileRocketResearch) {
            return new ContainerRocketResearch(player.field_71071_by, (TileRocketResearch) te);
        }

        if (ID == ASSEMBLER_ID && te instanceof TileEntityAssembler) {
            return new ContainerAssembler(player.field_71071_by, (TileEntityAssembler) te);
        }

        // Both the tile type and isFluidGateway() must hold; a gateway of another kind gets no
        // container, as on the client.
        if (ID == FLUID_GATEWAY_ID && te instanceof TileEntityMultiblockGateway
                && ((TileEntityMultiblockGateway) te).isFluidGateway()) {
            return new ContainerFluidGateway(player.field_71071_by, (TileEntityMultiblockGateway) te);
        }
        if (ID == Solidifier && te instanceof FluidSolidifierTE) {
            return new ContainerFluidSolidifier(player.field_71071_by, (FluidSolidifierTE) te);
        }
        // && binds tighter than ||, so this means (ID 2 and the tile is not a metal former) or ID
        // 3. Either way the container comes from the player, ignoring x, y and z; ID 3 needs no
        // tile at all.
        if (ID == SCANNER_GUI_ID && !(te instanceof MetalFormerTE) || ID == BULK_SCANNER_GUI_ID) {
            return new ContainerScanner(player.field_71071_by, ScannerSupport.opening(player));
        }
        if ((ID == LINE_ASSEMBLER_ID) && te instanceof LineAssemblerTE) {
            return new ContainerLineAssembler(player.field_71071_by, (LineAssemblerTE) te);
        }
        // ID 1 is a second ID for the processor, as ID 2 is for the metal former.
        if ((ID == ELECTROMAGNETIC_PROCESSOR_ID || ID == 1) && te instanceof TEElectromagneticProcessor) {
            return new ContainerElectromagneticProcessor(player.field_71071_by, (TEElectromagneticProcessor) te);
        }
        // ID 2 reaches here only with a MetalFormerTE, because every other ID 2 already returned a
        // scanner container.
        if ((ID == MF_ID || ID == 2) && te instanceof MetalFormerTE) {
            return new ContainerMetalFormer(player.field_71071_by, (MetalFormerTE) te);
        }
        // No container means nothing opens for an unmatched ID and tile pair.
        return null;
    }

    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World w, int x, int y, int z) {
        TileEntity te = w.func_147438_o(x, y, z);


        if (ID == 45 && te instanceof QuantumStore) {
            return new GuiQuantumStore(player.field_71071_by,
                    (QuantumStore) te);
        }
        // The same kind copy as on the server, so both sides hold the block's kind.
        if (te instanceof TileRocketResearch && w.func_147439_a(x, y, z) instanceof BlockResearchMachine) {
            ((TileRocketResearch) te).kind = ((BlockResearchMachine) w.func_147439_a(x, y, z)).kind;
        }
        if (ID == 30 && te instanceof TileRocketResearch) {
            return new GuiRocketResearch(player.field_71071_by, (TileRocketResearch) te);
        }


        if (ID == ASSEMBLER_ID && te instanceof TileEntityAssembler) {
            return new GuiAssembler(player.field_71071_by, (TileEntityAssembler) te);
        }


        if (ID == FLUID_GATEWAY_ID && te instanceof TileEntityMultiblockGateway
                && ((TileEntityMultiblockGateway) te).isFluidGateway()) {
            return new GuiFluidGateway(player.field_71071_by, (TileEntityMultiblockGateway) te);
        }
        // The client splits what the server joins: ID 2 gives GuiScanner and ID 3 gives
        // GuiBulkScanner, both built from the player only.
        if (ID == SCANNER_GUI_ID && !(te instanceof MetalFormerTE)) {
           return new GuiScanner(player);
        }
        if (ID == BULK_SCANNER_GUI_ID) {
            return new GuiBulkScanner(player);
        }        if (ID == Solidifier && te instanceof FluidSolidifierTE) {
            FluidSolidifierTE machine = (FluidSolidifierTE) te;
            return new GuiFluidSolidifier(new ContainerFluidSolidifier(player.field_71071_by, machine), machine);
        }
        if (ID == LINE_ASSEMBLER_ID && te instanceof LineAssemblerTE) {
            LineAssemblerTE machine = (LineAssemblerTE) te;
            return new GuiLineAssembler(new ContainerLineAssembler(player.field_71071_by, machine), machine);
        }
        if ((ID == ELECTROMAGNETIC_PROCESSOR_ID || ID == 1) && te instanceof TEElectromagneticProcessor) {
            return new GuiElectromagneticProcessor(player.field_71071_by, (TEElectromagneticProcessor) te);
        }
        // Matches the server's ID 12 or 2 test with a MetalFormerTE.
        if ((ID == MF_ID || ID == 2) && te instanceof MetalFormerTE) {
            return new GuiMetalFormer(player.field_71071_by, (MetalFormerTE) te);
        }
        return null;
    }
}
