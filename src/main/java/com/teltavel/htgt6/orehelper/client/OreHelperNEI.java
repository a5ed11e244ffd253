/*
 * Shows one OreHelperScreen card per NEI page for a chosen atlas, for any item that OreCatalog
 * maps to a positive material ID, both as a recipe lookup and as a usage lookup. drawBackground
 * records where NEI has translated the page. The click, scroll and tooltip methods subtract that
 * origin from the mouse position before passing it to the card, and they do nothing until that
 * page has been drawn. register adds the processing guide and the three atlas handlers once.
 */
package com.teltavel.htgt6.orehelper.client;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;
import codechicken.nei.api.API;
import codechicken.nei.recipe.GuiRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.orehelper.OreAtlas;
import com.teltavel.htgt6.orehelper.OreCatalog;

import java.awt.Point;
import java.nio.FloatBuffer;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/* NEI handler: every recipe page renders an OreHelperScreen card for one atlas and forwards mouse
 * clicks, scrolling and tooltips to it. */
public final class OreHelperNEI extends TemplateRecipeHandler {
    /**
     * Static, so repeated calls to register add the handlers only once per run.
     */
    private static boolean registered;
    /**
     * Atlas index, 0 to 2 as registered; it selects the card's atlas, the name key and the handler
     * ID.
     */
    private final int atlas;

    public OreHelperNEI() {
        // Defaults to atlas 0.
        this(0);
    }

    public OreHelperNEI(int atlas) {
        this.atlas = atlas;
    }

    @Override
    public TemplateRecipeHandler newInstance() {
        // Copies keep the atlas, while origin and page state start fresh in each copy.
        return new OreHelperNEI(atlas);
    }

    @Override
    public String getHandlerId() {
        // The ID equals the handler string that OreHelperClient sends for this atlas, which links
        // this handler to its registered layout info.
        return getOverlayIdentifier();
    }

    /**
     * Receives the 16 floats of the modelview matrix read while drawing.
     */
    private final FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
    private int originX;
    private int originY;
    /**
     * Stays -1 until a page is drawn, so input that arrives before the first draw is ignored.
     */
    private int renderedRecipe = -1;

    private final class OrePage extends CachedRecipe {
        final OreHelperScreen card;

        OrePage(ItemStack stack, int material) {
            // Each page owns its own card, so clicks and scrolling on one page keep their state
            // there.
            card = new OreHelperScreen(null, material, atlas);
        }

        @Override
        public PositionedStack getResult() { // viewing pages only; crafting is not modeled
            return null;
        }
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        // the processing guide plus one handler per atlas
        API.registerRecipeHandler(new OreProcessingNEI());
        API.registerUsageHandler(new OreProcessingNEI());
        for (int i = 0; i < 3; i++) {
            API.registerRecipeHandler(new OreHelperNEI(i));
            API.registerUsageHandler(new OreHelperNEI(i));
        }
    }

    public static int material(ItemStack stack) {
        return OreCatalog.material(stack);
    }

    @Override
    public String getRecipeName() {
        return I18n.func_135052_a("ht6.ore.atlas." + atlas);
    }

    @Override
    public String getGuiTexture() {
        return "minecraft:textures/gui/container/inventory.png";
    }

    @Override
    public String getOverlayIdentifier() {
        return OreAtlas.id(atlas);
    }

    @Override
    public int recipiesPerPage() {
        return 1;
    }

    @Override
    public int getRecipeHeight(int recipe) {
        return 190;
    }

    @Override
    public void loadCraftingRecipes(ItemStack result) {
        int id = material(result);
        // Items without a positive material ID add no page, so this handler shows nothing for
        // them.
        if (id > 0)
            arecipes.add(new OrePage(result, id));
    }

    @Override
    public void loadUsageRecipes(ItemStack ingredient) {
        // Usage lookups show the same page as recipe lookups.
        loadCraftingRecipes(ingredient);
    }

    @Override
    public void drawBackground(int recipe) {
        // remember where NEI translated this page so mouse positions can be made card-relative
        matrix.clear();
        // OpenGL returns the matrix in column-major order, so entries 12 and 13 are the x and y
        // translation applied for this page.
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrix);
        originX = Math.round(matrix.get(12));
        originY = Math.round(matrix.get(13));
        renderedRecipe = recipe;
        // Grey backdrop 166 wide and 190 tall, matching the height getRecipeHeight reports.
        Gui.func_73734_a(0, 0, 166, 190, 0xFFC6C6C6);
    }

    @Override
    public void drawForeground(int recipe) {
        ((OrePage) arecipes.get(recipe)).card.drawCard();
    }

    @Override
    public boolean mouseClicked(GuiRecipe<?> gui, int button, int recipe) {
        Point mouse = GuiDraw.getMousePosition();
        // Example: a page origin of (30, 40) with the mouse at (100, 90) gives the card (70, 50).
        // A recipe index other than the one last drawn returns false and leaves the event to NEI.
        return renderedRecipe == recipe && mouse != null
                && ((OrePage) arecipes.get(recipe)).card.click(mouse.x - originX, mouse.y - originY, button);
    }

    @Override
    public boolean mouseScrolled(GuiRecipe<?> gui, int scroll, int recipe) {
        Point mouse = GuiDraw.getMousePosition();
        // The scroll amount goes to scrollWorlds with the same card-relative position and the same
        // guards as clicks.
        return renderedRecipe == recipe && mouse != null
                && ((OrePage) arecipes.get(recipe)).card.scrollWorlds(mouse.x - originX, mouse.y - originY, scroll);
    }

    @Override
    public List<String> handleTooltip(GuiRecipe<?> gui, List<String> tooltip, int recipe) {
        Point mouse = GuiDraw.getMousePosition();
        // The card's tooltip lines are appended to those NEI already collected, and the same list
        // is returned.
        if (renderedRecipe == recipe && mouse != null)
            tooltip.addAll(((OrePage) arecipes.get(recipe)).card.tooltip(mouse.x - originX, mouse.y - originY));
        return tooltip;
    }
}
