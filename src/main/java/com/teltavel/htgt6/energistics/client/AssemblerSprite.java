/*
 * A custom-loaded atlas sprite that ignores the requested location and always reads the fixed
 * avaritia_auto_craft.png from this mod's domain. It passes every pixel through
 * DriveFrontSprite.overChassis, so the result is fully opaque. It then installs that image as the
 * sprite's frames, together with the resource's animation metadata.
 */
package com.teltavel.htgt6.energistics.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.util.ResourceLocation;

/** Blends the Avaritia auto-crafter texture over the same chassis as the drive. */
public final class AssemblerSprite extends TextureAtlasSprite {
    public AssemblerSprite(String name) {
        super(name);
    }

    @Override
    public boolean hasCustomLoader(IResourceManager manager, ResourceLocation location) {
        // Always true, so the atlas calls load below instead of reading the texture itself.
        return true;
    }

    @Override
    public boolean load(IResourceManager manager, ResourceLocation location) {
        try {
            IResource resource = manager.func_110536_a(new ResourceLocation("hitech6_energistics",
                    "textures/blocks/avaritia_auto_craft.png"));
            try (InputStream stream = resource.func_110527_b()) {
                BufferedImage source = ImageIO.read(stream);
                BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(),
                        BufferedImage.TYPE_INT_ARGB);
                for (int y = 0; y < source.getHeight(); y++) {
                    for (int x = 0; x < source.getWidth(); x++) {
                        image.setRGB(x, y, DriveFrontSprite.overChassis(source.getRGB(x, y)));
                    }
                }
                // The array is sized to the mipmap level setting plus one, with the blended image
                // as level 0.
                BufferedImage[] mipmaps = new BufferedImage[
                        Minecraft.func_71410_x().field_71474_y.field_151442_I + 1];
                mipmaps[0] = image;
                // The resource's animation section is passed along, so frame timing from the PNG's
                // metadata applies to the blended image.
                func_147964_a(mipmaps, (AnimationMetadataSection) resource.func_110526_a("animation"), false);
                // False lets the atlas stitch the sprite with the frames just set.
                return false;
            }
        } catch (IOException exception) {
            // An unreadable texture is rethrown unchecked and aborts texture loading.
            throw new IllegalStateException("Cannot load extreme assembler texture", exception);
        }
    }
}
