/*
 * Adds a toggle button to the switcher screen class named in target, so its model list can be
 * narrowed to entries whose id starts with "htgt6:". init adds the button when the screen is set
 * up, and click flips selected and makes the screen rebuild its list. filter receives the list
 * entries and returns only matching ones while the toggle is on for the screen currently shown.
 * draw re-adds the button if it is missing and paints the icon over it. current and selected are
 * static, so the toggle belongs to one screen instance and resets when a new switcher opens.
 */
package com.teltavel.htgt6.client.compat;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;

import org.lwjgl.opengl.GL11;

public final class MaidPackTab {
    private static final int ID = 19606;
    private static GuiScreen current;
    private static boolean selected;
    private static final ResourceLocation ICON = new ResourceLocation("htgt6", "textures/items/logo.png");

    private static boolean target(GuiScreen gui) {
        return gui != null && gui.getClass().getName().equals("com.github.tartaricacid.touhoulittlemaid.client.gui.GuiModelSwitcher");
    }

    public static List filter(List entries) {
        // Filtering applies only when the toggle is on and the open screen is the one it was set
        // on; otherwise the list passes through unchanged.
        if (!selected || Minecraft.func_71410_x().field_71462_r != current) {
            return entries;
        }
        List result = new ArrayList();
        try {
            for (Object entry : entries) {
                String id = String.valueOf(entry.getClass().getField("id").get(entry));
                if (id.startsWith("htgt6:")) {
                    result.add(entry);
                }
            }
            return result;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unsupported THLMM model entry", exception);
        }
    }

    @SubscribeEvent
    public void init(GuiScreenEvent.InitGuiEvent.Post event) {
        if (!target(event.gui)) {
            return;
        }
        // Setting up the same screen instance again keeps the toggle, while a new instance clears
        // it.
        if (current != event.gui) {
            current = event.gui;
            selected = false;
        }
        add(event.gui, event.buttonList);
    }

    /**
     * Adds at most one button with ID, and its label shows [x] while selected. The leading spaces
     * leave room for the 16-pixel icon that draw paints 4 pixels in and 2 pixels down.
     */
    private static void add(GuiScreen gui, List buttons) {
        for (Object button : buttons) {
            if (button instanceof GuiButton && ((GuiButton) button).field_146127_k == ID) {
                return;
            }
        }
        buttons.add(new GuiButton(ID, gui.field_146294_l / 2 - 68, Math.max(0, gui.field_146295_m / 2 - 126), 136, 20,
                selected ? "   hiTech6 [x]" : "   hiTech6"));
    }

    @SubscribeEvent
    public void click(GuiScreenEvent.ActionPerformedEvent.Pre event) {
        if (!target(event.gui) || event.button.field_146127_k != ID) {
            return;
        }
        // Cancelling keeps the screen's own action handling away from this button.
        event.setCanceled(true);
        selected = !selected;
        try {
            // Reset the switcher's paging and selection before rebuilding its list
            for (String name : new String[]{"availablePage", "selected"}) {
                Field field = event.gui.getClass().getDeclaredField(name);
                field.setAccessible(true);
                field.setInt(event.gui, name.equals("selected") ? -1 : 0);
            }
            Method rebuild = event.gui.getClass().getDeclaredMethod("rebuild");
            rebuild.setAccessible(true);
            rebuild.invoke(event.gui);
            // add skips this when the button is still in the list.
            add(event.gui, event.buttonList);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unsupported THLMM switcher", exception);
        }
    }

    @SubscribeEvent
    public void draw(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (!target(event.gui)) {
            return;
        }
        try {
            Field buttons;
            // The field is looked up by its readable name first, and by the other name only if
            // that one is absent.
            try {
                buttons = GuiScreen.class.getDeclaredField("buttonList");
            } catch (NoSuchFieldException exception) {
                buttons = GuiScreen.class.getDeclaredField("field_146292_n");
            }
            buttons.setAccessible(true);
            add(event.gui, (List) buttons.get(event.gui));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        GL11.glColor4f(1, 1, 1, 1);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(ICON);
        GuiScreen.func_146110_a(event.gui.field_146294_l / 2 - 64, Math.max(0, event.gui.field_146295_m / 2 - 126) + 2, 0, 0,
                16, 16, 16, 16);
    }
}
