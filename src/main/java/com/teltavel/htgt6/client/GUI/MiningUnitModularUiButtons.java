/*
 * Builds ModularUI buttons that open NEI, either as a 3D structure view of a controller stack or
 * as a recipe overlay given by id. A click stores the overlay id and its arguments in static
 * fields. A client tick handler, registered on the first click, opens NEI after a short delay.
 * Only the latest request is kept, and it is consumed once.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.mining.MultiTEMiningUnit;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

@SideOnly(Side.CLIENT)
public final class MiningUnitModularUiButtons {

    private static final MiningUnitModularUiButtons INSTANCE = new MiningUnitModularUiButtons();

    /**
     * Shared between requestOpen and onClientTick. pendingOpen marks a waiting request, and the
     * other fields hold what to pass to NEI.
     */
    private static boolean pendingOpen;
    private static boolean registered;
    private static int ticksUntilOpen;
    private static String pendingOverlay;
    private static Object[] pendingArguments;

    private MiningUnitModularUiButtons() {
    }

    public static ButtonWidget<?> createStructureButton(MultiTEMiningUnit controller) {
        // Always shows the mining unit controller block with meta 0 and the mining unit tooltip
        // key.
        return createStructureButton(
            new ItemStack(MiningUnitContent.controller, 1, 0),
            "ui.htgt6.mining_unit.nei_structure");
    }

    public static ButtonWidget<?> createStructureButton(ItemStack controller, String tooltipKey) {
        // Copies the stack when the button is built, so later changes to the caller's stack don't
        // change what the button opens.
        ItemStack displayController = controller.func_77946_l();
        ButtonWidget<?> button = new ButtonWidget<>();
        button.size(42, 12)
            .background(GuiTextures.BUTTON)
            .overlay(IKey.str("NEI 3D"))
            .tooltip(tooltip -> tooltip.addLine(StatCollector.func_74838_a(tooltipKey)))
            .onMouseTapped(mouseButton -> {
                // Passes the copied controller stack as the single argument to the structure
                // overlay.
                requestOpen("htgt6.structurelib.multiblock", displayController);
                return true;
            });
        return button;
    }

    public static ButtonWidget<?> createRecipeButton(String overlayId, String tooltipKey) {
        ButtonWidget<?> button = new ButtonWidget<>();
        // Taller than the structure button, at 22 pixels against 12.
        button.size(42, 22)
            .background(GuiTextures.BUTTON)
            .overlay(IKey.str("NEI"))
            .tooltip(tooltip -> tooltip.addLine(StatCollector.func_74838_a(tooltipKey)))
            .onMouseTapped(mouseButton -> {
                // Called with no arguments, so NEI gets an empty argument array.
                requestOpen(overlayId);
                return true;
            });
        return button;
    }

    // The NEI screen is opened a few client ticks later from the tick handler.
    private static void requestOpen(String overlay, Object... arguments) {
        // Registers lazily on the first click and only once. A second registration would run the
        // handler twice per tick.
        if (!registered) {
            FMLCommonHandler.instance().bus().register(INSTANCE);
            registered = true;
        }
        pendingOpen = true;
        pendingOverlay = overlay;
        // An explicit null array is stored as an empty array.
        pendingArguments = arguments == null ? new Object[0] : arguments;
        // Same delay as the structure button: the screen opens on the third END tick after the
        // click.
        ticksUntilOpen = 2;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // The post-decrement skips two END ticks for a delay of 2. The counter only moves while a
        // request is pending.
        if (event.phase != TickEvent.Phase.END || !pendingOpen || ticksUntilOpen-- > 0) {
            return;
        }
        // The request is consumed before opening, so one click opens NEI at most once.
        pendingOpen = false;
        String overlay = pendingOverlay;
        Object[] arguments = pendingArguments;
        pendingOverlay = null;
        pendingArguments = null;
        // A null overlay consumes the request without opening anything. The NEI result is ignored
        // and there is no fallback.
        if (overlay != null) {
            GuiCraftingRecipe.openRecipeGui(overlay, arguments == null ? new Object[0] : arguments);
        }
    }
}
