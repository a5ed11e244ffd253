package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.asm.HTGT6Config;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraftforge.client.event.GuiOpenEvent;

/**
 * Replaces the vanilla pause menu with the custom one when it is enabled.
 */
public final class HTGT6PauseMenuHandler {
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        // A null gui means no screen is opening, so there is nothing to replace.
        if (!HTGT6Config.ENABLE_CUSTOM_PAUSE_MENU || event.gui == null) {
            return;
        }
        // An exact class match leaves subclasses and the replacement screen itself untouched.
        if (event.gui.getClass() == GuiIngameMenu.class) {
            event.gui = new GuiHTGT6PauseMenu();
        }
    }
}
