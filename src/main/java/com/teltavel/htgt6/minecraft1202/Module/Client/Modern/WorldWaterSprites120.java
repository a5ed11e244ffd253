/*
 * Builds recoloured copies of the still and flowing water textures in three colours and hands them
 * out in place of the originals once the atlas is built. beforeStitch clears ready and registers
 * one Surface per colour and source into the atlas whose func_130086_a() is 0. Each Surface's
 * custom load reads the matching water PNG, recolours it through colorize and marks itself loaded.
 * afterStitch sets ready again for that same atlas. icon and supported then swap an original icon
 * for the matching Surface only when ready is set and that Surface loaded; in every other case
 * they return the original.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;

import org.apache.logging.log4j.LogManager;

@SideOnly(Side.CLIENT)
public final class WorldWaterSprites120
{

    /**
     * The three accepted palette colours. Colours are compared to these exactly, and COLORS keeps
     * them in the row order 0, 1, 2 that icon() uses as indices.
     */
    public static final int WARM = 0x43D5EE;
    public static final int LUKEWARM = 0x45ADF2;
    public static final int BLEND = 0x45D5F2;

    private static final int[] COLORS = {
            WARM, LUKEWARM, BLEND
    };

    /**
     * Base sprite names, which also serve as the column index in SPRITES. Surface strips the
     * leading "water_" to build its own name, so each entry must start with that prefix.
     */
    private static final String[] SOURCES = {
            "water_still", "water_flow"
    };

    /**
     * Indexed [colour][source] and filled anew on every Pre stitch of the chosen atlas.
     */
    private static final Surface[][] SPRITES = new Surface[COLORS.length][SOURCES.length];

    private static TextureMap atlas;
    /**
     * Cleared at the start of a stitch and set after it finishes, so icon() never hands out a
     * sprite from an atlas that is still being built. Being volatile makes the write visible to
     * readers on other threads without locking.
     */
    private static volatile boolean ready;

    @SubscribeEvent
    public void beforeStitch(TextureStitchEvent.Pre event)
    {
        // Only the atlas whose func_130086_a() returns 0 gets the extra sprites; any other atlas
        // is left untouched.
        if (event.map.func_130086_a() != 0)
        {
            return;
        }

        ready = false;
        // Kept so that afterStitch only sets ready for the same atlas instance that received the
        // sprites.
        atlas = event.map;

        for (int color = 0; color < COLORS.length; color++)
        {
            for (int source = 0; source < SOURCES.length; source++)
            {
                Surface sprite =
                        new Surface(COLORS[color], SOURCES[source]);
                SPRITES[color][source] = sprite;
                // Registering the sprite under its own name means the atlas uses the Surface's
                // custom loader during stitching.
                event.map.setTextureEntry(sprite.func_94215_i(), sprite);
            }
        }
    }

    @SubscribeEvent
    public void afterStitch(TextureStitchEvent.Post event)
    {
        if (event.map.func_130086_a() == 0 && event.map == atlas)
        {
            ready = true;
        }
    }

    /**
     * Maps an original water icon and an exact palette colour to the matching Surface. Example:
     * colour LUKEWARM with an icon named "minecraft:water_flow" gives SPRITES[1][1]. Any other
     * colour, an unmatched name, a missing sprite or one whose load failed returns original
     * unchanged.
     */
    public static IIcon icon(IIcon original, int color)
    {
        if (!ready || original == null)
        {
            return original;
        }

        final int colorIndex;
        if (color == WARM)
        {
            colorIndex = 0;
        }
        else if (color == LUKEWARM)
        {
            colorIndex = 1;
        }
        else if (color == BLEND)
        {
            colorIndex = 2;
        }
        else
        {
            return original;
        }

        String name = original.func_94215_i();
        int sourceIndex = -1;
        for (int i = 0; i < SOURCES.length; i++)
        {
            // Both the bare name and the "minecraft:"-prefixed name are accepted.
            if (SOURCES[i].equals(name) ||
                    ("minecraft:" + SOURCES[i]).equals(name))
            {
                sourceIndex = i;
            }
        }

        if (sourceIndex < 0)
        {
            return original;
        }

        Surface sprite = SPRITES[colorIndex][sourceIndex];
        return sprite != null && sprite.loaded ? sprite : original;
    }

    /**
     * True only when icon() would substitute, which is tested as an identity check on the returned
     * object.
     */
    public static boolean supported(IIcon original, int color)
    {
        return original != null && icon(original, color) != original;
    }

    // Recolours the image around the target colour: each opaque pixel keeps its
    // offset from the alpha-weighted average of the source, scaled so that the
    // result stays within 0..255. Alpha is kept as it is.
    public static BufferedImage colorize(BufferedImage source, int target)
    {
        if (source == null)
        {
            throw new IllegalArgumentException("Missing source water image");
        }

        int width = source.getWidth();
        int height = source.getHeight();
        // Pixels are read as packed ARGB ints, row by row, with stride width.
        int[] pixels = source.getRGB(0, 0, width, height, null, 0, width);
        double[] mean = new double[3];
        long alphaSum = 0L;

        // The first pass sums each channel weighted by its pixel's alpha, so fully transparent
        // pixels do not pull the mean.
        for (int pixel : pixels)
        {
            int alpha = pixel >>> 24;
            alphaSum += alpha;
            for (int channel = 0; channel < 3; channel++)
            {
                // Shifts of 16, 8 and 0 pick red, green and blue.
                int value = (pixel >> (16 - channel * 8)) & 255;
                mean[channel] += value * (double) alpha;
            }
        }

        double[] scale = new double[3];
        int[] tint = new int[3];
        for (int channel = 0; channel < 3; channel++)
        {
            tint[channel] = (target >> (16 - channel * 8)) & 255;
            if (alphaSum > 0L)
            {
                mean[channel] /= alphaSum;
            }

            double denominator = mean[channel];
            // The scale is the largest factor that keeps both source extremes, 0 and 255, inside
            // 0..255 once moved around the target. Example: mean 100 and target 200 give min(2.0,
            // 55/155) ≈ 0.355, so value 255 lands on 255, value 0 on 165 and value 150 on 218. A
            // mean of 0 or 255 gives scale 0, which flattens every opaque pixel to the target.
            scale[channel] = denominator <= 0.0D || denominator >= 255.0D
                    ? 0.0D
                    : Math.min(tint[channel] / denominator,
                    (255 - tint[channel]) / (255.0D - denominator));
        }

        // An image whose alpha is zero everywhere keeps its pixels as they were read.
        if (alphaSum > 0L)
        {
            for (int i = 0; i < pixels.length; i++)
            {
                int pixel = pixels[i];
                int alpha = pixel >>> 24;
                if (alpha == 0)
                {
                    continue;
                }

                int result = pixel & 0xFF000000;
                for (int channel = 0; channel < 3; channel++)
                {
                    int shift = 16 - channel * 8;
                    int value = (int) Math.round(tint[channel] +
                            (((pixel >> shift) & 255) - mean[channel]) *
                                    scale[channel]);
                    // The clamp catches rounding that lands just past either end of the range.
                    value = Math.max(0, Math.min(255, value));
                    result |= value << shift;
                }
                pixels[i] = result;
            }
        }

        // A fresh ARGB image is returned; the source image is never written.
        BufferedImage result =
                new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        result.setRGB(0, 0, width, height, pixels, 0, width);
        return result;
    }

    /**
     * Atlas sprite that loads its own pixels from a vanilla water texture, recoloured to one
     * palette colour. Its name is "htgt6:world_water/", then the colour in unpadded hex, then
     * "_still" or "_flow".
     */
    private static final class Surface extends TextureAtlasSprite
    {

        private final int color;
        private final ResourceLocation source;
        /**
         * Set only after a complete, successful load; icon() refuses the sprite while this is
         * false.
         */
        private boolean loaded;

        Surface(int color, String source)
        {
            super("htgt6:world_water/" +
                    Integer.toHexString(color) + "_" +
                    source.substring("water_".length()));
            this.color = color;
            this.source = new ResourceLocation(
                    "minecraft",
                    "textures/blocks/" + source + ".png");
        }

        @Override
        public boolean hasCustomLoader(IResourceManager manager,
                                       ResourceLocation location)
        {
            return true;
        }

        @Override
        public boolean load(IResourceManager manager,
                            ResourceLocation location)
        {
            // Reset first, so a reload that fails leaves the sprite marked unusable.
            loaded = false;

            try
            {
                IResource resource = manager.func_110536_a(source);
                try (InputStream stream = resource.func_110527_b())
                {
                    BufferedImage original = ImageIO.read(stream);
                    if (original == null)
                    {
                        throw new IOException("Not an image: " + source);
                    }

                    // The array is one longer than that setting. Only entry 0 is filled here, with
                    // the recoloured image, before the array and the source's animation metadata
                    // are passed to func_147964_a.
                    BufferedImage[] levels =
                            new BufferedImage[Minecraft.func_71410_x()
                                    .field_71474_y.field_151442_I + 1];
                    levels[0] = colorize(original, color);
                    func_147964_a(
                            levels,
                            (AnimationMetadataSection)
                                    resource.func_110526_a("animation"),
                            false);
                    loaded = true;
                    // Success returns false and failure returns true, while loaded records which
                    // of the two happened.
                    return false;
                }
            }
            catch (IOException | RuntimeException error)
            {
                // Any read, decode or runtime error is logged and the sprite stays unloaded, so
                // the original icon keeps being used.
                LogManager.getLogger("HTGT6-Water")
                        .warn("Cannot load world water variant " + source +
                                "; using original sprite", error);
                return true;
            }
        }
    }
}
