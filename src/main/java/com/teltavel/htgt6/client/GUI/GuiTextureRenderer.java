/*
 * Draws one textured rectangle by binding a texture and sending a single quad through the shared
 * tessellator. The texture coordinates cover either the whole image or a pixel region of an atlas.
 */
package com.teltavel.htgt6.client.GUI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class GuiTextureRenderer {

    private GuiTextureRenderer() {
    }

    /**
     * Passes a texture size of 1 by 1 so the UVs 0..1 pass through unchanged and the whole texture
     * is stretched over the rectangle.
     */
    public static void draw(ResourceLocation texture, int x, int y, int width, int height) {
        drawRegion(texture, x, y, width, height, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public static void drawRegion(ResourceLocation texture, int x, int y, int width, int height,
                                  float u, float v, float uWidth, float vHeight,
                                  float textureWidth, float textureHeight) {
        if (textureWidth <= 0.0F || textureHeight <= 0.0F) {
            throw new IllegalArgumentException("GUI atlas dimensions must be positive");
        }
        // Atlas pixel coordinates are turned into 0..1 UVs. For example, u=7 and uWidth=18 on a
        // 256-wide atlas give left 7/256 and right 25/256.
        float left = u / textureWidth;
        float top = v / textureHeight;
        float right = (u + uWidth) / textureWidth;
        float bottom = (v + vHeight) / textureHeight;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        // Resets the tint to opaque white so the texture keeps its own colours instead of a colour
        // left over from earlier drawing.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // Corners go bottom-left, bottom-right, top-right, top-left. Screen y grows downward, so y
        // + height is the bottom edge.
        tessellator.func_78374_a(x, y + height, 0.0D, left, bottom);
        tessellator.func_78374_a(x + width, y + height, 0.0D, right, bottom);
        tessellator.func_78374_a(x + width, y, 0.0D, right, top);
        tessellator.func_78374_a(x, y, 0.0D, left, top);
        tessellator.func_78381_a();
    }
}
