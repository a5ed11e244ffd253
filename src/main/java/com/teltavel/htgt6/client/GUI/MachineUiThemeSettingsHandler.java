/*
 * Adds a theme settings button to the vanilla video settings screen and opens the appearance
 * screen when that button is pressed. Both Forge GUI event handlers filter on the screen type. The
 * action handler recognises the button only by the id the init handler gave it.
 */
package com.teltavel.htgt6.client.GUI;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.client.menu.GuiHiTechAppearance;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiVideoSettings;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.client.event.GuiScreenEvent;

public final class MachineUiThemeSettingsHandler {

    /**
     * The same id is checked in the action handler to pick out this button.
     */
    private static final int THEME_BUTTON_ID = 0x4854_4736;

    @SubscribeEvent
    public void onVideoSettingsInit(GuiScreenEvent.InitGuiEvent.Post event) {
        if (!(event.gui instanceof GuiVideoSettings)) {
            return;
        }
        // When the custom options menu is enabled, the button is not added, and nothing else will
        // carry this id.
        if (HTGT6Config.ENABLE_CUSTOM_OPTIONS_MENU) {
            return;
        }
        // The button is centred, half the screen width minus half its 200-pixel width, and placed
        // 52 pixels above the bottom edge.
        event.buttonList.add(new GuiButton(
            THEME_BUTTON_ID,
            event.gui.field_146294_l / 2 - 100,
            event.gui.field_146295_m - 52,
            200,
            20,
            getButtonText()));
    }

    @SubscribeEvent
    public void onVideoSettingsAction(GuiScreenEvent.ActionPerformedEvent.Pre event) {
        if (!(event.gui instanceof GuiVideoSettings) || event.button.field_146127_k != THEME_BUTTON_ID) {
            return;
        }
        Minecraft.func_71410_x().func_147108_a(new GuiHiTechAppearance(event.gui));
        // Cancelling the Pre event stops the video settings screen from also handling the press.
        event.setCanceled(true);
    }

    private static String getButtonText() {
        return I18n.func_135052_a("htgt6.theme.settings");
    }
}
