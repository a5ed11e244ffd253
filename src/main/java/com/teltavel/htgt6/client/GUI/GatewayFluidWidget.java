/*
 * Renders one of a gateway multiblock's fluid tanks as a clickable gauge inside a ModularUI screen
 * and asks the server to transfer fluid when it is clicked. Drawing and the tooltip both read the
 * gateway's displayed fluid and capacity for the same tank index, so they show the same snapshot.
 * A left or right click sends a transfer packet naming the gateway and tank.
 */
package com.teltavel.htgt6.client.GUI;

import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.Tooltip;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.widget.Widget;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.network.PacketGatewayFluidTransfer;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;

@SideOnly(Side.CLIENT)
public final class GatewayFluidWidget extends Widget<GatewayFluidWidget> implements Interactable {
    private final TileEntityMultiblockGateway gateway;
    /**
     * Chooses which of the gateway's displayed tanks this widget shows; the one-argument
     * constructor uses tank 0.
     */
    private final int tankIndex;

    public GatewayFluidWidget(TileEntityMultiblockGateway gateway) {
        this(gateway, 0);
    }

    public GatewayFluidWidget(TileEntityMultiblockGateway gateway, int tankIndex) {
        this.gateway = gateway;
        this.tankIndex = tankIndex;
        // The tooltip is rebuilt every tick, so the amount shown follows the tank while the mouse
        // stays over it.
        tooltip(this::buildTooltip);
    }

    @Override
    public void draw(GuiContext context) {
        FluidStack fluid = gateway.getDisplayedFluid(tankIndex);
        int capacity = gateway.getDisplayedFluidCapacity(tankIndex);
        // An empty tank or zero capacity leaves the gauge blank, which also keeps the division
        // below from dividing by zero.
        if (fluid == null || fluid.amount <= 0 || capacity <= 0) {
            return;
        }

        int maxHeight = getArea().height - 4;
        // Fill is proportional and clamped to 1..maxHeight, so a trace of fluid still shows; with
        // height 54, 300 of 1000 L gives 50 * 300 / 1000 = 15 px, and the long product keeps large
        // amounts from overflowing.
        int fillHeight = Math.max(1, Math.min(maxHeight, (int) ((long) maxHeight * fluid.amount / capacity)));
        // Drawn upward from the bottom edge with a 2 px inset on every side.
        GuiDraw.drawFluidTexture(fluid, 2, getArea().height - 2 - fillHeight, getArea().width - 4, fillHeight, 0);
    }

    private void buildTooltip(Tooltip tooltip) {
        tooltip.setUpdateTooltipEveryTick(true);
        FluidStack fluid = gateway.getDisplayedFluid(tankIndex);
        if (fluid == null || fluid.amount <= 0) {
            tooltip.addLine("Empty");
        } else {
            tooltip.addLine(fluid.getLocalizedName());
            tooltip.addLine(fluid.amount + " / " + gateway.getDisplayedFluidCapacity(tankIndex) + " L");
        }
        tooltip.addLine(StatCollector.func_74838_a("ui.htgt6.gateway.fluid_transfer_hint"));
    }

    @Override
    public Interactable.Result onMouseTapped(int mouseButton) {
        // Left and right clicks send the same packet, because the button is not part of it.
        if (mouseButton != 0 && mouseButton != 1) {
            return Interactable.Result.IGNORE;
        }
        HTGT6.network.sendToServer(new PacketGatewayFluidTransfer(gateway, tankIndex));
        return Interactable.Result.SUCCESS;
    }
}
