/*
 * Decides, for each water block and column, whether the recoloured water sprites apply and which
 * vertex tint goes with them. select picks a palette from the block kind and the biome water
 * colour: one of the three WorldWaterSprites120 colours, or 0 for none. tint and paletteTint turn
 * that palette into a colour that brings the sprite back to the biome colour, and icon swaps the
 * sprite. The Rendered variants, lateColor and lateChannel wrap the same steps for callers that
 * must back off when renderer.func_147744_b() is true, or that carry the result packed in one
 * long. Every step is gated on HTGT6Config.RUN_MINECRAFT_1_7_9999.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.init.Blocks;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

public final class WorldWaterSurface120
{

    /**
     * Two vanilla blocks always count. With gt set, three GregTech fluid classes also count; they
     * are matched on the exact class name, so subclasses do not count.
     */
    private static boolean water(Block block, boolean gt)
    {
        if (block == Blocks.field_150355_j || block == Blocks.field_150358_i)
        {
            return true;
        }

        if (!gt || block == null)
        {
            return false;
        }

        String name = block.getClass().getName();
        return name.equals("gregtech.blocks.fluids.BlockOcean") ||
                name.equals("gregtech.blocks.fluids.BlockRiver") ||
                name.equals("gregtech.blocks.fluids.BlockSwamp");
    }

    /**
     * Returns the palette to use, or 0. A biome colour equal to WARM or LUKEWARM is used as it is.
     * Any other colour must have every channel inside the bounds below, and is then mapped to
     * BLEND; otherwise the result is 0. Example: 0x3F76E4 has red 63, green 118 and blue 228, all
     * in range, so BLEND is chosen. Last, the icons from both func_149691_a(1, 0) and
     * func_149691_a(2, 0) must have a loaded replacement.
     */
    public static int select(int original, Block block, IBlockAccess world,
                             int x, int z, boolean gt)
    {
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999 ||
                world == null || !water(block, gt))
        {
            return 0;
        }

        int color =
                HTGT6Transformer.getBiomeWaterColor(world, x, z);
        if (!gt)
        {
            // Vanilla water is only replaced when its colour is the biome
            // water colour.
            if ((original & 0xFFFFFF) != color)
            {
                return 0;
            }
        }
        int palette = color;
        if (color != WorldWaterSprites120.WARM &&
                color != WorldWaterSprites120.LUKEWARM)
        {
            int red = color >> 16 & 255;
            int green = color >> 8 & 255;
            int blue = color & 255;
            if (red < 57 || red > 69 || green < 56 || green > 213 ||
                    blue < 201 || blue > 242)
            {
                return 0;
            }
            palette = WorldWaterSprites120.BLEND;
        }

        return WorldWaterSprites120.supported(block.func_149691_a(1, 0), palette) &&
                WorldWaterSprites120.supported(block.func_149691_a(2, 0), palette)
                ? palette : 0;
    }

    public static int selectRendered(int original, Block block,
                                     IBlockAccess world, int x, int z,
                                     boolean gt, RenderBlocks renderer)
    {
        // When func_147744_b() is true, no palette is selected here and renderTint leaves the
        // colour untouched, so the two stay consistent.
        return renderer != null && renderer.func_147744_b()
                ? 0 : select(original, block, world, x, z, gt);
    }

    public static int renderTint(int original, int palette, Block block,
                                 IBlockAccess world, int x, int z, boolean gt,
                                 RenderBlocks renderer)
    {
        return renderer != null && renderer.func_147744_b() ? original
                : tint(original, palette, block, world, x, z, gt);
    }

    // Packs the selected palette into the upper 32 bits and its tint into the
    // lower 24 bits. An earlier non-zero selection is kept. Zero means
    // "ordinary water".
    public static long lateColor(float red, float green, float blue,
                                 long previous, Block block, IBlockAccess world,
                                 int x, int z, RenderBlocks renderer)
    {
        if (previous != 0L)
        {
            return previous;
        }

        // The float colour is turned into 0..255 channels so that select can compare it with the
        // integer biome colour.
        int original = channel(red) << 16 |
                channel(green) << 8 | channel(blue);
        int palette =
                selectRendered(original, block, world, x, z, false, renderer);
        if (palette == 0)
        {
            return 0L;
        }

        // Example: palette BLEND with tint 0xFFA0B0 packs to 0x0045D5F2_00FFA0B0.
        return ((long) palette) << 32 |
                (renderTint(original, palette, block, world,
                        x, z, false, renderer) & 0xFFFFFFL);
    }

    private static int channel(float value)
    {
        // Example: 0.5F gives round(127.5) = 128; values outside 0..1 are clamped.
        return Math.max(0, Math.min(255, Math.round(value * 255F)));
    }

    /**
     * A shift of 16, 8 or 0 reads the red, green or blue of the packed tint as a 0..1 float. A
     * zero selection passes the original value through.
     */
    public static float lateChannel(float original, long selected, int shift)
    {
        return selected == 0L ? original
                : ((selected >>> shift) & 255L) / 255F;
    }

    // With a palette the tint maps the palette colour onto the biome water
    // colour; GregTech water blocks without a palette get the biome water
    // colour itself. Everything else keeps its original colour.
    public static int tint(int original, int palette, Block block,
                           IBlockAccess world, int x, int z, boolean gt)
    {
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999)
        {
            return original;
        }
        if (palette != 0)
        {
            return paletteTint(palette, world, x, z);
        }
        return !gt || world == null || !water(block, true) ? original
                : HTGT6Transformer.getBiomeWaterColor(world, x, z);
    }

    /**
     * Each channel becomes value*255/base, rounded to nearest and capped at 255, so scaling the
     * palette channel by tint/255 gives back roughly the biome channel. Example: base 242 and
     * biome 228 give (58140+121)/242 = 240. The base must not be zero, and none of the three
     * palette colours has a zero channel.
     */
    private static int paletteTint(int palette, IBlockAccess world,
                                   int x, int z)
    {
        int color = HTGT6Transformer.getBiomeWaterColor(world, x, z);
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8)
        {
            int base = (palette >> shift) & 255;
            int value = (color >> shift) & 255;
            result |= Math.min(255, (value * 255 + base / 2) / base) << shift;
        }
        return result;
    }

    public static void bottom(Tessellator tessellator, float red, float green,
                              float blue, int palette, IBlockAccess world,
                              int x, int z)
    {
        // The colour is scaled by the palette tint only when a palette is active; otherwise it
        // reaches func_78386_a unchanged.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && palette != 0 &&
                world != null)
        {
            int color = paletteTint(palette, world, x, z);
            red *= ((color >> 16) & 255) / 255F;
            green *= ((color >> 8) & 255) / 255F;
            blue *= (color & 255) / 255F;
        }
        tessellator.func_78386_a(red, green, blue);
    }

    /**
     * A zero palette means ordinary water and skips the sprite lookup.
     */
    public static IIcon icon(IIcon original, int palette)
    {
        return palette == 0 ? original
                : WorldWaterSprites120.icon(original, palette);
    }

    private WorldWaterSurface120()
    {
    }
}
