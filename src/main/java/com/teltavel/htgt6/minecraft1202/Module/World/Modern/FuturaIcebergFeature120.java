/*
 * Builds one iceberg around column (x, z) from base y 127, using the given block for its body and
 * snow near the top. Random draws choose an elliptical or irregular outline, plus height, depth,
 * width and tilt. The above-water layers are placed first, then smooth trims overhangs and thin
 * ice, then the underwater layers are placed, and finally cut may carve a channel. Some random
 * values are drawn only after world reads, so the result depends on both the seed and the blocks
 * already there.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public final class FuturaIcebergFeature120 {
    private FuturaIcebergFeature120() {}

    public static void generate(World world, Random random, int x, int z, Block state) {
        int y = 127;
        boolean snow = random.nextDouble() > 0.7;
        double angle = random.nextDouble() * 2.0 * Math.PI;
        // length falls in 7..11 and narrow in 3..5.
        int length = 11 - random.nextInt(5);
        int narrow = 3 + random.nextInt(3);
        boolean ellipse = random.nextDouble() > 0.7;
        // An ellipse rises 6..11 layers and an irregular berg 3..17. One irregular berg in ten
        // gains another 7..25, for at most 42.
        int top = ellipse ? random.nextInt(6) + 6 : random.nextInt(15) + 3;
        if (!ellipse && random.nextDouble() > 0.9) top += random.nextInt(19) + 7;
        // Depth is capped at 18 and width at 11. For example, top 8, nextInt(7) = 2 and nextInt(5)
        // = 1 give width 9.
        int bottom = Math.min(top + random.nextInt(11), 18);
        int width = Math.min(top + random.nextInt(7) - random.nextInt(5), 11);
        int xy = ellipse ? length : 11;

        for (int dx = -xy; dx < xy; dx++) {
            for (int dz = -xy; dz < xy; dz++) {
                for (int dy = 0; dy < top; dy++) {
                    int above = ellipse ? ellipticalWidth(dy, top, width) : aboveWidth(random, dy, top, width);
                    // Irregular bergs are limited by dx < above here. Elliptical ones rely only on
                    // the distance test in point.
                    if (ellipse || dx < above) {
                        point(world, random, x, y, z, top, dx, dy, dz, above, xy, ellipse, narrow, angle, snow, state);
                    }
                }
            }
        }
        smooth(world, x, y, z, width, top, ellipse, length);
        for (int dx = -xy; dx < xy; dx++) {
            for (int dz = -xy; dz < xy; dz++) {
                for (int dy = -1; dy > -bottom; dy--) {
                    // Elliptical layers narrow with depth. xy 10, bottom 16 and dy -8 give ceil(10
                    // × (1 − 64/128)) = 5.
                    int newXy = ellipse ? (int) Math.ceil(xy * (1.0F - (float) Math.pow(dy, 2.0) / ((float) bottom * 8.0F))) : xy;
                    int below = belowWidth(random, -dy, bottom, width);
                    if (dx < below) {
                        point(world, random, x, y, z, bottom, dx, dy, dz, below, newXy, ellipse, narrow, angle, snow, state);
                    }
                }
            }
        }
        // Cut is chosen 90% of the time for an ellipse and 30% for an irregular berg.
        if (random.nextDouble() > (ellipse ? 0.1 : 0.7)) {
            cut(world, random, x, y, z, width, top, ellipse, length, angle, narrow);
        }
    }

    private static void point(World world, Random random, int x, int y, int z, int top,
            int dx, int dy, int dz, int above, int xy, boolean ellipse, int narrow, double angle,
            boolean snow, Block state) {
        int minor = narrow;
        // The minor axis shrinks in the top three layers. Top 10 and dy 8 leave 2 layers above, so
        // minor drops by 2.
        if (dy > 0 && top - dy <= 3) minor -= 4 - (top - dy);
        double distance = ellipse
                ? ellipse(dx, dz, 0, 0, xy, minor, angle)
                : 10.0F * (0.2F + random.nextFloat() * 0.6F) / above + Math.pow(dx, 2.0) + Math.pow(dz, 2.0) - Math.pow(above, 2.0);
        // A negative distance means inside. A 0/0 term gives NaN, which counts as outside.
        if (distance >= 0.0 || Double.isNaN(distance)) return;
        double edge = ellipse ? -0.5 : -6 - random.nextInt(3);
        // Points close to the edge are dropped one time in ten to roughen the outline.
        if (distance > edge && random.nextDouble() > 0.9) return;
        Block old = world.func_147439_a(x + dx, y + dy, z + dz);
        if (old != Blocks.field_150350_a && old != Blocks.field_150433_aE
                && old != Blocks.field_150432_aD && !water(old)) {
            return;
        }
        boolean snowAllowed = !ellipse || random.nextDouble() > 0.05;
        // Snow goes on the upper layers. For an irregular top 10, layers with top − dy ≤
        // nextInt(5) + 6 are snowed, which is 6 to 10 layers down.
        if (snow && !water(old) && top - dy <= random.nextInt(Math.max(1, top / (ellipse ? 3 : 2))) + top * 0.6 && snowAllowed) {
            world.func_147465_d(x + dx, y + dy, z + dz, Blocks.field_150433_aE, 0, 2);
        } else {
            world.func_147465_d(x + dx, y + dy, z + dz, state, 0, 2);
        }
    }

    /**
     * The parameter named bottom carries the width. Width shrinks with dy squared, so dy 0 gives
     * ceil(width / 2). Tall bergs switch to a linear falloff, with the lowest few layers counted
     * at half dy.
     */
    private static int aboveWidth(Random random, int dy, int top, int bottom) {
        float scale = 3.5F - random.nextFloat();
        float calc = (1.0F - (float) Math.pow(dy, 2.0) / ((float) top * scale)) * bottom;
        if (top > 15 + random.nextInt(5)) {
            int value = dy < 3 + random.nextInt(6) ? dy / 2 : dy;
            calc = (1.0F - (float) value / ((float) top * scale * 0.4F)) * bottom;
        }
        return (int) Math.ceil(calc / 2.0F);
    }

    /**
     * dy 2, top 8 and width 10 give ceil((1 − 4/8) × 10 / 2) = 3.
     */
    private static int ellipticalWidth(int dy, int top, int bottom) {
        return (int) Math.ceil((1.0F - (float) Math.pow(dy, 2.0) / (float) top) * bottom / 2.0F);
    }

    /**
     * dy 4, extent 16, width 10 and scale 1.25 give ceil((1 − 4/20) × 5) = 4.
     */
    private static int belowWidth(Random random, int dy, int extent, int bottom) {
        float scale = 1.0F + random.nextFloat() / 2.0F;
        return (int) Math.ceil((1.0F - (float) dy / ((float) extent * scale)) * bottom / 2.0F);
    }

    /**
     * Negative inside an ellipse rotated by angle and centred at (ox, oz), zero on its edge.
     */
    private static double ellipse(int x, int z, int ox, int oz, int major, int minor, double angle) {
        return Math.pow(((double) (x - ox) * Math.cos(angle) - (double) (z - oz) * Math.sin(angle)) / (double) major, 2.0)
                + Math.pow(((double) (x - ox) * Math.sin(angle) + (double) (z - oz) * Math.cos(angle)) / (double) minor, 2.0) - 1.0;
    }

    private static void cut(World world, Random random, int x, int y, int z, int width, int top,
            boolean ellipse, int length, double angle, int narrow) {
        int sx = random.nextBoolean() ? -1 : 1;
        int sz = random.nextBoolean() ? -1 : 1;
        int ox = random.nextInt(Math.max(width / 2 - 2, 1));
        if (random.nextBoolean()) ox = width / 2 + 1 - random.nextInt(Math.max(width - width / 2 - 1, 1));
        int oz = random.nextInt(Math.max(width / 2 - 2, 1));
        if (random.nextBoolean()) oz = width / 2 + 1 - random.nextInt(Math.max(width - width / 2 - 1, 1));
        // An elliptical berg uses the same offset on both axes and cuts across its own axis.
        if (ellipse) ox = oz = random.nextInt(Math.max(length - 5, 1));
        double direction = ellipse ? angle + Math.PI / 2.0 : random.nextDouble() * 2.0 * Math.PI;
        for (int dy = 0; dy < top - 3; dy++) {
            cutLayer(world, x, y, z, aboveWidth(random, dy, top, width), dy, false, direction, sx * ox, sz * oz, length, narrow);
        }
        // The stop bound draws a new nextInt(5) on every test, so the depth varies and each test
        // uses up a random value.
        for (int dy = -1; dy > -top + random.nextInt(5); dy--) {
            cutLayer(world, x, y, z, belowWidth(random, -dy, top, width), dy, true, direction, sx * ox, sz * oz, length, narrow);
        }
    }

    private static void cutLayer(World world, int x, int y, int z, int extent, int dy,
            boolean underwater, double angle, int ox, int oz, int length, int narrow) {
        int bound = extent + 1 + length / 3;
        int minor = Math.min(extent - 3, 3) + narrow / 2 - 1;
        for (int dx = -bound; dx < bound; dx++) {
            for (int dz = -bound; dz < bound; dz++) {
                if (ellipse(dx, dz, ox, oz, bound, minor, angle) >= 0.0) continue;
                // Only blocks that ice() accepts are carved: field_150355_j below water,
                // field_150350_a above. A field_150431_aC block resting on a carved cell above
                // water is cleared too.
                if (!ice(world.func_147439_a(x + dx, y + dy, z + dz))) continue;
                world.func_147465_d(x + dx, y + dy, z + dz,
                        underwater ? Blocks.field_150355_j : Blocks.field_150350_a, 0, 2);
                if (!underwater && world.func_147439_a(x + dx, y + dy + 1, z + dz) == Blocks.field_150431_aC) {
                    world.func_147465_d(x + dx, y + dy + 1, z + dz, Blocks.field_150350_a, 0, 2);
                }
            }
        }
    }

    private static void smooth(World world, int x, int y, int z, int bottom, int top,
            boolean ellipse, int length) {
        // An ellipse is bounded by length. Otherwise the bound is half the width passed in as
        // bottom.
        int bound = ellipse ? length : bottom / 2;
        for (int dx = -bound; dx <= bound; dx++) {
            for (int dz = -bound; dz <= bound; dz++) {
                for (int dy = 0; dy <= top; dy++) {
                    int px = x + dx;
                    int py = y + dy;
                    int pz = z + dz;
                    Block block = world.func_147439_a(px, py, pz);
                    if (!ice(block) && block != Blocks.field_150431_aC) continue;
                    // Where func_147437_c is true for the block below, this block and the one
                    // above it are cleared.
                    if (world.func_147437_c(px, py - 1, pz)) {
                        world.func_147465_d(px, py, pz, Blocks.field_150350_a, 0, 2);
                        world.func_147465_d(px, py + 1, pz, Blocks.field_150350_a, 0, 2);
                    } else if (ice(block)) {
                        int exposed = 0;
                        for (int[] offset : new int[][] {{0, 1}, {0, -1}, {-1, 0}, {1, 0}}) {
                            if (!ice(world.func_147439_a(px + offset[0], py, pz + offset[1]))) exposed++;
                        }
                        // Ice with three or more non-ice horizontal neighbours is removed.
                        if (exposed >= 3) world.func_147465_d(px, py, pz, Blocks.field_150350_a, 0, 2);
                    }
                }
            }
        }
    }

    private static boolean water(Block block) {
        return block.func_149688_o() == Material.field_151586_h;
    }

    private static boolean ice(Block block) {
        // field_150432_aD is not included, so cut and smooth leave it alone.
        return block == Blocks.field_150403_cj || block == Blocks.field_150433_aE
                || block == Backport120Content.blueIce;
    }
}
