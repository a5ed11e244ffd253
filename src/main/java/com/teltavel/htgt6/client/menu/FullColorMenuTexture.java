/*
 * Loads a menu texture while the shared game settings have anaglyph 3D forced off, so the image
 * keeps its real colors. The setting is changed directly on the game's single GameSettings object
 * and restored right after the superclass load.
 */
package com.teltavel.htgt6.client.menu;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

public final class FullColorMenuTexture extends SimpleTexture
{
    public FullColorMenuTexture(ResourceLocation texture)
    {
        super(texture);
    }

    @Override
    public void func_110551_a(IResourceManager resourceManager) throws IOException
    {
        GameSettings options = Minecraft.func_71410_x().field_71474_y;
        boolean anaglyph = options.field_74337_g;

        // Load the texture with anaglyph turned off so its colors stay unfiltered.
        try
        {
            options.field_74337_g = false;
            super.func_110551_a(resourceManager);
        }
        finally
        {
            // Restoring in finally puts the player's own choice back even when loading throws an
            // IOException.
            options.field_74337_g = anaglyph;
        }
    }
}
