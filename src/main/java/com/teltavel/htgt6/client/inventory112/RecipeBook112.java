package com.teltavel.htgt6.client.inventory112;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;

/**
 * The 1.12 recipe book beside the inventory and crafting screens: a toggle button, a panel of
 * recipe results, 20 a page. Open state and page live in RecipeBookClientState112, so they last for
 * the session and survive reopening the screen.
 */
final class RecipeBook112 {
    static final int TOGGLE = 110, PREVIOUS = 111, NEXT = 112;
    static final int WIDTH = 147, SHIFT = 77, PER_PAGE = 20;
    private static final RenderItem ITEMS = new RenderItem();

    private RecipeBook112() {}

    /** The left edge of the screen: moved right while the book is open, as in 1.12. */
    static int left(int screenWidth, int guiWidth) {
        int centred = (screenWidth - guiWidth) / 2;
        return RecipeBookClientState112.open && screenWidth >= guiWidth + 2 * WIDTH ? centred + SHIFT : centred;
    }

    static void addButtons(List<GuiButton> buttons, int left, int top, int toggleX, int toggleY) {
        buttons.add(new GuiButton(TOGGLE, left + toggleX, top + toggleY, 20, 18, "R"));
        if (RecipeBookClientState112.open) {
            buttons.add(new GuiButton(PREVIOUS, left - WIDTH + 8, top + 138, 20, 20, "<"));
            buttons.add(new GuiButton(NEXT, left - 28, top + 138, 20, 20, ">"));
        }
    }

    /** Returns true when the button belonged to the book, so the screen rebuilds its layout. */
    static boolean click(int id) {
        if (id == TOGGLE) {
            RecipeBookClientState112.open = !RecipeBookClientState112.open;
        } else if (id == PREVIOUS) {
            RecipeBookClientState112.page = Math.max(0, RecipeBookClientState112.page - 1);
        } else if (id == NEXT) {
            RecipeBookClientState112.page = Math.min(pages() - 1, RecipeBookClientState112.page + 1);
        } else {
            return false;
        }
        return true;
    }

    static List<ItemStack> results() {
        List<ItemStack> out = new ArrayList<>();
        for (IRecipe recipe : CraftingManager.func_77594_a().func_77592_b()) {
            if (recipe != null && recipe.func_77571_b() != null) out.add(recipe.func_77571_b());
        }
        return out;
    }

    static int pages() {
        return pages(results().size());
    }

    private static int pages(int results) {
        return Math.max(1, (results + PER_PAGE - 1) / PER_PAGE);
    }

    /** Draws the panel's results of the current page, five a row. */
    static void draw(GuiContainer screen, int left, int top) {
        if (!RecipeBookClientState112.open) return;
        Gui.func_73734_a(left - WIDTH, top, left - 2, top + 166, 0xFFC6C6C6);
        List<ItemStack> results = results();
        int first = Math.min(RecipeBookClientState112.page, pages(results.size()) - 1) * PER_PAGE;
        Minecraft mc = Minecraft.func_71410_x();
        RenderHelper.func_74520_c();
        for (int i = 0; i < PER_PAGE && first + i < results.size(); i++) {
            ITEMS.func_82406_b(mc.field_71466_p, mc.func_110434_K(), results.get(first + i), left - WIDTH + 11 + (i % 5) * 25, top + 31 + (i / 5) * 25);
        }
        RenderHelper.func_74518_a();
    }
}
