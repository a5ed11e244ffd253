/*
 * Builds NEI's structure page from the structures in HTGT6MultiblockRegistry. Each matching
 * structure becomes a CachedStructure whose controller is the result stack and whose counted parts
 * are the ingredient stacks. A structure can be found three ways: by this page's overlay id
 * (optionally filtered by a controller stack), by a result stack that matches its controller, or
 * by an ingredient it contains. drawExtras adds the name and a rotating preview, which is built
 * once per cached entry on its first draw.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.lib.gui.GuiDraw;
import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.client.nei.structure.FusionStructurePreview;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockRegistry;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockStructure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/**
 * The structure page: a multiblock's controller, the parts it takes and a turning preview of the whole build. The
 * structure button opens it with the controller it shows; without one it lists every registered structure.
 */
public final class MultiblockStructureNEIHandler extends MachineNEIRecipeHandler {
    /**
     * loadCraftingRecipes checks this id; requests with any other id go to the base handler.
     */
    public static final String OVERLAY_ID = "htgt6.structurelib.multiblock";

    /**
     * One page entry per structure; its stacks are positioned once, in the constructor.
     */
    public final class CachedStructure extends TemplateRecipeHandler.CachedRecipe {
        public final HTGT6MultiblockStructure structure;
        private final List<PositionedStack> parts = new ArrayList<PositionedStack>();
        private final PositionedStack controller;
        /**
         * Stays null until drawExtras first shows this entry, then is reused on every later frame.
         */
        private FusionStructurePreview preview;

        CachedStructure(HTGT6MultiblockStructure structure) {
            super(MultiblockStructureNEIHandler.this);
            this.structure = structure;
            controller = new PositionedStack(structure.getController(), 6, 20);
            List<HTGT6MultiblockStructure.Component> components = structure.getComponents();
            for (int i = 0; i < components.size(); i++) {
                ItemStack stack = components.get(i).stack.func_77946_l();
                stack.field_77994_a = components.get(i).amount;
                // Parts fill rows of eight, 18 px apart, starting at (6,100); part 9 (i = 9) lands
                // at x = 6 + 1*18 = 24, y = 100 + 1*18 = 118.
                parts.add(new PositionedStack(stack, 6 + (i % 8) * 18, 100 + (i / 8) * 18));
            }
        }

        @Override public PositionedStack getResult() { return controller; }
        @Override public List<PositionedStack> getIngredients() { return parts; }
    }

    @Override public String getRecipeName() { return "Multiblock Structure"; }
    @Override public String getOverlayIdentifier() { return OVERLAY_ID; }

    @Override public void loadCraftingRecipes(String outputId, Object... results) {
        if (!OVERLAY_ID.equals(outputId)) {
            super.loadCraftingRecipes(outputId, results);
            return;
        }
        // Only an ItemStack in the first result acts as a filter; without one, shown stays null
        // and every registered structure is listed.
        ItemStack shown = results.length > 0 && results[0] instanceof ItemStack ? (ItemStack) results[0] : null;
        for (HTGT6MultiblockStructure structure : HTGT6MultiblockRegistry.all())
            if (shown == null || HTGT6MultiblockRegistry.same(structure.getController(), shown)) arecipes.add(new CachedStructure(structure));
    }

    /**
     * A result that matches no controller leaves the page empty.
     */
    @Override public void loadCraftingRecipes(ItemStack result) {
        for (HTGT6MultiblockStructure structure : HTGT6MultiblockRegistry.all())
            if (HTGT6MultiblockRegistry.same(structure.getController(), result)) arecipes.add(new CachedStructure(structure));
    }

    /**
     * Lists every structure that has the ingredient among its parts, so one part can bring up
     * several structures.
     */
    @Override public void loadUsageRecipes(ItemStack ingredient) {
        for (HTGT6MultiblockStructure structure : HTGT6MultiblockRegistry.all())
            if (HTGT6MultiblockRegistry.contains(structure, ingredient)) arecipes.add(new CachedStructure(structure));
    }

    @Override public void drawExtras(int index) {
        CachedStructure cached = (CachedStructure) arecipes.get(index);
        GuiDraw.drawString(cached.structure.getName(), 26, 24, 0xe3e8ea, false);
        HTGT6MultiblockStructure s = cached.structure;
        if (cached.preview == null) cached.preview = new FusionStructurePreview(s);
        // The whole build turns slowly, scaled into the 70 px square right of the controller.
        float yaw = cycleticks * 2F % 360F, scale = 70F / Math.max(s.getWidth(), Math.max(s.getHeight(), s.getDepth()));
        GL11.glPushMatrix();
        GL11.glTranslatef(110F, 60F, 100F);
        // The negative y scale flips the vertical axis, because GUI y runs downward while the
        // structure's y runs up.
        GL11.glScalef(scale, -scale, scale);
        GL11.glRotatef(30F, 1F, 0F, 0F);
        GL11.glRotatef(yaw, 0F, 1F, 0F);
        // Moves the build's centre onto the origin, so the rotations turn it about its middle
        // rather than about a corner.
        GL11.glTranslatef(-s.getWidth() / 2F, -s.getHeight() / 2F, -s.getDepth() / 2F);
        cached.preview.render(-1, -1, -1, -1, yaw, 30F);
        // Restores the matrix so later drawing on the page is not scaled or rotated.
        GL11.glPopMatrix();
    }
}
