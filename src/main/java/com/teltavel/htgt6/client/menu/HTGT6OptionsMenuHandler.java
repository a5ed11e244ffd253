/*
 * Intercepts the vanilla options screen as it opens and substitutes GuiHTGT6Options when
 * HTGT6Config.ENABLE_CUSTOM_OPTIONS_MENU is set. The replacement keeps the screen the vanilla one
 * would have returned to, and uses the client's game settings.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.asm.HTGT6Config;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.client.event.GuiOpenEvent;

public final class HTGT6OptionsMenuHandler {

    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        if (!HTGT6Config.ENABLE_CUSTOM_OPTIONS_MENU) {
            return;
        }

        if (event.gui == null) {
            return;
        }

        Class<?> guiClass = event.gui.getClass();

        // Only an exact GuiOptions instance is replaced; subclasses pass through.
        if (guiClass == GuiOptions.class) {
            Minecraft minecraft = Minecraft.func_71410_x();

            // Reads the private parent field of the vanilla screen by its field name, so leaving
            // the replacement screen goes back to the same screen.
            GuiScreen parent = (GuiScreen) ReflectionHelper.getPrivateValue(
                    GuiOptions.class,
                    (GuiOptions) event.gui,
                    "field_146441_g"
            );

            event.gui = new GuiHTGT6Options(
                    parent,
                    minecraft.field_71474_y
            );
            return;
        }
    }
}
