/*
 * A custom-loaded atlas sprite that reads BlockDriveFront.png from the requested location's
 * domain. Each pixel goes through overChassis, which turns it fully opaque, and the result is
 * installed as a single frame with no animation data. overChassis is public and static, and
 * AssemblerSprite reuses it for the same blend.
 */
package com.teltavel.htgt6.energistics.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** Flattens each pixel of the drive front, by its alpha, onto an opaque dark chassis colour. */
public final class DriveFrontSprite extends TextureAtlasSprite {
    public DriveFrontSprite(String name) {
        super(name);
    }

    @Override
    public boolean hasCustomLoader(IResourceManager manager, ResourceLocation location) {
        return true;
    }

    @Override
    public boolean load(IResourceManager manager, ResourceLocation location) {
        // Only the domain of the requested location is used; the path is fixed.
        ResourceLocation source = new ResourceLocation(location.func_110624_b(),
                "textures/blocks/BlockDriveFront.png");
        try (InputStream stream = manager.func_110536_a(source).func_110527_b()) {
            BufferedImage front = ImageIO.read(stream);
            BufferedImage image = new BufferedImage(front.getWidth(), front.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, overChassis(front.getRGB(x, y)));
                }
            }
            BufferedImage[] mipmaps = new BufferedImage[
                    Minecraft.func_71410_x().field_71474_y.field_151442_I + 1];
            mipmaps[0] = image;
            func_147964_a(mipmaps, null, false);
            // False lets the atlas stitch this sprite with the frame installed above.
            return false;
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot load drive front", exception);
        }
    }

    /**
     * Blends each channel over grey 32 by the pixel's alpha and forces alpha to 255; for example,
     * 0x80FF0000 has alpha 128 and gives red (255*128+32*127)/255 = 143 and green and blue
     * 4064/255 = 15, so the result is 0xFF8F0F0F, while a fully transparent pixel gives
     * 0xFF202020.
     */
    public static int overChassis(int pixel) {
        final int chassis = 32;
        final int alpha = pixel >>> 24;
        int result = 0xFF000000;
        // Shifts 0, 8 and 16 cover blue, green and red; the alpha byte comes from the 0xFF000000
        // start value.
        for (int shift = 0; shift <= 16; shift += 8) {
            int front = pixel >>> shift & 255;
            int blended = (front * alpha + chassis * (255 - alpha)) / 255;
            result |= blended << shift;
        }
        return result;
    }
}
