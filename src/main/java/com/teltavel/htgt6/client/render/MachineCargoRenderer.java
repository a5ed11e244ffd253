/*
 * Shows one item from a stack inside a machine. A reused item entity carries a single-item copy of
 * the stack and is drawn by a RenderItem set never to bob, spread or repeat models. drawStack
 * picks block or flat treatment to set scale and lift, saves the GL and lightmap state, forces a
 * fully lit state for the draw, and restores everything in a finally block.
 */
package com.teltavel.htgt6.client.render;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Draws a single item of a stack as cargo inside machine windows. Block models
 * that are not naturally large are scaled up further than flat items.
 */
final class MachineCargoRenderer {
    /**
     * These overrides make every stack render as a single still model, whatever its count.
     */
    private final RenderItem cargoRenderer = new RenderItem() {
        @Override public boolean shouldBob() { return false; }
        @Override public boolean shouldSpreadItems() { return false; }
        @Override public byte getMiniBlockCount(ItemStack stack, byte original) { return 1; }
        @Override public byte getMiniItemCount(ItemStack stack, byte original) { return 1; }
    };
    private EntityItem displayCargo;

    MachineCargoRenderer() {
        // Attaches the shared RenderManager instance once, at construction.
        cargoRenderer.func_76976_a(RenderManager.field_78727_a);
    }

    void drawStack(TileEntity machine, ItemStack stack, double x, double y, double z, double size) {
        if (stack == null || stack.func_77973_b() == null) {
            return;
        }
        if (displayCargo == null) {
            // Created lazily inside the live world; reused thereafter to avoid
            // allocating a temporary entity for every machine on every frame.
            displayCargo = new EntityItem(machine.func_145831_w());
        }
        // The entity is pointed at the current machine's world on each call and cleared in the
        // finally block, so the reused entity holds no world between draws.
        displayCargo.field_70170_p = machine.func_145831_w();

        // A copy with a count of one goes to the entity, which leaves the caller's stack
        // untouched.
        ItemStack displayed = stack.func_77946_l();
        displayed.field_77994_a = 1;
        displayCargo.func_92058_a(displayed);
        // These two entity fields are zeroed on each call so values left by an earlier draw don't
        // carry over.
        displayCargo.field_70292_b = 0;
        displayCargo.field_70290_d = 0.0F;

        Block renderedBlock = stack.func_77973_b() instanceof ItemBlock
                ? Block.func_149634_a(stack.func_77973_b()) : null;
        IItemRenderer customRenderer = MinecraftForgeClient.getItemRenderer(stack, IItemRenderer.ItemRenderType.ENTITY);
        // && binds tighter than ||, so this is true for an ItemBlock whose render type passes the
        // 3D test, or for a custom renderer that asks for the BLOCK_3D helper.
        boolean rendersAsBlock = renderedBlock != null
                && RenderBlocks.func_147739_a(renderedBlock.func_149645_b())
                || customRenderer != null
                && customRenderer.shouldUseRenderHelper(IItemRenderer.ItemRenderType.ENTITY, stack,
                IItemRenderer.ItemRendererHelper.BLOCK_3D);
        int model = renderedBlock == null ? 1 : renderedBlock.func_149645_b();
        // Non-block items get model 1 here and count as large; render types 1, 19, 12 and 2
        // likewise stay at the base scale.
        boolean naturallyLarge = model == 1 || model == 19 || model == 12 || model == 2;
        // With size 0.1, a 3D block outside that set is scaled by 0.8 and anything else by 0.4.
        double scale = size * (rendersAsBlock && !naturallyLarge ? 8.0D : 4.0D);

        int oldTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        float lightmapU = OpenGlHelper.lastBrightnessX;
        float lightmapV = OpenGlHelper.lastBrightnessY;
        boolean oldGuiMode = RenderItem.field_82407_g;
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        try {
            // Blocks are lifted by the full size, flat items by half of it.
            GL11.glTranslated(x, y + (rendersAsBlock ? size : size * 0.5D), z);
            GL11.glScaled(scale, scale, scale);
            // Re-establish a fully lit texture state before drawing the cargo.
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            // Lightmap coordinates 220, 220 draw the cargo bright; the saved values are put back
            // in the finally block.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 220.0F, 220.0F);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(true);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // Draw as a loose world item, not as an item-frame item.
            RenderItem.field_82407_g = false;
            cargoRenderer.func_76986_a(displayCargo, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F);
        } finally {
            // Restores in reverse order of setup: the static flag, the entity's world, the
            // lightmap, the matrix, the attributes, and last the active texture unit saved before
            // the push.
            RenderItem.field_82407_g = oldGuiMode;
            displayCargo.field_70170_p = null;
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightmapU, lightmapV);
            GL11.glPopMatrix();
            GL11.glPopAttrib();
            OpenGlHelper.func_77473_a(oldTexture);
        }
    }
}
