/*
 * Draws a multiblock structure as textured cubes with OpenGL, either whole or one horizontal layer
 * at a time. The constructor copies the structure into a flat grid of shared Style objects, one
 * per block and metadata pair. batch then collects, per layer choice, the cubes with at least one
 * exposed face, splits them into opaque and glass, and caches the result. Each render refreshes
 * colors and icons, sorts glass cubes by depth along the view direction, and draws opaque cubes
 * before glass under saved and restored GL state.
 */
package com.teltavel.htgt6.client.nei.structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.IIcon;

import org.lwjgl.opengl.GL11;

public final class FusionStructurePreview {
    /**
     * Side index order used throughout: 0 is down, 1 up, 2 and 3 negative and positive z, 4 and 5
     * negative and positive x. Bit n of a cube's faces mask refers to side n.
     */
    private static final int[][] NORMALS = {
            { 0, -1, 0 }, { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 }, { -1, 0, 0 }, { 1, 0, 0 }
    };
    /**
     * Fixed brightness per side, in the same order: bottom 0.55, top 1.0, z sides 0.8, x sides
     * 0.68.
     */
    private static final float[] SHADE = { 0.55F, 1.0F, 0.8F, 0.8F, 0.68F, 0.68F };

    private static final class Style {
        final Block block;
        final int metadata;
        final boolean glass;
        final IIcon[] icons = new IIcon[6];
        float red;
        float green;
        float blue;

        Style(Block block, int metadata) {
            this.block = block;
            this.metadata = metadata;
            // glass is set for blocks whose call returns 1. It decides both face culling in batch
            // and which pass draws the cube.
            glass = block.func_149701_w() == 1;
        }

        void refresh() {
            // Unpacks a 0xRRGGBB color into floats from 0 to 1. For example, 0xFF8000 gives red
            // 1.0, green about 0.502 and blue 0.0.
            int color = block.func_149741_i(metadata);
            red = ((color >> 16) & 255) / 255.0F;
            green = ((color >> 8) & 255) / 255.0F;
            blue = (color & 255) / 255.0F;
            for (int side = 0; side < 6; side++) {
                icons[side] = block.func_149691_a(side, metadata);
            }
        }
    }

    private static final class Cube {
        final int x;
        final int y;
        final int z;
        /**
         * Bit mask of the sides to draw, with bit n for side n in NORMALS order.
         */
        final int faces;
        final Style style;

        Cube(int x, int y, int z, int faces, Style style) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.faces = faces;
            this.style = style;
        }
    }

    private static final class Batch {
        final Cube[] opaque;
        final Cube[] glass;

        Batch(List<Cube> opaque, List<Cube> glass) {
            this.opaque = opaque.toArray(new Cube[opaque.size()]);
            this.glass = glass.toArray(new Cube[glass.size()]);
        }
    }

    private final int width;
    private final int height;
    private final int depth;
    /**
     * One slot per cell, located by index(). A null slot means the cell is empty.
     */
    private final Style[] grid;
    private final List<Style> styles = new ArrayList<Style>();
    /**
     * Caches one Batch per layer choice: slot 0 holds the whole structure (layer -1) and slot y +
     * 1 holds layer y. layer must therefore lie in -1..height-1.
     */
    private final Batch[] batches;
    private final RenderBlocks renderer = new RenderBlocks();

    public FusionStructurePreview(HTGT6MultiblockStructure structure) {
        width = structure.getWidth();
        height = structure.getHeight();
        depth = structure.getDepth();
        grid = new Style[width * height * depth];
        batches = new Batch[height + 1];
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < depth; z++) {
                for (int x = 0; x < width; x++) {
                    HTGT6MultiblockStructure.StructureBlock cell = structure.getBlock(x, y, z);
                    if (cell == null || cell.block == null) {
                        continue;
                    }
                    Style style = null;
                    // The linear search keeps exactly one Style per block and metadata pair, so
                    // refresh runs once per kind rather than once per cell.
                    for (Style candidate : styles) {
                        if (candidate.block == cell.block && candidate.metadata == cell.metadata) {
                            style = candidate;
                            break;
                        }
                    }
                    if (style == null) {
                        style = new Style(cell.block, cell.metadata);
                        styles.add(style);
                    }
                    grid[index(x, y, z)] = style;
                }
            }
        }
        // Called once with the range 0 to 1 on each axis. The renderer is not reconfigured
        // afterwards.
        renderer.func_147782_a(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
    }

    private int index(int x, int y, int z) {
        // x varies fastest, then z, then y. With width 48 and depth 48, cell (1, 2, 3) lands at (2
        // × 48 + 3) × 48 + 1 = 4753.
        return (y * depth + z) * width + x;
    }

    private Style at(int x, int y, int z, int layer) {
        return x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth
                || (layer >= 0 && y != layer) ? null : grid[index(x, y, z)];
    }

    private Batch batch(int layer) {
        Batch result = batches[layer + 1];
        if (result != null) {
            return result;
        }
        List<Cube> opaque = new ArrayList<Cube>();
        List<Cube> glass = new ArrayList<Cube>();
        for (int y = layer < 0 ? 0 : layer; y < (layer < 0 ? height : layer + 1); y++) {
            for (int z = 0; z < depth; z++) {
                for (int x = 0; x < width; x++) {
                    Style style = at(x, y, z, layer);
                    if (style == null) {
                        continue;
                    }
                    int faces = 0;
                    for (int side = 0; side < 6; side++) {
                        int[] normal = NORMALS[side];
                        Style neighbor = at(x + normal[0], y + normal[1], z + normal[2], layer);
                        // A face is drawn when the neighbour is empty, or when an opaque cube sits
                        // against glass. Faces between two opaque cubes or two glass cubes are
                        // dropped. For example, an opaque cube under glass sets bit 1, value 2.
                        if (neighbor == null || (neighbor.glass && !style.glass)) {
                            faces |= 1 << side;
                        }
                    }
                    // Cubes with no exposed face are left out of both lists.
                    if (faces != 0) {
                        (style.glass ? glass : opaque).add(new Cube(x, y, z, faces, style));
                    }
                }
            }
        }
        // Batches are never rebuilt, so the preview keeps the cells as the constructor copied
        // them.
        return batches[layer + 1] = new Batch(opaque, glass);
    }

    public void render(int layer, int hoverX, int hoverY, int hoverZ, float yaw, float pitch) {
        final Batch batch = batch(layer);
        // Colors and icons are read again before every draw rather than once in the constructor.
        for (Style style : styles) {
            style.refresh();
        }
        // A unit view direction built from yaw and pitch in degrees. Glass cubes are ordered by
        // their projection onto it, smallest first.
        final double depthX = -Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch));
        final double depthY = Math.sin(Math.toRadians(pitch));
        final double depthZ = Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch));
        // Sorting works in place on the cached glass array, so the order carries over to the next
        // call, where it is sorted again.
        Arrays.sort(batch.glass, new Comparator<Cube>() {
            @Override
            public int compare(Cube first, Cube second) {
                return Double.compare(
                        first.x * depthX + first.y * depthY + first.z * depthZ,
                        second.x * depthX + second.y * depthY + second.z * depthZ);
            }
        });
        // The saved attribute groups cover every state changed below. Popping them in finally
        // restores them even if a draw throws.
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT
                | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        try {
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            // Texels with alpha at or below 0.01 are discarded.
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.01F);
            // Opaque cubes write depth with blending off. Glass is then blended with depth writes
            // off, so it still hides behind opaque cubes but does not hide other glass.
            GL11.glDepthMask(true);
            GL11.glDisable(GL11.GL_BLEND);
            draw(batch.opaque, hoverX, hoverY, hoverZ);

            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDepthMask(false);
            draw(batch.glass, hoverX, hoverY, hoverZ);
        } finally {
            GL11.glPopAttrib();
        }
    }

    private void draw(Cube[] cubes, int hoverX, int hoverY, int hoverZ) {
        // Empty arrays return before the tessellator is started.
        if (cubes.length == 0) {
            return;
        }
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78380_c(240 << 16 | 240);
        for (Cube cube : cubes) {
            Style style = cube.style;
            // hover is 0.55 only for the cell at the given hover coordinates and 1.0 for every
            // other cell.
            float hover = cube.x == hoverX && cube.y == hoverY && cube.z == hoverZ ? 0.55F : 1.0F;
            for (int side = 0; side < 6; side++) {
                if ((cube.faces & (1 << side)) == 0) {
                    continue;
                }
                IIcon icon = style.icons[side];
                // Sides with no icon are skipped.
                if (icon == null) {
                    continue;
                }
                int[] normal = NORMALS[side];
                float shade = SHADE[side];
                tessellator.func_78375_b(normal[0], normal[1], normal[2]);
                tessellator.func_78386_a(style.red * shade * hover, style.green * shade,
                        style.blue * shade);
                // Shifting by -0.5 centres each unit cube on its integer cell coordinate.
                double x = cube.x - 0.5;
                double y = cube.y - 0.5;
                double z = cube.z - 0.5;
                // Each side index selects its own renderer call. Indexes outside 0..5 draw
                // nothing.
                switch (side) {
                    case 0:
                        renderer.func_147768_a(style.block, x, y, z, icon);
                        break;
                    case 1:
                        renderer.func_147806_b(style.block, x, y, z, icon);
                        break;
                    case 2:
                        renderer.func_147761_c(style.block, x, y, z, icon);
                        break;
                    case 3:
                        renderer.func_147734_d(style.block, x, y, z, icon);
                        break;
                    case 4:
                        renderer.func_147798_e(style.block, x, y, z, icon);
                        break;
                    case 5:
                        renderer.func_147764_f(style.block, x, y, z, icon);
                        break;
                    default:
                        break;
                }
            }
        }
        tessellator.func_78381_a();
    }
}
