/*
 * Creates an NEI button for the gas turbine GUI and opens the turbine fuel view from a client tick
 * rather than from the click itself. Its static pending turbine, countdown and registration flag
 * are kept apart from the radioisotope helper's state. Each helper therefore registers its own
 * singleton handler once.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.common.TE.UniversalGasTurbineTE;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.ItemStack;

@SideOnly(Side.CLIENT)
public final class TurbineModularUiButtons {

    private static final TurbineModularUiButtons INSTANCE = new TurbineModularUiButtons();

    /**
     * Guards the one-time bus registration in requestNeiOpen; once registered, the handler stays
     * on the bus.
     */
    private static boolean registered;
    private static UniversalGasTurbineTE pendingTurbine;
    private static int ticksUntilOpen;

    private TurbineModularUiButtons() {}

    public static ButtonWidget<?> createNeiButton(UniversalGasTurbineTE turbine) {
        ButtonWidget<?> button = new ButtonWidget<>();
        button.size(34, 12);
        button.background(GuiTextures.BUTTON);
        button.overlay(IKey.str("NEI"));
        button.tooltip(t -> t.addLine("Show gas turbine fuels in NEI"));
        button.onMouseTapped(mouseButton -> {
            requestNeiOpen(turbine);
            return true;
        });
        return button;
    }

    private static void requestNeiOpen(UniversalGasTurbineTE turbine) {
        if (!registered) {
            FMLCommonHandler.instance().bus().register(INSTANCE);
            registered = true;
        }
        pendingTurbine = turbine;
        // The post-decrement test skips two END ticks, so the view opens on the third. A second
        // click in the meantime replaces the turbine and restarts the count.
        ticksUntilOpen = 2;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // START-phase ticks, and any tick with nothing pending, return at once without touching
        // the countdown.
        if (event.phase != TickEvent.Phase.END || pendingTurbine == null) {
            return;
        }
        if (ticksUntilOpen-- > 0) {
            return;
        }
        UniversalGasTurbineTE turbine = pendingTurbine;
        pendingTurbine = null;
        // When opening the gasturbine category returns false, the item view opens instead for a
        // one-item stack built from the turbine's func_145838_q and func_145832_p results.
        if (!GuiCraftingRecipe.openRecipeGui("gasturbine")) {
            GuiCraftingRecipe.openRecipeGui("item",
                new ItemStack(turbine.func_145838_q(), 1, turbine.func_145832_p()));
        }
    }
}
