/*
 * Shows chemical plant recipes in NEI by wrapping each ChemicalPlantRecipe in a
 * CachedChemicalRecipe whose stacks are placed by the overridable layout methods. Lookups filter
 * the list from getRecipes: the overlay id lists every recipe, while a result or ingredient
 * matches by item type or, when FL.getFluid finds a fluid in the stack, by fluid. drawBackground
 * frames each placed stack, and drawExtras adds output chances, fluid amounts, the header, the
 * arrow, the source and the duration, power and tier line.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.NEIServerUtils;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;

import gregapi.data.FL;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

/**
 * Recipe page of the chemical plant. The other machines on the chemical plant recipe type extend
 * it and move the slots through the layout methods; the first item output is the page's result,
 * every other output, the fluids and the selector circuit are extra stacks.
 */
public class ChemicalPlantNEIHandler extends MachineNEIRecipeHandler {

    public static final String OVERLAY_ID = "htgt6_chemical_plant";

    /**
     * Sixteen names, indexed by tier - 1 in tierName.
     */
    private static final String[] TIER_NAMES = {"LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV",
        "PUV1", "UX", "OLV", "OMV", "OHV", "OEV", "OIV", "MAX"};

    public class CachedChemicalRecipe extends TemplateRecipeHandler.CachedRecipe {
        public final ChemicalPlantRecipe recipe;
        /**
         * Holds item inputs and fluid inputs alike, fluids as the stacks FL.display returns.
         */
        public final List<PositionedStack> ingredients = new ArrayList<PositionedStack>();
        public final List<PositionedStack> extras = new ArrayList<PositionedStack>();
        public PositionedStack result;

        public CachedChemicalRecipe(ChemicalPlantRecipe recipe) {
            super(ChemicalPlantNEIHandler.this);
            this.recipe = recipe;
            if (recipe.inputs != null) for (int i = 0; i < recipe.inputs.length; i++) {
                // Positions use the array index, not a count of non-null entries, so a null input
                // leaves its slot empty: with inputs [a, null, b], b sits at index 2, x 6 + 36 =
                // 42.
                if (recipe.inputs[i] != null) ingredients.add(new PositionedStack(recipe.inputs[i], itemInputX(i), itemInputY(i)));
            }
            if (recipe.fluidInputs != null) for (int i = 0; i < recipe.fluidInputs.length; i++) {
                if (recipe.fluidInputs[i] != null) ingredients.add(new PositionedStack(FL.display(recipe.fluidInputs[i], false, false), fluidInputX(i), fluidInputY(i)));
            }
            if (recipe.outputs != null) for (int i = 0; i < recipe.outputs.length; i++) {
                if (recipe.outputs[i] == null) continue;
                PositionedStack stack = new PositionedStack(recipe.outputs[i], itemOutputX(i), itemOutputY(i));
                // The first non-null output becomes the result even when it is not at index 0; the
                // rest join extras.
                if (result == null) result = stack; else extras.add(stack);
            }
            if (recipe.fluidOutputs != null) for (int i = 0; i < recipe.fluidOutputs.length; i++) {
                if (recipe.fluidOutputs[i] != null) extras.add(new PositionedStack(FL.display(recipe.fluidOutputs[i], false, false), fluidOutputX(i), fluidOutputY(i)));
            }
            ItemStack selector = recipe.getSelectorDisplayStack();
            // The selector is drawn as an extra slot, but loadUsageRecipes checks only inputs and
            // fluid inputs, so it is never matched as an ingredient.
            if (selector != null) extras.add(new PositionedStack(selector, selectorX(), selectorY()));
        }

        /**
         * Steps the shown permutation of the ingredients once every 20 of cycleticks.
         */
        @Override public List<PositionedStack> getIngredients() { return getCycledIngredients(cycleticks / 20, ingredients); }
        @Override public PositionedStack getResult() { return result; }
        @Override public List<PositionedStack> getOtherStacks() { return extras; }
    }

    protected List<ChemicalPlantRecipe> getRecipes() { return ChemicalPlantRecipeHandler.INSTANCE.getRecipeList(); }
    protected String getDisplayName() { return StatCollector.func_74838_a("tile.chemical_plant.name"); }
    protected String getMachineHeader() { return "CHEMICAL PLANT"; }
    protected String getMachineOverlayId() { return OVERLAY_ID; }

    // Default layout: three-wide input grid on the left, fluids below it, outputs on the right.
    protected int itemInputX(int index) { return 6 + (index % 3) * 18; }
    /**
     * Index 4 sits in the second row and column: x 6 + 18 = 24, y 25 + 18 = 43.
     */
    protected int itemInputY(int index) { return 25 + (index / 3) * 18; }
    protected int fluidInputX(int index) { return 6 + (index % 3) * 18; }
    protected int fluidInputY(int index) { return 79 + (index / 3) * 18; }
    protected int itemOutputX(int index) { return 100 + (index % 3) * 18; }
    /**
     * Output rows are 24 apart instead of 18, leaving room for the chance label drawn 17 pixels
     * below each output.
     */
    protected int itemOutputY(int index) { return 25 + (index / 3) * 24; }
    protected int fluidOutputX(int index) { return 100 + (index % 3) * 18; }
    protected int fluidOutputY(int index) { return 79 + (index / 3) * 18; }
    protected int selectorX() { return 69; }
    protected int selectorY() { return 61; }
    protected int arrowX() { return 74; }
    protected int arrowY() { return 43; }
    protected int infoY() { return 110; }
    protected int backgroundHeight() { return 134; }
    protected int outputChanceLabelWidth() { return 18; }

    /** Tier 1 is LV; lower tiers show as LV and tiers above 16 as MAX. */
    protected static String tierName(int tier) {
        // Tier 0 gives index -1, raised to 0; tier 20 gives 19, lowered to 15.
        return TIER_NAMES[Math.max(0, Math.min(tier - 1, TIER_NAMES.length - 1))];
    }

    @Override public String getRecipeName() { return getDisplayName(); }
    @Override public String getGuiTexture() { return "minecraft:textures/gui/container/inventory.png"; }
    @Override public String getOverlayIdentifier() { return getMachineOverlayId(); }

    @Override public void loadTransferRects() {
        // A 12 by 12 box starting 2 pixels up and left of the ">" glyph; its id is the one
        // loadCraftingRecipes(String, ...) answers with the whole list.
        transferRects.add(new TemplateRecipeHandler.RecipeTransferRect(new Rectangle(arrowX() - 2, arrowY() - 2, 12, 12), getOverlayIdentifier(), new Object[0]));
    }

    @Override public void loadCraftingRecipes(String outputId, Object... results) {
        if (getOverlayIdentifier().equals(outputId)) {
            // Null entries in the recipe list are skipped.
            for (ChemicalPlantRecipe recipe : getRecipes()) if (recipe != null) arecipes.add(new CachedChemicalRecipe(recipe));
        } else {
            // Any other id goes to the superclass.
            super.loadCraftingRecipes(outputId, results);
        }
    }

    @Override public void loadCraftingRecipes(ItemStack result) {
        if (result == null) return;
        FluidStack fluid = FL.getFluid(result, true);
        for (ChemicalPlantRecipe recipe : getRecipes()) {
            if (recipe == null) continue;
            // The two tests are joined with ||, so a recipe matching both ways is added once.
            if (containsItem(recipe.outputs, result) || fluid != null && containsFluid(recipe.fluidOutputs, fluid)) arecipes.add(new CachedChemicalRecipe(recipe));
        }
    }

    @Override public void loadUsageRecipes(ItemStack ingredient) {
        if (ingredient == null) return;
        FluidStack fluid = FL.getFluid(ingredient, true);
        for (ChemicalPlantRecipe recipe : getRecipes()) {
            if (recipe == null) continue;
            if (containsItem(recipe.inputs, ingredient) || fluid != null && containsFluid(recipe.fluidInputs, fluid)) arecipes.add(new CachedChemicalRecipe(recipe));
        }
    }

    private static boolean containsItem(ItemStack[] stacks, ItemStack target) {
        // Uses NEI's crafting comparison, so null entries in the array are skipped first.
        if (stacks != null) for (ItemStack stack : stacks) if (stack != null && NEIServerUtils.areStacksSameTypeCrafting(stack, target)) return true;
        return false;
    }

    private static boolean containsFluid(FluidStack[] stacks, FluidStack target) {
        if (stacks != null) for (FluidStack stack : stacks) if (stack != null && stack.isFluidEqual(target)) return true;
        return false;
    }

    @Override public void drawBackground(int index) {
        GuiDraw.drawRect(0, 0, 166, backgroundHeight(), 0xff252c31);
        // The inner panel is infoY() - 24 high; with the defaults it spans y 20 to 106, ending
        // above the text at 110.
        GuiDraw.drawRect(3, 20, 160, infoY() - 24, 0xff0c1418);
        CachedChemicalRecipe cached = (CachedChemicalRecipe) this.arecipes.get(index);
        for (PositionedStack stack : cached.ingredients) slot(stack);
        for (PositionedStack stack : cached.extras) slot(stack);
        if (cached.result != null) slot(cached.result);
        // Resets the GL colour to opaque white for whatever is drawn after the background.
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    private static void slot(PositionedStack stack) {
        // An 18 by 18 frame one pixel outside the 16 by 16 slot, then the slot filled, leaving a
        // one-pixel border.
        GuiDraw.drawRect(stack.relx - 1, stack.rely - 1, 18, 18, 0xff58656b);
        GuiDraw.drawRect(stack.relx, stack.rely, 16, 16, 0xff242c31);
    }

    @Override public void drawExtras(int index) {
        CachedChemicalRecipe cached = (CachedChemicalRecipe) this.arecipes.get(index);
        ChemicalPlantRecipe recipe = cached.recipe;
        drawOutputChances(recipe);
        NEIFluidAmount.draw(cached.ingredients);
        NEIFluidAmount.draw(cached.extras);
        GuiDraw.drawString(getMachineHeader(), 6, 7, 0xe3e8ea, false);
        GuiDraw.drawString(">", arrowX(), arrowY(), 0xffcd73, false);
        GuiDraw.drawString(recipe.source, 6, infoY(), 0x80dcec, false);
        // Duration is in ticks, so 200 becomes "10.0 s"; Locale.ROOT keeps the decimal point a
        // dot.
        GuiDraw.drawString(String.format(Locale.ROOT, "%.1f s  %d EU/t  %s",
            recipe.duration / 20.0D, recipe.euPerTick, tierName(recipe.minTier)), 6, infoY() + 12, 0xffcd73, false);
    }

    /** Chances are in hundredths of a percent; outputs that always drop get no label. */
    protected void drawOutputChances(ChemicalPlantRecipe recipe) {
        if (recipe.outputs == null || recipe.outputChances == null) return;
        for (int i = 0; i < recipe.outputs.length && i < recipe.outputChances.length; i++) {
            int chance = recipe.outputChances[i];
            // Only chances strictly between 0 and 10000 get a label.
            if (recipe.outputs[i] == null || chance <= 0 || chance >= 10000) continue;
            // 2500 shows as "25%"; 1234 shows as "12.34%".
            String label = chance % 100 == 0 ? chance / 100 + "%" : String.format(Locale.ROOT, "%.2f%%", chance / 100.0D);
            int width = GuiDraw.getStringWidth(label);
            // Labels wider than outputChanceLabelWidth() shrink to fit, never above 0.65: a
            // 30-pixel label with width 18 scales by 0.6. max(1, width) avoids dividing by zero.
            float scale = Math.min(0.65f, outputChanceLabelWidth() / (float) Math.max(1, width));
            GL11.glPushMatrix();
            // Centres on the slot horizontally (x + 8) and sits just below it (y + 17), with z
            // moved forward by 200.
            GL11.glTranslatef(itemOutputX(i) + 8, itemOutputY(i) + 17, 200f);
            GL11.glScalef(scale, scale, 1f);
            // -width / 2 centres the label on the translated point, in the scaled coordinates.
            GuiDraw.drawString(label, -width / 2, 0, 0xffe080, true);
            GL11.glPopMatrix();
        }
    }
}
