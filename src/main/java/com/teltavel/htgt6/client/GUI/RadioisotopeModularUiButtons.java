/*
 * Creates an NEI button for a radioisotope generator GUI and opens the matching NEI view from a
 * later client tick instead of inside the click. A click stores the generator in static pending
 * state and registers the singleton on the FML event bus the first time. onClientTick then counts
 * down, clears the pending generator and opens the isotope_decay category. If that fails, it falls
 * back to the item recipe view for the generator.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.common.TE.RadioisotopeGeneratorTE;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.ItemStack;

@SideOnly(Side.CLIENT)
public final class RadioisotopeModularUiButtons {

    /**
     * Singleton handler, registered on the bus at the first click and never unregistered; the
     * registered flag stops it from being added twice.
     */
    private static final RadioisotopeModularUiButtons INSTANCE = new RadioisotopeModularUiButtons();
    private static RadioisotopeGeneratorTE pendingGenerator;
    private static int ticksUntilOpen;
    private static boolean registered;

    private RadioisotopeModularUiButtons() {}

    public static ButtonWidget<?> createNeiButton(RadioisotopeGeneratorTE generator) {
        final ButtonWidget<?> button = new ButtonWidget<>();
        button.size(34, 12)
            .background(GuiTextures.BUTTON)
            .overlay(IKey.str("NEI"));
        button.tooltip(t -> t.addLine("Show isotope decay recipes in NEI"));
        button.onMouseTapped(mouse -> {
            requestOpen(generator);
            return true;
        });
        return button;
    }

    private static void requestOpen(RadioisotopeGeneratorTE generator) {
        if (!registered) {
            FMLCommonHandler.instance().bus().register(INSTANCE);
            registered = true;
        }
        pendingGenerator = generator;
        // A repeated click before opening replaces the generator and restarts the countdown.
        // Starting from 2, the post-decrement check skips two END ticks and opens on the third.
        ticksUntilOpen = 2;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || pendingGenerator == null) {
            return;
        }
        if (ticksUntilOpen-- > 0) {
            return;
        }
        final RadioisotopeGeneratorTE generator = pendingGenerator;
        pendingGenerator = null;
        // When opening isotope_decay returns false, the fallback stack has count 1 and is built
        // from the func_145838_q and func_145832_p results of the generator taken from pending
        // state.
        if (!GuiCraftingRecipe.openRecipeGui("isotope_decay")) {
            GuiCraftingRecipe.openRecipeGui("item", new ItemStack(
                generator.func_145838_q(),
                1,
                generator.func_145832_p()));
        }
    }
}
