/*
 * Shows the gas turbine's fuel tank as a ModularUI slot and turns left or right clicks into a
 * PacketTurbineFluidTransfer sent to the server. Fluid contents come from a FluidSlotSyncHandler
 * captured when the framework validates sync handlers. Until one is bound, the slot draws nothing
 * and the tooltip reports an empty tank. Tank capacity is read directly from the turbine's
 * fluidTank.
 */
package com.teltavel.htgt6.client.GUI;

import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.Tooltip;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.value.sync.FluidSlotSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandler;
import com.cleanroommc.modularui.widget.Widget;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.common.TE.UniversalGasTurbineTE;
import com.teltavel.htgt6.common.network.PacketTurbineFluidTransfer;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraftforge.fluids.FluidStack;

@SideOnly(Side.CLIENT)
public class TurbineFluidSlot extends Widget<TurbineFluidSlot> implements Interactable {

    private final UniversalGasTurbineTE turbine;
    private FluidSlotSyncHandler fluidSync;

    public TurbineFluidSlot(UniversalGasTurbineTE turbine) {
        this.turbine = turbine;
        tooltip(this::buildFluidTooltip);
    }

    @Override
    public boolean isValidSyncHandler(SyncHandler syncHandler) {
        if (!(syncHandler instanceof FluidSlotSyncHandler)) return false;
        // Validation also binds: the accepted handler is kept for draw and the tooltip, and any
        // other handler type is rejected without changing fluidSync.
        fluidSync = (FluidSlotSyncHandler) syncHandler;
        return true;
    }

    @Override
    public void draw(GuiContext context) {
        FluidStack fluid = fluidSync == null ? null : fluidSync.getValue();
        if (fluid != null && fluid.amount > 0) {
            // The fluid is inset 2 px on every side, so an 18 × 18 area fills a 14 × 14 region at
            // (2, 2). Null or zero-amount stacks draw nothing.
            GuiDraw.drawFluidTexture(fluid, 2, 2, getArea().width - 4, getArea().height - 4, 0);
        }
    }

    private void buildFluidTooltip(Tooltip tooltip) {
        // Rebuilt every tick so amount changes show while hovering; for example, 4000 mB in a
        // 16000 mB tank reads Amount: 4000 / 16000 mB.
        tooltip.setUpdateTooltipEveryTick(true);
        FluidStack fluid = fluidSync == null ? null : fluidSync.getValue();
        if (fluid != null && fluid.amount > 0) {
            tooltip.addLine(fluid.getLocalizedName());
            tooltip.addLine("Amount: " + fluid.amount + " / " + turbine.fluidTank.getCapacity() + " mB");
        } else {
            tooltip.addLine("Fuel tank: empty");
        }
        tooltip.addLine("Click with a canister to fill or drain");
    }

    @Override
    public Result onMouseTapped(int mouseButton) {
        // Only buttons 0 and 1 act, and both send the same packet built from the turbine alone, so
        // which button was pressed is not passed on.
        if (mouseButton != 0 && mouseButton != 1) return Result.IGNORE;
        HTGT6.network.sendToServer(new PacketTurbineFluidTransfer(turbine));
        return Result.SUCCESS;
    }
}
