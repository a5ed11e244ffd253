/*
 * Builds and draws a procedural nebula backdrop: a near-black box, eight translucent textured
 * cloud patches projected onto a sphere of radius 32, and three point star fields. The constructor
 * derives the palette and a seeded Random from the key, so the same key always yields the same
 * layout. render saves the GL state it touches and strips translation from the modelview matrix.
 * It then draws background, dim stars, clouds and bright stars in that order, and restores state
 * in finally. Each Layer keeps its geometry in direct buffers; flow reshapes a cloud's texture
 * coordinates and density, and draw writes the final alpha.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObject;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;

public final class NebulaSky {

    public static final ResourceLocation GAS_TEXTURE =
            new ResourceLocation("htgt6", "textures/sulimited/sky/nebula_filaments_v1.png");
    private static final double TAU = Math.PI * 2.0;
    private static final float RADIUS = 32.0F;

    /**
     * Follows parentKey links from containerKey and returns the first container whose type is
     * NEBULA. It returns null on a null key, on a missing container, or when a normalized key
     * repeats, which ends the walk on a cycle.
     */
    public static SpaceMapObject find(String containerKey) {
        Set<String> visited = new HashSet<String>();
        while (containerKey != null && visited.add(SpaceTechExpandedRegistry.normalizeGalaxyKey(containerKey))) {
            SpaceMapObject container = SpaceTechExpandedRegistry.getContainer(containerKey);
            if (container == null) return null;
            if (container.type == SpaceMapObjectType.NEBULA) return container;
            containerKey = container.parentKey;
        }
        return null;
    }

    /**
     * Reused every frame to read the modelview matrix without allocating; it holds 16 floats in
     * the column-major order GL returns.
     */
    private final FloatBuffer cameraMatrix = BufferUtils.createFloatBuffer(16);
    private final Layer background;
    /**
     * Sizes are fixed: render loops over clouds.length but indexes stars 0 to 2 directly.
     */
    private final Layer[] clouds = new Layer[8];
    private final Layer[] stars = new Layer[3];

    public NebulaSky(String key) {
        // Lowercasing with Locale.ROOT makes both the palette match and the seed independent of
        // case and default locale.
        key = key == null ? "nebula" : key.toLowerCase(Locale.ROOT);
        Random random = new Random(key.hashCode() ^ 0x4E4542554C41L);
        float[] warm;
        float[] cool;
        // The first matching substring wins, so a key containing both "orion" and "crab" gets the
        // orion palette.
        if (key.contains("orion")) {
            warm = new float[]{1.00F, 0.34F, 0.08F};
            cool = new float[]{0.10F, 0.66F, 1.00F};
        } else if (key.contains("crab")) {
            warm = new float[]{1.00F, 0.46F, 0.10F};
            cool = new float[]{0.12F, 0.74F, 0.94F};
        } else if (key.contains("tarantula")) {
            warm = new float[]{1.00F, 0.25F, 0.09F};
            cool = new float[]{0.18F, 0.57F, 0.95F};
        } else {
            warm = new float[]{0.95F, 0.32F, 0.10F};
            cool = new float[]{0.16F, 0.62F, 0.92F};
        }
        background = background();
        // shift lies in [-12, 12) degrees and moves all clouds together in longitude, keeping
        // their relative layout. It uses the first Random value, so the star fields below depend
        // on this call order.
        double shift = random.nextDouble() * 24.0 - 12.0;
        // Arguments: centre longitude and latitude, angular width and height, and roll, all in
        // degrees; then peak alpha, tint, and whether U is mirrored.
        clouds[0] = cloud(-18.0 + shift, 12.0, 116.0, 84.0, -12.0, 0.86F, warm, false);
        clouds[1] = cloud(131.0 + shift, -28.0, 86.0, 58.0, 44.0, 0.45F, cool, true);
        clouds[2] = cloud(251.0 + shift, 38.0, 102.0, 68.0, -37.0, 0.58F, cool, true);
        clouds[3] = cloud(39.0 + shift, 77.0, 68.0, 46.0, 73.0, 0.22F, warm, false);
        clouds[4] = cloud(82.0 + shift, -52.0, 94.0, 67.0, 118.0, 0.62F, warm, true);
        clouds[5] = cloud(205.0 + shift, 8.0, 108.0, 76.0, -69.0, 0.70F, warm, false);
        clouds[6] = cloud(322.0 + shift, -22.0, 76.0, 54.0, 149.0, 0.48F, warm, true);
        clouds[7] = cloud(11.0 + shift, 6.0, 48.0, 38.0, 34.0, 0.66F, cool, true);
        // All three fields draw from the same Random, so reordering these calls moves every star.
        stars[0] = starField(random, 2000, 1.0F, 0.22F, 0.66F);
        stars[1] = starField(random, 550, 1.0F, 0.62F, 1.0F);
        stars[2] = starField(random, 70, 2.0F, 0.75F, 1.0F);
    }

    public void render(double time) {
        // A NaN or infinite time would turn every wave and flow sine into NaN.
        if (!Double.isFinite(time)) time = 0.0;
        // These bindings, the active unit and the matrix mode are read here and set back
        // explicitly in the finally block.
        int arrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        int elementBuffer = GL11.glGetInteger(GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING);
        int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int matrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        // The pushed groups cover the enables, blend function, depth mask, point size, shade
        // model, texture environment and current color changed below.
        GL11.glPushAttrib(GL11.GL_TEXTURE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT
                | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_POINT_BIT | GL11.GL_CURRENT_BIT);
        GL11.glPushClientAttrib(GL11.GL_CLIENT_VERTEX_ARRAY_BIT);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        try {
            // Drop the camera translation so the sky has no parallax.
            cameraMatrix.clear();
            GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, cameraMatrix);
            // Elements 12 to 14 are the translation column, so zeroing them keeps only the
            // rotation.
            cameraMatrix.put(12, 0.0F);
            cameraMatrix.put(13, 0.0F);
            cameraMatrix.put(14, 0.0F);
            GL11.glLoadMatrix(cameraMatrix);
            // The draw calls pass client-side direct buffers; with a buffer object bound, GL would
            // read those pointers as offsets into it.
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
            // Unit 1 is switched off for both texturing and coordinate arrays so only unit 0
            // affects the clouds.
            GL13.glActiveTexture(GL13.GL_TEXTURE1);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL13.glClientActiveTexture(GL13.GL_TEXTURE1);
            GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
            // MODULATE multiplies texture by vertex color, so the per-vertex tint and alpha shape
            // each cloud.
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDisable(GL11.GL_POINT_SMOOTH);
            GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
            GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
            GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);

            // The background uses ordinary alpha blending; stars use additive blending so they
            // only brighten what is behind them.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            background.draw(1.0F);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            stars[0].draw(1.0F);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // With depth testing off the translucent clouds blend in draw order;
            // a tiny rotation lets each one sway slowly.
            for (int i = 0; i < clouds.length; i++) {
                // flow must precede draw: it refreshes density and resets lastOpacity, forcing
                // draw to rewrite alpha.
                clouds[i].flow(time, i);
                GL11.glPushMatrix();
                try {
                    // Periods staggered by the index keep clouds from swaying in step; the sway
                    // amplitudes are only 0.22 and 0.13 degrees.
                    float yaw = 0.22F * wave(time, 230 + i * 41, i);
                    float pitch = 0.13F * wave(time, 310 + i * 29, i * 0.7);
                    GL11.glRotatef(yaw, 0.0F, 1.0F, 0.0F);
                    GL11.glRotatef(pitch, 1.0F, 0.0F, 0.0F);
                    // Opacity oscillates within [0.92, 1.0].
                    clouds[i].draw(0.96F + 0.04F * wave(time, 53 + i * 13, i * 1.4));
                } finally {
                    GL11.glPopMatrix();
                }
            }
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            // Twinkle keeps opacity within [0.94, 1.0] for each bright layer.
            stars[1].draw(0.97F + 0.03F * wave(time, 17.0, 0.7));
            stars[2].draw(0.97F + 0.03F * wave(time, 23.0, 1.9));
        } finally {
            // The matrix is popped while MODELVIEW is still current, and only then is the saved
            // mode restored.
            GL11.glPopMatrix();
            GL11.glMatrixMode(matrixMode);
            GL11.glPopClientAttrib();
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, arrayBuffer);
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, elementBuffer);
            GL11.glPopAttrib();
            GL13.glActiveTexture(activeTexture);
        }
    }

    /**
     * Sine with the given period and phase, range [-1, 1]; reducing time modulo the period keeps
     * the argument small for large times. Example: time 57.5, period 230, phase 0 gives sin(pi/2)
     * = 1.
     */
    private static float wave(double time, double period, double phase) {
        return (float) Math.sin((time % period) / period * TAU + phase);
    }

    private static Layer background() {
        // Half the cube's edge: corners sit at 18.24 * sqrt(3), about 31.6, from the origin, just
        // inside RADIUS 32.
        float h = 18.24F;
        float[] p = {-h,-h,-h, h,-h,-h, h,h,-h, -h,h,-h, -h,-h,h, h,-h,h, h,h,h, -h,h,h};
        // Two triangles per face, twelve in all; winding does not matter because culling is off.
        int[] tri = {0,1,2, 0,2,3, 4,6,5, 4,7,6, 0,4,5, 0,5,1, 3,2,6, 3,6,7, 0,3,7, 0,7,4, 1,5,6, 1,6,2};
        // All eight corners share one opaque near-black color with a slight blue bias.
        float[] c = new float[32];
        for (int i = 0; i < 8; i++) {
            c[i * 4] = 0.001F;
            c[i * 4 + 1] = 0.002F;
            c[i * 4 + 2] = 0.004F;
            c[i * 4 + 3] = 1.0F;
        }
        return new Layer(p, c, null, tri, 0.0F);
    }

    /**
     * Lays a 24 by 16 cell grid on the plane tangent to the unit sphere at (longitude, latitude),
     * rotates it by roll within that plane, and pushes each point out to RADIUS. Returns a
     * textured Layer with triangle indices.
     */
    private static Layer cloud(double longitude, double latitude, double width, double height,
            double roll, float alpha, float[] tint, boolean flipU) {
        // Enlarge the patch by 30%, within a fixed cap.
        width = Math.min(155.0, width * 1.3);
        // Example: width 116 becomes 150.8 and height 84 becomes 109.2.
        height = Math.min(140.0, height * 1.3);
        final int columns = 24;
        final int rows = 16;
        int vertexColumns = columns + 1;
        int vertexRows = rows + 1;
        int vertices = vertexColumns * vertexRows;
        float[] p = new float[vertices * 3];
        float[] c = new float[vertices * 4];
        float[] uv = new float[vertices * 2];
        int[] tri = new int[columns * rows * 6];
        double lon = Math.toRadians(longitude);
        double lat = Math.toRadians(latitude);
        double angle = Math.toRadians(roll);
        double cosLon = Math.cos(lon);
        double sinLon = Math.sin(lon);
        double cosLat = Math.cos(lat);
        double sinLat = Math.sin(lat);
        double cosRoll = Math.cos(angle);
        double sinRoll = Math.sin(angle);
        // The tangent of the half angle is the half extent on the tangent plane; a 150.8 degree
        // width gives tan(75.4 degrees), about 3.83. Angles must stay under 180 degrees, which the
        // caps ensure.
        double tanWidth = Math.tan(Math.toRadians(width * 0.5));
        double tanHeight = Math.tan(Math.toRadians(height * 0.5));
        for (int row = 0; row < vertexRows; row++) {
            for (int col = 0; col < vertexColumns; col++) {
                int index = row * vertexColumns + col;
                float u = col / (float) columns;
                float v = row / (float) rows;
                // sx spans [-tanWidth, tanWidth]; sy is positive at row 0, so v grows downward.
                double sx = (u * 2.0F - 1.0F) * tanWidth;
                double sy = (1.0F - v * 2.0F) * tanHeight;
                double rx = sx * cosRoll - sy * sinRoll;
                double ry = sx * sinRoll + sy * cosRoll;
                // The centre direction is (sinLon·cosLat, sinLat, -cosLon·cosLat); rx moves along
                // (cosLon, 0, sinLon) and ry along (-sinLon·sinLat, cosLat, cosLon·sinLat). At lon
                // 0, lat 0 the centre is (0, 0, -1).
                double x = sinLon * cosLat + cosLon * rx - sinLon * sinLat * ry;
                double y = sinLat + cosLat * ry;
                double z = -cosLon * cosLat + sinLon * rx + cosLon * sinLat * ry;
                double length = Math.sqrt(x * x + y * y + z * z);
                // The three axes are orthonormal, so length is sqrt(1 + rx² + ry²), at least 1,
                // and never zero.
                double scale = RADIUS / length;
                p[index * 3] = (float) (x * scale);
                p[index * 3 + 1] = (float) (y * scale);
                p[index * 3 + 2] = (float) (z * scale);
                uv[index * 2] = flipU ? 1.0F - u : u;
                uv[index * 2 + 1] = v;
                // Brightness stays within [0.44, 1.0].
                float brightness = (float) (0.72 + 0.28 * Math.sin(u * 13.0F + Math.sin(v * 9.0F))
                        * Math.sin(v * 11.0F - u * 5.0F));
                c[index * 4] = tint[0] * brightness;
                c[index * 4 + 1] = tint[1] * brightness;
                c[index * 4 + 2] = tint[2] * brightness;
                // Alpha is zero on every edge and reaches full strength 10% of the way in, so
                // patch borders do not show.
                float soft = fade(u) * fade(1.0F - u) * fade(v) * fade(1.0F - v);
                c[index * 4 + 3] = alpha * soft;
            }
        }
        int offset = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // a and b are the top corners of a cell, d and e the bottom ones; row 0, column 0
                // gives 0, 1, 25, 26.
                int a = row * vertexColumns + col;
                int b = a + 1;
                int d = a + vertexColumns;
                int e = d + 1;
                tri[offset++] = a;
                tri[offset++] = b;
                tri[offset++] = d;
                tri[offset++] = b;
                tri[offset++] = e;
                tri[offset++] = d;
            }
        }
        return new Layer(p, c, uv, tri, 0.0F);
    }

    private static float fade(float value) {
        // Smoothstep over [0, 0.1]: 0.05 maps to 0.5, and anything at or above 0.1 maps to 1.
        float t = Math.max(0.0F, Math.min(1.0F, value / 0.10F));
        return t * t * (3.0F - 2.0F * t);
    }

    private static Layer starField(Random random, int count, float size, float minAlpha, float maxAlpha) {
        float[] p = new float[count * 3];
        float[] c = new float[count * 4];
        for (int i = 0; i < count; i++) {
            double lon = random.nextDouble() * TAU;
            // A uniform height together with a uniform longitude spreads points evenly over the
            // sphere surface.
            double y = random.nextDouble() * 2.0 - 1.0;
            double radial = Math.sqrt(1.0 - y * y);
            p[i * 3] = (float) (Math.sin(lon) * radial * RADIUS);
            p[i * 3 + 1] = (float) (y * RADIUS);
            p[i * 3 + 2] = (float) (Math.cos(lon) * radial * RADIUS);
            float tone = random.nextFloat();
            float alpha = minAlpha + random.nextFloat() * (maxAlpha - minAlpha);
            // About 22% of stars (tone below 0.22) get a warm tint; tone 0.1 gives (1.0, 0.79,
            // 0.57). The rest are bluish white.
            c[i * 4] = tone < 0.22F ? 1.0F : 0.76F + tone * 0.24F;
            c[i * 4 + 1] = tone < 0.22F ? 0.69F + tone : 0.85F + tone * 0.15F;
            c[i * 4 + 2] = tone < 0.22F ? 0.47F + tone : 1.0F;
            c[i * 4 + 3] = alpha;
        }
        return new Layer(p, c, null, null, size);
    }

    /**
     * One vertex set drawn as triangles when indices exist, otherwise as points of pointSize.
     */
    private static final class Layer {
        final FloatBuffer positions;
        final FloatBuffer colors;
        final FloatBuffer uv;
        final IntBuffer indices;
        /**
         * The constructor's per-vertex alphas; the alpha slots in colors are overwritten on each
         * opacity change, so the base values are kept here.
         */
        final float[] alpha;
        /**
         * Unsheared coordinates: flow always starts from these, so shear never accumulates across
         * frames.
         */
        final float[] sourceUV;
        final float[] density;
        final float pointSize;
        /**
         * NaN equals nothing, so the first draw always writes alpha.
         */
        float lastOpacity = Float.NaN;

        Layer(float[] position, float[] color, float[] texture, int[] triangles, float pointSize) {
            positions = BufferUtils.createFloatBuffer(position.length);
            positions.put(position).flip();
            colors = BufferUtils.createFloatBuffer(color.length);
            colors.put(color).flip();
            if (texture == null) {
                uv = null;
            } else {
                uv = BufferUtils.createFloatBuffer(texture.length);
                uv.put(texture).flip();
            }
            this.sourceUV = texture;
            if (triangles == null) {
                indices = null;
            } else {
                indices = BufferUtils.createIntBuffer(triangles.length);
                indices.put(triangles).flip();
            }
            alpha = new float[color.length / 4];
            for (int i = 0; i < alpha.length; i++) alpha[i] = color[i * 4 + 3];
            // Textured layers only. density starts at zero, so render calls flow before each
            // cloud's draw.
            density = texture == null ? null : new float[alpha.length];
            this.pointSize = pointSize;
        }

        void flow(double time, int seed) {
            if (uv == null) return;
            // Shear the texture coordinates over time, most strongly in the middle
            // of the patch, and let the density pulse along with it.
            final double period = 1800.0;
            // phase goes round 0 to 2π every 1800 time units; the multipliers below are whole
            // numbers, so each term repeats on the same cycle.
            double phase = (time % period) * TAU / period;
            double offset = seed * 1.713;
            for (int i = 0; i < alpha.length; i++) {
                float u = sourceUV[i * 2];
                float v = sourceUV[i * 2 + 1];
                // Zero on the patch edges, 1 at the centre (u = v = 0.5).
                double envelope = Math.sin(Math.PI * u) * Math.sin(Math.PI * v);
                double shearU = 0.032 * Math.sin(v * 9.0F + phase * 23.0 + offset)
                        + 0.014 * Math.sin(u * 17.0F - v * 7.0F - phase * 37.0);
                double shearV = 0.027 * Math.cos(u * 11.0F - phase * 19.0 + offset)
                        + 0.012 * Math.sin(v * 19.0F + u * 8.0F + phase * 31.0);
                // Clamping keeps sheared coordinates within the texture. Absolute put leaves the
                // buffer position at 0 for the pointer set in draw.
                uv.put(i * 2, (float) Math.max(0.0, Math.min(1.0, u + envelope * shearU)));
                uv.put(i * 2 + 1, (float) Math.max(0.0, Math.min(1.0, v + envelope * shearV)));
                // Density pulses within [0.72, 1.0].
                density[i] = (float) (0.86 + 0.14 * Math.sin(u * 10.0F + v * 8.0F + phase * 17.0 + offset));
            }
            lastOpacity = Float.NaN;
        }

        void draw(float opacity) {
            // Skips the rewrite when opacity is unchanged; the background and dim stars always
            // pass 1.0, so theirs is written once.
            if (opacity != lastOpacity) {
                for (int i = 0; i < alpha.length; i++) {
                    colors.put(i * 4 + 3, alpha[i] * opacity * (density == null ? 1.0F : density[i]));
                }
                lastOpacity = opacity;
            }
            if (uv == null) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            } else {
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
                // Stride 0 means tightly packed pairs.
                GL11.glTexCoordPointer(2, 0, uv);
            }
            GL11.glVertexPointer(3, 0, positions);
            GL11.glColorPointer(4, 0, colors);
            if (indices == null) {
                GL11.glPointSize(pointSize);
                // One point per vertex, which is alpha.length.
                GL11.glDrawArrays(GL11.GL_POINTS, 0, alpha.length);
            } else {
                GL11.glDrawElements(GL11.GL_TRIANGLES, indices);
            }
        }
    }
}
