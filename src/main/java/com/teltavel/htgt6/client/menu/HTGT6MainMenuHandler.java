/*
 * Swaps the vanilla title screen for GuiHTGT6MainMenu as it opens, but only while
 * HTGT6Config.ENABLE_CUSTOM_MAIN_MENU is set.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.asm.HTGT6Config;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.gui.GuiMainMenu;
import net.minecraftforge.client.event.GuiOpenEvent;

public final class HTGT6MainMenuHandler {

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        if (!HTGT6Config.ENABLE_CUSTOM_MAIN_MENU) {
            return;
        }

        if (event.gui == null) {
            return;
        }

        Class<?> guiClass = event.gui.getClass();

        // The exact class comparison leaves subclasses of GuiMainMenu untouched.
        if (guiClass == GuiMainMenu.class) {
            event.gui = new GuiHTGT6MainMenu();
        }
    }
}
