/*
 * Sets up GL state for drawing a multiblock's inner texture and undoes it in close(). The field
 * initializers capture the texture unit, matrix mode and lightmap values first. The constructor
 * then pushes attributes and the modelview matrix. Each instance needs one close call to pop them.
 */
package com.teltavel.htgt6.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Sets up the GL state for drawing a multiblock's inner texture and restores the previous state
 * in {@link #close()}.
 */
final class MultiblockRenderState {

    /**
     * Field initializers run before the constructor body, so these are the values from before any
     * change.
     */
    private final int textureUnit = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
    private final int matrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
    private final float lightX = OpenGlHelper.lastBrightnessX;
    private final float lightY = OpenGlHelper.lastBrightnessY;

    MultiblockRenderState(String material) {
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        try {
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            // The material string becomes part of the path; for example, "steel" gives
            // multiblock_v2_steel_inner.png.
            Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("htgt6",
                    "textures/blocks/multiblock_v2_" + material + "_inner.png"));
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(true);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 220.0F, 220.0F);
        } catch (RuntimeException failure) {
            close();
            throw failure;
        } catch (Error failure) {
            close();
            throw failure;
        }
    }

    /**
     * Undoes setup in reverse order. It reapplies the saved texture unit and matrix mode after the
     * pops.
     */
    void close() {
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lightX, lightY);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopMatrix();
        GL11.glPopAttrib();
        OpenGlHelper.func_77473_a(textureUnit);
        GL11.glMatrixMode(matrixMode);
    }
}
