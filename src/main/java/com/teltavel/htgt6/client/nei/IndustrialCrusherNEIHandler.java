/*
 * Shows industrial crusher recipes in NEI on top of ChemicalPlantNEIHandler, supplying this
 * machine's recipe list and slot coordinates and replacing the background and extras drawing. Item
 * inputs and outputs sit in four-column grids with fluids in a row underneath, and only one recipe
 * fits on each page. drawBackground paints a dark panel and a frame under every positioned stack
 * of the cached recipe. drawExtras then writes the header, the arrow, the recipe source, the
 * timing line and each fluid's amount over that layout.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;

import java.util.List;
import java.util.Locale;

import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

public final class IndustrialCrusherNEIHandler extends ChemicalPlantNEIHandler {

    public static final String OVERLAY_ID = "htgt6_industrial_crusher";

    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        return IndustrialCrusherRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override protected String getDisplayName() {
        return StatCollector.func_74838_a("tile.industrial_crusher.name");
    }

    @Override protected String getMachineHeader() { return "CRUSHER / SHREDDER"; }
    @Override protected String getMachineOverlayId() { return OVERLAY_ID; }
    /**
     * Item inputs fill four columns 18 px apart, so index 5 lands at column 1, row 1, giving x 24
     * and y 43.
     */
    @Override protected int itemInputX(int index) { return 6 + (index % 4) * 18; }
    @Override protected int itemInputY(int index) { return 25 + (index / 4) * 18; }
    @Override protected int fluidInputX(int index) { return 6 + index * 18; }
    @Override protected int fluidInputY(int index) { return 101; }
    @Override protected int itemOutputX(int index) { return 94 + (index % 4) * 18; }
    /**
     * Output rows are 24 px apart, 6 more than the slot pitch, which leaves a gap under each
     * output row; index 4 starts the second row at y 49.
     */
    @Override protected int itemOutputY(int index) { return 25 + (index / 4) * 24; }
    @Override protected int fluidOutputX(int index) { return 94 + index * 18; }
    @Override protected int fluidOutputY(int index) { return 101; }
    @Override protected int selectorX() { return 77; }
    @Override protected int selectorY() { return 25; }
    @Override protected int arrowX() { return 78; }
    @Override protected int arrowY() { return 59; }
    /**
     * The height is fixed at 156 whatever the recipe, and the base class still grows it if any
     * stack reaches lower.
     */
    @Override protected int panelHeight(int index) { return 156; }
    @Override public int recipiesPerPage() { return 1; }

    /**
     * The cast assumes every entry in arecipes was built by the parent as a CachedChemicalRecipe.
     */
    @Override public void drawBackground(int index) {
        GuiDraw.drawRect(0, 0, 166, 152, 0xff252c31);
        GuiDraw.drawRect(3, 20, 160, 102, 0xff0c1418);

        CachedChemicalRecipe cached = (CachedChemicalRecipe) this.arecipes.get(index);
        for (PositionedStack stack : cached.ingredients) slot(stack);
        for (PositionedStack stack : cached.extras) slot(stack);
        if (cached.result != null) slot(cached.result);
        // Resets the GL colour so the rectangles' colour does not tint the item and text rendering
        // that follows.
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    /**
     * Draws an 18x18 border one pixel up and left of the stack, then the 16x16 well the item
     * renders into.
     */
    private static void slot(PositionedStack stack) {
        GuiDraw.drawRect(stack.relx - 1, stack.rely - 1, 18, 18, 0xff58656b);
        GuiDraw.drawRect(stack.relx, stack.rely, 16, 16, 0xff242c31);
    }

    @Override public void drawExtras(int index) {
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = ((CachedChemicalRecipe) this.arecipes.get(index)).recipe;
        drawOutputChances(recipe);
        GuiDraw.drawString("CRUSHER / SHREDDER", 6, 7, 0xe3e8ea, false);
        GuiDraw.drawString(">", arrowX(), arrowY(), 0xffcd73, false);
        GuiDraw.drawString(recipe.source, 6, 126, 0x80dcec, false);
        // Duration is in ticks, so 300 ticks shows as "15.0 s". This format uses the default
        // locale, unlike amount.
        GuiDraw.drawString(String.format("%.1f s  %d EU/t  %s",
            recipe.duration / 20.0D, recipe.euPerTick, tierName(recipe.minTier)), 6, 138, 0xffcd73, false);
        // Each fluid amount is drawn at its slot's x, using the same column formula as the fluid
        // slots.
        for (int i = 0; i < recipe.fluidInputs.length; i++) amount(recipe.fluidInputs[i], fluidInputX(i));
        for (int i = 0; i < recipe.fluidOutputs.length; i++) amount(recipe.fluidOutputs[i], fluidOutputX(i));
    }

    private static void amount(FluidStack stack, int x) {
        // Amounts under 1000 show as they are, and larger ones show in thousands with one decimal,
        // so 1500 becomes "1.5k". Locale.ROOT keeps the decimal point as a dot.
        String text = stack.amount < 1000 ? Integer.toString(stack.amount)
            : String.format(Locale.ROOT, "%.1fk", stack.amount / 1000.0D);
        GL11.glPushMatrix();
        // Lifting the text to z 200 draws it above the fluid icon rendered in the slot.
        GL11.glTranslatef(0f, 0f, 200f);
        GuiDraw.drawString(text, x, 110, 0x80efff, true);
        GL11.glPopMatrix();
    }
}
