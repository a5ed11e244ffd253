/*
 * Checks, inside a started client, that the menu handlers found on the Forge event bus replace a
 * vanilla main menu, pause menu and options screen with their HTGT6 counterparts. The open helper
 * builds one GuiOpenEvent and passes it to each matching handler in bus order, so each handler
 * sees the gui the previous one left, then returns event.gui. A screen that is already HTGT6's own
 * must come back as the very same object.
 */
package com.teltavel.htgt6.client.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.teltavel.htgt6.Launched;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** On the started client, the registered menu handlers swap the vanilla main, options and pause screens for HTGT6's own, keeping the options' parent. */
class MenuHandlersTest {
    @Test
    void vanillaMenusAreSwappedForTheirOwnOnOpening() throws Throwable {
        // Inside's assertions are the only checks; this method asserts nothing itself.
        Launched.call(true, "default", Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            GuiScreen parent = new GuiMainMenu();
            assertEquals(GuiHTGT6MainMenu.class, open(parent).getClass());
            assertEquals(GuiHTGT6PauseMenu.class, open(new GuiIngameMenu()).getClass());
            // The options screen is built with the same main menu object as parent, so the check
            // below can compare identity with assertSame.
            GuiScreen options = open(new GuiOptions(parent, Minecraft.func_71410_x().field_71474_y));
            assertEquals(GuiHTGT6Options.class, options.getClass());
            // The parent is read through its private field name "parent"; renaming that field in
            // GuiHTGT6Options breaks this line.
            assertSame(parent, cpw.mods.fml.relauncher.ReflectionHelper.getPrivateValue(GuiHTGT6Options.class, (GuiHTGT6Options) options, "parent"));
            GuiHTGT6MainMenu own = new GuiHTGT6MainMenu();
            // An already swapped screen must pass through untouched, so the handlers do not
            // replace their own screens again.
            assertSame(own, open(own));
        }

        /** What the screen becomes after every registered menu handler has seen it opening. */
        private static GuiScreen open(GuiScreen screen) {
            GuiOpenEvent event = new GuiOpenEvent(screen);
            // Objects on the bus of other types are skipped; one shared event carries each
            // handler's change on to the next.
            for (Object handler : Launched.handlers(MinecraftForge.EVENT_BUS)) {
                if (handler instanceof HTGT6MainMenuHandler h) h.onGuiOpen(event);
                if (handler instanceof HTGT6OptionsMenuHandler h) h.onGuiOpen(event);
                if (handler instanceof HTGT6PauseMenuHandler h) h.onGuiOpen(event);
            }
            return event.gui;
        }
    }
}
