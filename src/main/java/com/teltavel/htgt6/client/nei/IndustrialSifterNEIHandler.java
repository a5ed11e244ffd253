/*
 * Shows industrial sifter recipes in NEI through ChemicalPlantNEIHandler, with inputs in a single
 * row and outputs in a four-column grid. For sifting recipes, each output's chance is drawn as a
 * reduced fraction under its slot, scaled to fit. Other recipe types use the parent's chance
 * drawing.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialSifterRecipeHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

public final class IndustrialSifterNEIHandler extends ChemicalPlantNEIHandler {

    public static final String OVERLAY_ID = "htgt6_industrial_sifter";

    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        return IndustrialSifterRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override protected String getDisplayName() {
        return StatCollector.func_74838_a("tile.industrial_sifter.name");
    }

    @Override protected String getMachineHeader() { return "INDUSTRIAL SIFTER"; }
    @Override protected String getMachineOverlayId() { return OVERLAY_ID; }
    @Override protected int itemInputX(int i) { return 8 + i * 18; }
    @Override protected int itemInputY(int i) { return 49; }
    @Override protected int itemOutputX(int i) { return outputX(i); }
    @Override protected int itemOutputY(int i) { return outputY(i); }
    /**
     * These are public and static so the slot positions and the chance labels can be computed from
     * the same formulas. Index 5 gives x 92, y 53.
     */
    public static int outputX(int i) { return 70 + (i % 4) * 22; }
    public static int outputY(int i) { return 26 + (i / 4) * 27; }
    @Override protected int arrowX() { return 48; }
    @Override protected int arrowY() { return 53; }
    @Override protected int infoY() { return 111; }
    @Override protected int backgroundHeight() { return 136; }

    /**
     * Returns an empty label when the numerator is zero or less, or at least the denominator, so
     * guaranteed and impossible outputs get no text. Otherwise it reduces the fraction, so
     * 2500/10000 has gcd 2500 and becomes "1/4".
     */
    public static String chanceLabel(IndustrialSifterRecipeHandler.SiftingRecipe r, int i) {
        long n = r.numerators[i], d = r.denominators[i];
        if (n <= 0L || n >= d) return "";
        long g = gcd(n, d);
        return (n / g) + "/" + (d / g);
    }

    /**
     * Euclid's algorithm. With gcd(2500, 10000), the first step swaps the values, then 10000 %
     * 2500 is 0, which returns 2500.
     */
    private static long gcd(long a, long b) {
        while (b != 0L) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    /**
     * Only SiftingRecipe carries the numerators and denominators that chanceLabel reads, so any
     * other recipe is handed back to the parent.
     */
    @Override protected void drawOutputChances(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        if (!(recipe instanceof IndustrialSifterRecipeHandler.SiftingRecipe)) {
            super.drawOutputChances(recipe);
            return;
        }
        for (int i = 0; i < recipe.outputs.length; i++) {
            String label = chanceLabel((IndustrialSifterRecipeHandler.SiftingRecipe) recipe, i);
            if (label.isEmpty()) continue;
            int width = Minecraft.func_71410_x().field_71466_p.func_78256_a(label);
            // The scale is at most 0.65 and shrinks so the text fits about 21 px. A 42 px label
            // gets min(0.65, 0.5), which is 0.5. Math.max guards against a zero width.
            float scale = Math.min(0.65f, 21f / Math.max(1, width));
            GL11.glPushMatrix();
            // Moves the origin to the slot's horizontal centre and just below it, raised to z 200
            // so the label draws over the item.
            GL11.glTranslatef(outputX(i) + 8, outputY(i) + 18, 200f);
            GL11.glScalef(scale, scale, 1f);
            // The offset is in unscaled units because it is applied after glScalef, which centres
            // the label on the slot.
            GuiDraw.drawString(label, -width / 2, 0, 0xffe080, true);
            GL11.glPopMatrix();
        }
    }
}
