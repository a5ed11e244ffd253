/*
 * Resizes NEI's recipe screen through reflected private fields while the current handler is
 * OilRefineryNEIHandler. It also records that screen in a weak map, so entries vanish once the GUI
 * is no longer referenced. A later sync on a screen showing another handler finds the record,
 * drops it and restores the screen. Buttons and the search field are moved only when the width or
 * left edge actually changed, so repeated calls do not shift them again.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.nei.Button;
import codechicken.nei.RecipeSearchField;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.GuiRecipeTabs;
import codechicken.nei.scroll.ScrollContainer;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;

final class OilRefineryNEILayout {
    private static final Field WIDTH = field(GuiContainer.class, "xSize", "field_146999_f");
    private static final Field LEFT = field(GuiContainer.class, "guiLeft", "field_147003_i");
    private static final Field BUTTONS = field(GuiScreen.class, "buttonList", "field_146292_n");
    private static final Field CONTAINER = field(GuiRecipe.class, "container");
    private static final Field TABS = field(GuiRecipe.class, "recipeTabs");
    private static final Field SEARCH = field(GuiRecipe.class, "searchField");
    private static final Field TOGGLE = field(GuiRecipe.class, "toggleSearch");
    private static final WeakHashMap<GuiRecipe<?>, Boolean> ACTIVE = new WeakHashMap<GuiRecipe<?>, Boolean>();

    private static Field field(Class<?> owner, String ... names) {
        return ReflectionHelper.findField(owner, names);
    }

    static void sync(GuiRecipe<?> gui) {
        boolean enabled = gui.getHandler() instanceof OilRefineryNEIHandler;
        if (!enabled) {
            // remove returns non-null only for a screen widened earlier, so screens that were
            // never widened are left untouched.
            if (ACTIVE.remove(gui) != null) {
                gui.func_73866_w_();
                try {
                    ((ScrollContainer)CONTAINER.get(gui)).setHorizontalScroll(null);
                }
                catch (IllegalAccessException exception) {
                    // A reflection failure is rethrown unchecked, because the layout cannot be
                    // partly restored.
                    throw new IllegalStateException(exception);
                }
                gui.func_73876_c();
            }
            return;
        }
        OilRefineryNEILayout.ACTIVE.put(gui, Boolean.TRUE);
        try {
            // Screen width minus 60, clamped to 176 to 570, then centred. A 480 px screen gives
            // 420 wide at left 30, and an 800 px screen gives 570 at left 115.
            int desired = Math.min(570, Math.max(176, gui.field_146294_l - 60));
            int left = (gui.field_146294_l - desired) / 2;
            int previousWidth = WIDTH.getInt(gui);
            int previousLeft = LEFT.getInt(gui);
            boolean resized = previousWidth != desired || previousLeft != left;
            WIDTH.setInt(gui, desired);
            LEFT.setInt(gui, left);
            if (resized) {
                Iterator iterator = ((List)BUTTONS.get(gui)).iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    GuiButton button = (GuiButton)item;
                    // buttons 1 and 3 sit on the right edge and also follow the width change
                    button.field_146128_h += left - previousLeft + (button.field_146127_k == 1 || button.field_146127_k == 3 ? desired - previousWidth : 0);
                }
                // The toggle and search field are read from static fields, hence the null
                // receiver. They follow the left-edge shift, and the search field also grows by
                // the width change.
                Button toggle = (Button)TOGGLE.get(null);
                toggle.x += left - previousLeft;
                RecipeSearchField search = (RecipeSearchField)SEARCH.get(null);
                search.x += left - previousLeft;
                search.w += desired - previousWidth;
                ((GuiRecipeTabs)TABS.get(gui)).update(gui);
            }
            ScrollContainer container = (ScrollContainer)CONTAINER.get(gui);
            container.x = left + 3;
            container.w = desired - 6;
            // Horizontal scrolling is switched on only once. Restoring sets it back to null, which
            // re-arms this branch.
            if (container.getHorizontalScroll() == null) {
                container.setHorizontalScroll();
            }
            if (resized) {
                gui.forceRefreshPage();
            }
            // Keeps the catalyst widget docked to the left edge, overlapping the panel by 6 px.
            gui.getRecipeCatalystWidget().x = left - gui.getRecipeCatalystWidget().w + 6;
        }
        catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot lay out refinery atlas", exception);
        }
    }
}
