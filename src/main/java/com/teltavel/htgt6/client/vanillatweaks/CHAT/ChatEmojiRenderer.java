/*
 * Binds the texture through the client's texture manager and draws it as one size-by-size square
 * at x, y with blending on, then turns blending off. A null texture draws nothing.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Draws one sticker texture as a square at the given position. */
public final class ChatEmojiRenderer {
    private ChatEmojiRenderer() {}

    public static void drawInlineEmoji(ResourceLocation texture, int x, int y, int size) {
        if (texture == null) return;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GL11.glEnable(GL11.GL_BLEND);
        // The colour is reset to opaque white so a tint left by earlier drawing does not colour
        // the sticker.
        GL11.glColor4f(1F, 1F, 1F, 1F);
        // Texture offset 0, 0 and a texture size equal to the drawn size map the whole image onto
        // the square.
        Gui.func_146110_a(x, y, 0F, 0F, size, size, size, size);
        GL11.glDisable(GL11.GL_BLEND);
    }
}
