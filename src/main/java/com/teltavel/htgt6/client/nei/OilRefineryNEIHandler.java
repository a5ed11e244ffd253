/*
 * Builds and draws a one-page NEI diagram of the oil refinery for each distillation-tower recipe
 * that OilRefineryRecipes allows. The Atlas constructor reads one recipe once. It fills lists of
 * input stacks, output stacks, text labels and arrow segments at fixed pixel positions. It also
 * looks up a follow-up cleaner recipe for each distillation fraction and lays out the residue
 * branch when asphalt is among the item outputs. Recipe loading, by overlay id or by item or fluid
 * search, adds Atlas objects to arecipes. drawBackground and drawExtras then fetch them by index
 * and paint only what those lists hold.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.common.refinery.OilRefineryContent;
import com.teltavel.htgt6.common.refinery.OilRefineryRecipes;

import gregapi.data.FL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;

public final class OilRefineryNEIHandler
extends TemplateRecipeHandler {
    public static final String OVERLAY_ID = "htgt6_oil_refinery";

    /**
     * The page size in pixels: the background fill, the slot grid and every hard-coded coordinate
     * below assume this 560 by 352 area.
     */
    public static final int WIDTH = 560;
    public static final int HEIGHT = 352;

    private static String time(Recipe recipe) {
        // Converts ticks to seconds at 20 ticks per second; for example, an mDuration of 200 with
        // mEUt 128 prints "10.0s 128EU/t".
        return String.format(Locale.ROOT, "%.1fs %dEU/t", recipe.mDuration / 20.0D, recipe.mEUt);
    }

    private static String percent(int basisPoints) {
        // Chances arrive in hundredths of a percent, so 1234 prints "12.3%" and 10000 prints
        // "100.0%".
        return String.format(Locale.ROOT, "%.1f%%", basisPoints / 100.0D);
    }

    private static final class Label {
        final int x;
        final int y;
        final String text;

        Label(int x, int y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    /**
     * One cached page. The constructor fills all four lists once, and they are only read
     * afterwards by the handler's draw and search methods.
     */
    public final class Atlas
    extends TemplateRecipeHandler.CachedRecipe {
        final List<PositionedStack> inputs = new ArrayList<PositionedStack>();
        final List<PositionedStack> outputs = new ArrayList<PositionedStack>();
        final List<Label> labels = new ArrayList<Label>();
        /**
         * Each entry is {x1, y1, x2, y2}. drawExtras turns it into a filled rectangle from the
         * first point to the second.
         */
        final List<int[]> arrows = new ArrayList<int[]>();
        final Recipe recipe;

        Atlas(Recipe recipe) {
            super(OilRefineryNEIHandler.this);
            this.recipe = recipe;
            // Assumes the recipe has at least one fluid input: index 0 is read without a length
            // check, and it is placed both as the ingredient and again among the outputs at the
            // phase A position.
            this.fluid(this.inputs, recipe.mFluidInputs[0], 12, 66);
            this.fluid(this.outputs, recipe.mFluidInputs[0], 103, 66);
            this.label(8, 44, "INPUT");
            this.label(70, 44, "PHASE A");
            this.label(157, 44, "PHASE B");
            this.label(236, 44, "FRACTIONS");
            this.label(340, 44, "PHASE C");
            this.label(450, 44, "PRODUCTS");
            this.label(68, 90, "1s / 8 EU/t");
            this.label(150, 90, OilRefineryNEIHandler.time(recipe));
            this.arrow(33, 74, 65, 74);
            this.arrow(123, 74, 149, 74);
            this.arrow(203, 74, 230, 74);
            this.label(151, 66, "DISTILL");

            int distillations = 0;
            int directOutputs = 0;
            if (recipe.mFluidOutputs != null) {
                for (FluidStack output : recipe.mFluidOutputs) {
                    if (output == null) {
                        continue;
                    }
                    int fraction = OilRefineryRecipes.rawIndex(output.getFluid());
                    if (fraction < 0) {
                        // Fluids that rawIndex does not map (negative result) skip the
                        // distillation lanes and go in the bottom row, 105 px apart; the third one
                        // lands at x = 12 + 2 * 105 = 222.
                        int lane = directOutputs++;
                        int x = 12 + lane * 105;
                        this.fluid(this.outputs, output, x, 249);
                        this.label(x, 269, output.amount + " L");
                        continue;
                    }
                    // Distilled fractions stack down in 29 px rows; the third fraction sits at y =
                    // 62 + 2 * 29 = 120.
                    int row = 62 + distillations++ * 29;
                    this.arrow(224, row + 8, 236, row + 8);
                    this.fluid(this.outputs, output, 240, row);
                    this.label(260, row + 5, output.amount + " L");
                    // The lookup works on a copy with the amount set to Integer.MAX_VALUE, so the
                    // displayed output keeps its real amount.
                    FluidStack movable = output.copy();
                    movable.amount = Integer.MAX_VALUE;
                    Recipe cleaner = OilRefineryRecipes.cleaner(movable);
                    // A fraction without a cleaner recipe keeps its row and label but gets no
                    // phase C arrow, acid or products.
                    if (cleaner == null) {
                        this.label(335, row + 4, "NO C RECIPE");
                        continue;
                    }
                    this.arrow(302, row + 8, 330, row + 8);
                    this.label(334, row + 2, OilRefineryRecipes.rawInput(cleaner).amount + " L / batch");
                    int acidVariant = 0;
                    for (FluidStack acid : cleaner.mFluidInputs) {
                        // Only hydrogen inputs of the cleaner are drawn as extra ingredients, 20
                        // px apart. The raw fraction input is shown as text on the line above.
                        if (acid != null && acid.getFluid() == FL.Hydrogen.fluid()) {
                            this.fluid(this.inputs, acid, 336 + acidVariant++ * 20, row + 11);
                        }
                    }
                    this.label(358, row + 13, OilRefineryNEIHandler.time(cleaner));
                    this.arrow(432, row + 8, 440, row + 8);
                    int cleanVariant = 0;
                    for (FluidStack clean : cleaner.mFluidOutputs) {
                        // Null entries are skipped without advancing cleanVariant, so the
                        // remaining products still sit in adjacent 52 px columns.
                        if (clean == null) {
                            continue;
                        }
                        this.fluid(this.outputs, clean, 446 + cleanVariant * 52, row);
                        this.label(464 + cleanVariant * 52, row + 4, clean.amount + "L");
                        ++cleanVariant;
                    }
                }
            }
            // Joins the fraction rows with a vertical bar from y 70 to the last row's arrow
            // height. With three fractions it runs to 70 + 2 * 29 = 128, which is 120 + 8.
            if (distillations > 1) {
                this.arrow(224, 70, 224, 70 + (distillations - 1) * 29);
            }

            this.arrow(180, 104, 180, 226);
            this.label(8, 232, "B: DIRECT OUTPUTS / BY-PRODUCTS");
            int outputX = 330;
            boolean residue = false;
            if (recipe.mOutputs != null) {
                int slot = 0;
                while (slot < recipe.mOutputs.length) {
                    if (recipe.mOutputs[slot] != null) {
                        ItemStack stack = recipe.mOutputs[slot];
                        // The chance is looked up by the slot index, so the loop counts null slots
                        // too instead of skipping them in the index.
                        int basisPoints = OilRefineryRecipes.chance(recipe, slot);
                        // An asphalt item output is not drawn as a plain slot. It becomes the
                        // residue branch, with the stack size reused as the residue fluid amount.
                        if (OilRefineryRecipes.equal(stack, OilRefineryRecipes.asphalt())) {
                            residue = true;
                            this.fluid(this.outputs, new FluidStack(OilRefineryContent.residue, stack.field_77994_a), 16, 305);
                            this.label(8, 286, "B: RESIDUE " + OilRefineryNEIHandler.percent(basisPoints));
                            this.arrow(42, 313, 105, 313);
                            this.label(112, 298, "PHASE D");
                            this.fluid(this.inputs, FL.Oxygen.make(1L), 113, 312);
                            this.label(136, 315, "1 L O2 / 1 residue");
                            this.arrow(254, 313, 305, 313);
                            this.outputs.add(new PositionedStack(OilRefineryRecipes.asphalt(), 315, 305));
                            this.label(338, 310, "ASPHALT / 1s / 16 EU/t");
                        } else {
                            // Other item outputs go in a row starting at x 330 and stepping 80 px,
                            // so the second one lands at 410.
                            this.outputs.add(new PositionedStack(stack.func_77946_l(), outputX, 249));
                            this.label(outputX, 270, OilRefineryNEIHandler.percent(basisPoints));
                            outputX += 80;
                        }
                    }
                    ++slot;
                }
            }
            // The placeholder text fills the residue row's space when no asphalt output was found.
            if (!residue) {
                this.label(10, 304, "This crude profile has no residue branch.");
            }
        }

        void label(int x, int y, String text) {
            this.labels.add(new Label(x, y, text));
        }

        void arrow(int x1, int y1, int x2, int y2) {
            this.arrows.add(new int[]{x1, y1, x2, y2});
        }

        /**
         * Null fluids are dropped silently, so callers can pass optional recipe entries without
         * checking them.
         */
        void fluid(List<PositionedStack> stacks, FluidStack fluid, int x, int y) {
            if (fluid != null) {
                stacks.add(new PositionedStack(FL.display(fluid, false, false), x, y));
            }
        }

        @Override
        public List<PositionedStack> getIngredients() {
            return this.inputs;
        }

        /**
         * Returns null, so NEI gets no single result slot; every product is reported through
         * getOtherStacks instead.
         */
        @Override
        public PositionedStack getResult() {
            return null;
        }

        @Override
        public List<PositionedStack> getOtherStacks() {
            return this.outputs;
        }
    }

    public String getRecipeName() {
        return StatCollector.func_74838_a("tile.oil_refinery.name");
    }

    public String getGuiTexture() {
        return "minecraft:textures/gui/container/inventory.png";
    }

    public String getOverlayIdentifier() {
        return OVERLAY_ID;
    }

    /**
     * Only one page per view, because each diagram fills the full 352 px height.
     */
    public int recipiesPerPage() {
        return 1;
    }

    public int getRecipeHeight(int recipe) {
        return HEIGHT;
    }

    @Override
    public void loadCraftingRecipes(String outputId, Object ... results) {
        // Any other overlay id is left to the default handler. This id lists every allowed
        // distillation recipe.
        if (!OVERLAY_ID.equals(outputId)) {
            super.loadCraftingRecipes(outputId, results);
            return;
        }
        for (Recipe recipe : RM.DistillationTower.mRecipeList) {
            if (OilRefineryRecipes.distillationAllowed(recipe)) {
                this.arecipes.add(new Atlas(recipe));
            }
        }
    }

    public void loadCraftingRecipes(ItemStack result) {
        this.find(result, false);
    }

    public void loadUsageRecipes(ItemStack ingredient) {
        this.find(ingredient, true);
    }

    /**
     * Shared by both searches. A target that is a fluid container or fluid display item is
     * compared by fluid; any other item is compared by OilRefineryRecipes.equal. A usage search
     * checks inputs and outputs, while a crafting search checks outputs only.
     */
    private void find(ItemStack target, boolean usage) {
        if (target == null) {
            return;
        }
        FluidStack targetFluid = FluidContainerRegistry.getFluidForFilledItem(target);
        if (targetFluid == null) {
            targetFluid = FL.getFluid(target, true);
        }
        for (Recipe recipe : RM.DistillationTower.mRecipeList) {
            if (!OilRefineryRecipes.distillationAllowed(recipe)) continue;
            Atlas cached = new Atlas(recipe);
            ArrayList<PositionedStack> stacks = new ArrayList<PositionedStack>(usage ? cached.inputs : cached.outputs);
            if (usage) {
                stacks.addAll(cached.outputs);
            }
            for (PositionedStack stack : stacks) {
                FluidStack fluid = FL.getFluid(stack.item, true);
                if (targetFluid != null && fluid != null && targetFluid.isFluidEqual(fluid) || targetFluid == null && OilRefineryRecipes.equal(target, stack.item)) {
                    // The loop stops at the first match, so a recipe is added once even when
                    // several stacks match.
                    this.arecipes.add(cached);
                    break;
                }
            }
        }
    }

    public void drawBackground(int recipe) {
        GuiDraw.drawRect(0, 0, WIDTH, HEIGHT, -14669523);
        GuiDraw.drawRect(0, 0, WIDTH, 34, -13352118);
        // Horizontal rules at y 226 and 281 mark off the bottom direct-output row and the residue
        // row below it.
        GuiDraw.drawRect(0, 226, WIDTH, 1, -11376789);
        GuiDraw.drawRect(0, 281, WIDTH, 1, -11376789);
        Atlas atlas = (Atlas)this.arecipes.get(recipe);
        for (PositionedStack stack : atlas.inputs) {
            this.slot(stack);
        }
        for (PositionedStack stack : atlas.outputs) {
            this.slot(stack);
        }
    }

    private void slot(PositionedStack stack) {
        // Draws an 18 px frame one pixel up and left of each 16 px stack, then an inner fill
        // behind the item.
        GuiDraw.drawRect(stack.relx - 1, stack.rely - 1, 18, 18, -10193808);
        GuiDraw.drawRect(stack.relx, stack.rely, 16, 16, -15590883);
    }

    public void drawExtras(int recipe) {
        Atlas atlas = (Atlas)this.arecipes.get(recipe);
        GuiDraw.drawString("OIL REFINERY / COMPLETE PROCESS / HV", 8, 6, 15193258, false);
        NEIFluidAmount.draw(atlas.inputs);
        NEIFluidAmount.draw(atlas.outputs);
        for (Label label : atlas.labels) {
            GuiDraw.drawString(label.text, label.x, label.y, 12965328, false);
        }
        for (int[] arrow : atlas.arrows) {
            // Width and height are clamped to at least 1, so a horizontal segment draws one pixel
            // tall and a vertical one one pixel wide.
            GuiDraw.drawRect(arrow[0], arrow[1], Math.max(1, arrow[2] - arrow[0]), Math.max(1, arrow[3] - arrow[1]), -3230099);
            // Arrow heads go only on segments that run rightwards; vertical segments have x2 equal
            // to x1 and get none.
            if (arrow[2] <= arrow[0]) continue;
            GuiDraw.drawString(">", arrow[2] - 4, arrow[3] - 4, 13547117, false);
        }
        GuiDraw.drawString("Amounts: B per crude batch; C/D per own batch. Hover items for names.", 8, 338, 9677477, false);
    }
}
