/*
 * Builds a ModularUI button that shows a magic energy generator's fuels in NEI. A click only
 * records the generator and a short delay. A client tick handler, registered on the first click,
 * opens NEI once the delay has run out. The two share static state, so only the latest pending
 * request is kept.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.common.TE.MagicEnergyGeneratorTE;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.ItemStack;

@SideOnly(Side.CLIENT)
public final class MagicModularUiButtons {

    private static final MagicModularUiButtons INSTANCE = new MagicModularUiButtons();
    /**
     * Shared between requestOpen and onClientTick; a null value means nothing is pending.
     */
    private static MagicEnergyGeneratorTE pendingGenerator;
    private static int ticksUntilOpen;
    private static boolean registered;

    private MagicModularUiButtons() {
    }

    public static ButtonWidget<?> createNeiButton(MagicEnergyGeneratorTE generator) {
        ButtonWidget<?> button = new ButtonWidget<>();
        button.size(34, 12)
            .background(GuiTextures.BUTTON)
            .overlay(IKey.str("NEI"))
            .tooltip(tooltip -> tooltip.addLine("Show magic fuels in NEI"))
            .onMouseTapped(mouseButton -> {
                requestOpen(generator);
                return true;
            });
        return button;
    }

    // The NEI screen is opened a few client ticks later from the tick handler.
    private static void requestOpen(MagicEnergyGeneratorTE generator) {
        // Registers lazily on the first click and only once. A second registration would run the
        // handler twice per tick.
        if (!registered) {
            FMLCommonHandler.instance().bus().register(INSTANCE);
            registered = true;
        }
        // A new click before the screen opens replaces the pending generator and restarts the
        // delay.
        pendingGenerator = generator;
        ticksUntilOpen = 2;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // The post-decrement makes a delay of 2 skip two END ticks (2→1, 1→0) and open on the
        // third. Short-circuiting means the counter only moves while a request is pending.
        if (event.phase != TickEvent.Phase.END || pendingGenerator == null || ticksUntilOpen-- > 0) {
            return;
        }
        MagicEnergyGeneratorTE generator = pendingGenerator;
        // Cleared before opening so each request opens NEI at most once.
        pendingGenerator = null;
        // If the "magicenergygen" handler opens nothing, it falls back to the item recipes of a
        // one-item stack of the generator's block.
        if (!GuiCraftingRecipe.openRecipeGui("magicenergygen")) {
            GuiCraftingRecipe.openRecipeGui(
                "item",
                new ItemStack(generator.func_145838_q(), 1, generator.func_145832_p()));
        }
    }
}
