/*
 * Generator that burns only gaseous fluids from the inherited fluidTank and never accepts items.
 * It draws its own ModularUI screen through IGuiHolder, which BlockUniversalGasTurbine opens
 * because its gui id is -1. buildUI first registers sync values for the tank and the energy
 * buffer, then lays out the panel widgets that read them.
 */
package com.teltavel.htgt6.common.TE;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.FluidSlotSyncHandler;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.teltavel.htgt6.client.GUI.TurbineFluidSlot;
import com.teltavel.htgt6.client.GUI.TurbineModularUiButtons;
import com.teltavel.htgt6.common.ui.MachineUiTheme;
import com.teltavel.htgt6.common.ui.SingleblockUiText;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;

/** Gas turbine: burns gaseous fluids from its tank, each worth its temperature in EU per mB. */
public class UniversalGasTurbineTE extends FuelGeneratorTE implements IGuiHolder {
    public UniversalGasTurbineTE() {
        super(1_000_000.0D);
    }

    @Override
    protected Double fluidValue(Fluid fluid) {
        // A gas at 300 yields 300.0 EU per mB. Liquids and gases with a temperature of 0 or less
        // give null and are not fuel.
        return fluid != null && fluid.isGaseous() && fluid.getTemperature() > 0 ? (double) fluid.getTemperature() : null;
    }

    @Override
    protected Double itemValue(ItemStack stack) {
        // No item is ever a fuel.
        return null;
    }

    @Override
    public String func_145825_b() {
        return "Universal Gas Turbine";
    }

    /** The fuel tank's slot and the NEI button (client only), the buffer, and the player's inventory. */
    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager syncManager, boolean isClient) {
        // The key "fuel" must match the syncHandler("fuel") call on the fluid slot below. It is
        // registered on both sides even though the slot is built only on the client.
        syncManager.syncValue("fuel", new FluidSlotSyncHandler(fluidTank));
        // The getter casts the double buffer to long, dropping its fraction, and the setter writes
        // the synced value back into energy.
        syncManager.syncValue("energy", SyncHandlers.longNumber(() -> (long) energy, value -> energy = value));

        MachineUiTheme theme = MachineUiTheme.getActive();
        ModularPanel panel = ModularPanel.defaultPanel("universal_gas_turbine", 176, 166)
            .background(new Rectangle().setColor(theme.getPanelColor()));
        panel.child(new TextWidget("UNIVERSAL GAS TURBINE").pos(8, 6).color(theme.getTitleColor()));
        // The NEI button and the turbine fluid slot are created only on the client side.
        if (isClient) {
            panel.child(TurbineModularUiButtons.createNeiButton(this).pos(134, 4));
            panel.child(new TurbineFluidSlot(this).syncHandler("fuel").pos(8, 20).size(18, 54));
        }
        // IKey.dynamic rebuilds the text each time it is drawn, so the buffer line follows the
        // synced energy.
        panel.child(new TextWidget(IKey.dynamic(() -> "BUFFER: " + SingleblockUiText.number((long) energy) + " EU"))
            .pos(32, 42)
            .size(136, 9)
            .color(theme.getEnergyColor()));
        // The player inventory sits at y 83, in the lower part of the 166-high panel.
        panel.child(SlotGroupWidget.playerInventory().pos(7, 83));
        return panel;
    }
}
