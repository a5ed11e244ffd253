/*
 * Adds an NEI page that, for any item resolving to an ore material, shows one panel with a button
 * opening the ore processing screen. Crafting and usage lookups both build a single page from the
 * item's material id. drawBackground records the page's screen offset from the current modelview
 * matrix, and mouseClicked uses that offset to test clicks against the button drawn in
 * drawForeground, so a click is handled only once the same page index has been drawn.
 */
package com.teltavel.htgt6.orehelper.client;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.common.handler.recipes.MeteoricIronProcessing;
import com.teltavel.htgt6.orehelper.OreCatalog;

import gregapi.data.MT;

import java.awt.Point;
import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class OreProcessingNEI extends TemplateRecipeHandler {

    private final FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
    /**
     * rendered stays -1 until a page is drawn, so clicks before any draw are rejected.
     */
    private int originX, originY, rendered = -1;
    public static final String ID = "hitech6.ore.processing";

    @Override public String getRecipeName() { return I18n.func_135052_a("ht6.process.title"); }
    @Override public String getGuiTexture() { return "minecraft:textures/gui/container/inventory.png"; }
    @Override public String getOverlayIdentifier() { return ID; }
    @Override public String getHandlerId() { return ID; }
    @Override public int recipiesPerPage() { return 1; }
    @Override public int getRecipeHeight(int recipe) { return 80; }

    @Override public void loadCraftingRecipes(ItemStack result) {
        int id = OreCatalog.material(result);
        // Raw meteoric iron overrides whatever the catalog returned; an id of 0 or less adds no
        // page.
        if (MeteoricIronProcessing.raw(result)) id = MT.MeteoricIron.mID;
        if (id > 0) arecipes.add(new Page(id));
    }

    @Override public void loadUsageRecipes(ItemStack ingredient) { loadCraftingRecipes(ingredient); }

    @Override public void drawBackground(int index) {
        // Remember the screen offset of this page so clicks can be mapped back to local coordinates
        matrix.clear(); GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrix);
        // Indices 12 and 13 are the x and y translation in OpenGL's column-major matrix layout.
        originX = Math.round(matrix.get(12)); originY = Math.round(matrix.get(13)); rendered = index;
        Gui.func_73734_a(0, 0, 166, 80, 0xFF303A42);
    }

    @Override public void drawForeground(int index) {
        GuiDraw.drawString(I18n.func_135052_a("ht6.process.open"), 6, 8, 0xFFFFFF);
        GuiDraw.drawString(I18n.func_135052_a("ht6.process.preview"), 6, 26, 0x99C9DF);
        Gui.func_73734_a(5, 47, 161, 72, 0xFF425F72);
        GuiDraw.drawString(I18n.func_135052_a("ht6.process.openButton"), 11, 55, 0xFFFFFF);
    }

    @Override public boolean mouseClicked(GuiRecipe<?> gui, int button, int index) {
        if (button != 0) return false;
        Point mouse = GuiDraw.getMousePosition();
        if (mouse == null || rendered != index) return false;
        int x = mouse.x - originX; int y = mouse.y - originY;
        // The same rectangle, 5,47 to 161,72, drawn in drawForeground; the two must stay in step
        // or clicks miss the button.
        if (x >= 5 && x < 161 && y >= 47 && y < 72) {
            Minecraft.func_71410_x().func_147108_a(new OreProcessingScreen(gui, ((Page) arecipes.get(index)).material));
            return true;
        }
        return false;
    }

    private class Page extends CachedRecipe {
        final int material;
        Page(int material) { this.material = material; }
        /**
         * Returns no result stack; the page only carries the material id for the button.
         */
        @Override public PositionedStack getResult() { return null; }
    }
}
