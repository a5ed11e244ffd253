/*
 * Draws a formed fusion reactor multiblock from a JSON mesh model. The model is compiled into
 * OpenGL display lists on the first render and the lists are dropped when resources reload.
 * compile reads the model, groups meshes into sections, and records each section's opaque and
 * glass meshes into two consecutive lists through emit and emitVertex. The render method turns the
 * model to the tile's facing and lights it from light sampled around the structure. It then draws
 * the opaque lists, the plasma rings, and the glass lists sorted back to front.
 */
package com.teltavel.htgt6.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.common.fusion.MultiTileFusionReactor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class FusionReactorRenderer extends TileEntitySpecialRenderer implements IResourceManagerReloadListener {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6",
            "textures/models/fusion_reactor/palette.png");
    private static final ResourceLocation MODEL = new ResourceLocation("htgt6",
            "models/fusion_reactor/model.json");
    /**
     * Light direction used only for the baked per-face shading in emit, not for OpenGL lighting.
     */
    private static final double LIGHT_X = -0.36;
    private static final double LIGHT_Y = 0.8;
    private static final double LIGHT_Z = -0.48;
    private final List<Section> sections = new ArrayList<>();
    /**
     * First display list name of the compiled block; 0 means nothing is compiled and makes the
     * next render call compile.
     */
    private int lists;
    private int atlasWidth;
    private int atlasHeight;
    private int columns;
    private int tileSize;
    /**
     * Model-space anchor read from the model's "controller" entry; render translates by it so this
     * point lands on the tile's own block.
     */
    private double cx;
    private double cy;
    private double cz;

    public FusionReactorRenderer() {
        IResourceManager resources = Minecraft.func_71410_x().func_110442_L();
        // Only a reloadable manager can take listeners, so otherwise the compiled lists simply
        // persist.
        if (resources instanceof IReloadableResourceManager) {
            ((IReloadableResourceManager) resources).func_110542_a(this);
        }
    }

    @Override
    public void func_110549_a(IResourceManager resources) {
        // Frees both lists of every section; resetting lists to 0 and clearing sections makes the
        // next render recompile from the reloaded model.
        if (lists != 0) {
            GL11.glDeleteLists(lists, sections.size() * 2);
        }
        lists = 0;
        sections.clear();
    }

    private static final class Mesh {
        final double[][] vertices;
        final int[][] faces;
        final int material;
        final boolean glass;

        Mesh(JsonObject data, List<String> palette) {
            // The material index is the key's position in the palette, and emit turns that
            // position into an atlas tile; an unknown name fails the whole compile.
            material = palette.indexOf(data.get("material").getAsString());
            if (material < 0) {
                throw new IllegalArgumentException("Unknown fusion material");
            }
            glass = data.has("glass") && data.get("glass").getAsBoolean();
            JsonArray points = data.getAsJsonArray("vertices");
            vertices = new double[points.size()][3];
            for (int i = 0; i < points.size(); i++) {
                JsonArray point = points.get(i).getAsJsonArray();
                if (point.size() != 3) {
                    throw new IllegalArgumentException("Invalid fusion vertex");
                }
                for (int axis = 0; axis < 3; axis++) {
                    double value = point.get(axis).getAsDouble();
                    if (Double.isNaN(value) || Double.isInfinite(value)) {
                        throw new IllegalArgumentException("Non-finite fusion vertex");
                    }
                    vertices[i][axis] = value;
                }
            }
            JsonArray polygons = data.getAsJsonArray("faces");
            faces = new int[polygons.size()][];
            for (int i = 0; i < polygons.size(); i++) {
                JsonArray polygon = polygons.get(i).getAsJsonArray();
                // Each face needs at least three vertices for emit's triangle fan, and every index
                // is checked here so emit can read vertices without bounds checks.
                if (polygon.size() < 3) {
                    throw new IllegalArgumentException("Invalid fusion polygon");
                }
                faces[i] = new int[polygon.size()];
                for (int j = 0; j < polygon.size(); j++) {
                    int index = polygon.get(j).getAsInt();
                    if (index < 0 || index >= vertices.length) {
                        throw new IllegalArgumentException("Invalid fusion vertex index");
                    }
                    faces[i][j] = index;
                }
            }
        }
    }

    /**
     * Meshes sharing one "group" value; x, y and z first sum and then average the glass vertex
     * coordinates, giving the point used for glass depth sorting.
     */
    private static final class Section {
        final ArrayList<Mesh> meshes = new ArrayList<>();
        double x;
        double y;
        double z;
        int glassVertices;
        int index;
        boolean hasOpaque;
    }

    private void compile() {
        JsonObject model;
        try (InputStreamReader reader = new InputStreamReader(
                Minecraft.func_71410_x().func_110442_L().func_110536_a(MODEL).func_110527_b(),
                "UTF-8")) {
            model = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fusion reactor model", e);
        }
        // A missing version and any version other than 2 are both rejected.
        if (!model.has("version") || model.get("version").getAsInt() != 2) {
            throw new IllegalArgumentException("Unsupported fusion mesh version");
        }
        JsonArray anchor = model.getAsJsonArray("controller");
        JsonArray atlas = model.getAsJsonArray("atlas_size");
        cx = anchor.get(0).getAsDouble();
        cy = anchor.get(1).getAsDouble();
        cz = anchor.get(2).getAsDouble();
        atlasWidth = atlas.get(0).getAsInt();
        atlasHeight = atlas.get(1).getAsInt();
        tileSize = model.get("tile_size").getAsInt();
        columns = model.get("atlas_columns").getAsInt();
        // All four values are divisors or multipliers in emit, so zero or negative values are
        // refused before any list is built.
        if (atlasWidth <= 0 || atlasHeight <= 0 || tileSize <= 0 || columns <= 0) {
            throw new IllegalArgumentException("Invalid fusion texture atlas");
        }
        List<String> palette = new ArrayList<>();
        // Gson keeps object keys in file order, so this list maps each material name to a stable
        // tile index.
        for (Map.Entry<String, JsonElement> e : model.getAsJsonObject("palette").entrySet()) {
            palette.add(e.getKey());
        }
        // LinkedHashMap keeps sections in the order their group first appears, which fixes each
        // section's list index below.
        Map<String, Section> grouped = new LinkedHashMap<>();
        for (JsonElement e : model.getAsJsonArray("meshes")) {
            JsonObject data = e.getAsJsonObject();
            String group = data.get("group").getAsString();
            Section section = grouped.get(group);
            if (section == null) {
                section = new Section();
                grouped.put(group, section);
            }
            Mesh mesh = new Mesh(data, palette);
            section.meshes.add(mesh);
            // A section needs only one non-glass mesh for its opaque list to be drawn.
            section.hasOpaque |= !mesh.glass;
            if (mesh.glass) {
                for (double[] point : mesh.vertices) {
                    section.x += point[0];
                    section.y += point[1];
                    section.z += point[2];
                    section.glassVertices++;
                }
            }
        }
        if (grouped.isEmpty()) {
            throw new IllegalArgumentException("Empty fusion mesh");
        }
        List<Section> compiled = new ArrayList<>(grouped.values());
        // Two display lists per section: opaque pass first, glass pass second
        int allocation = GL11.glGenLists(compiled.size() * 2);
        if (allocation == 0) {
            throw new IllegalStateException("Cannot allocate fusion reactor mesh");
        }
        boolean success = false;
        try {
            for (int i = 0; i < compiled.size(); i++) {
                Section section = compiled.get(i);
                section.index = i;
                if (section.glassVertices > 0) {
                    // A section with no glass keeps a zero centroid, but render never sorts it
                    // because it has no glass vertices.
                    section.x /= section.glassVertices;
                    section.y /= section.glassVertices;
                    section.z /= section.glassVertices;
                }
                for (int pass = 0; pass < 2; pass++) {
                    // Lists are numbered allocation + i*2 + pass; with allocation 100, section 3
                    // has its opaque list at 106 and its glass list at 107.
                    GL11.glNewList(allocation + i * 2 + pass, GL11.GL_COMPILE);
                    try {
                        GL11.glBegin(GL11.GL_TRIANGLES);
                        try {
                            for (Mesh mesh : section.meshes) {
                                if (mesh.glass == (pass == 1)) {
                                    emit(mesh);
                                }
                            }
                        } finally {
                            GL11.glEnd();
                        }
                    } finally {
                        GL11.glEndList();
                    }
                }
                // Mesh data lives on only inside the display lists, so it is released once both
                // passes are recorded.
                section.meshes.clear();
                section.meshes.trimToSize();
            }
            sections.addAll(compiled);
            lists = allocation;
            success = true;
        } finally {
            if (!success) {
                // On any failure the lists are freed and lists stays 0, so the next render tries
                // again from scratch.
                GL11.glDeleteLists(allocation, compiled.size() * 2);
            }
        }
    }

    private void emit(Mesh mesh) {
        // The material picks a tile by row-major position, inset 0.15 pixel on each side: material
        // 5, 4 columns, 16-pixel tiles and a 64-wide atlas give u from 16.15/64 to 31.85/64.
        double u0 = (mesh.material % columns * tileSize + 0.15) / atlasWidth;
        double u1 = (mesh.material % columns * tileSize + tileSize - 0.15) / atlasWidth;
        double v0 = (mesh.material / columns * tileSize + 0.15) / atlasHeight;
        double v1 = (mesh.material / columns * tileSize + tileSize - 0.15) / atlasHeight;
        for (int[] face : mesh.faces) {
            double nx = 0;
            double ny = 0;
            double nz = 0;
            // Newell's method for the polygon normal
            for (int i = 0; i < face.length; i++) {
                double[] a = mesh.vertices[face[i]];
                double[] b = mesh.vertices[face[(i + 1) % face.length]];
                nx += (a[1] - b[1]) * (a[2] + b[2]);
                ny += (a[2] - b[2]) * (a[0] + b[0]);
                nz += (a[0] - b[0]) * (a[1] + b[1]);
            }
            double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
            // Faces with near-zero area have no usable normal and are skipped entirely.
            if (length < 0.0000000001) {
                continue;
            }
            nx /= length;
            ny /= length;
            nz /= length;
            // Shade ranges from 0.58 for faces turned away from the light up to 1.0 for faces
            // facing it head on.
            float shade = (float) (0.58 + 0.42 * Math.max(0,
                    nx * LIGHT_X + ny * LIGHT_Y + nz * LIGHT_Z));
            GL11.glColor4f(shade, shade, shade, mesh.glass ? 0.24F : 1F);
            GL11.glNormal3d(nx, ny, nz);
            // The texture is projected onto the plane across the dominant normal axis: x-facing
            // faces use (z, y), y-facing faces use (x, z), and all others use (x, y); a tie with y
            // counts as y-facing.
            int uAxis = Math.abs(nx) > Math.abs(ny) && Math.abs(nx) > Math.abs(nz) ? 2 : 0;
            int vAxis = Math.abs(ny) >= Math.abs(nx) && Math.abs(ny) >= Math.abs(nz) ? 2 : 1;
            double minU = Double.POSITIVE_INFINITY;
            double maxU = Double.NEGATIVE_INFINITY;
            double minV = Double.POSITIVE_INFINITY;
            double maxV = Double.NEGATIVE_INFINITY;
            for (int index : face) {
                double[] p = mesh.vertices[index];
                minU = Math.min(minU, p[uAxis]);
                maxU = Math.max(maxU, p[uAxis]);
                minV = Math.min(minV, p[vAxis]);
                maxV = Math.max(maxV, p[vAxis]);
            }
            // A face with no extent along one projected axis would divide by zero, so the span is
            // clamped and all its points map to the tile's start edge.
            double width = Math.max(maxU - minU, 0.0000000001);
            double height = Math.max(maxV - minV, 0.0000000001);
            // Fan triangulation from the first vertex gives n−2 triangles, so a pentagon yields
            // three; it is only exact for convex faces.
            for (int i = 1; i < face.length - 1; i++) {
                emitVertex(mesh.vertices[face[0]], uAxis, vAxis, minU, minV,
                        width, height, u0, u1, v0, v1);
                emitVertex(mesh.vertices[face[i]], uAxis, vAxis, minU, minV,
                        width, height, u0, u1, v0, v1);
                emitVertex(mesh.vertices[face[i + 1]], uAxis, vAxis, minU, minV,
                        width, height, u0, u1, v0, v1);
            }
        }
    }

    private static void emitVertex(double[] point, int uAxis, int vAxis,
                                   double minU, double minV, double width,
                                   double height, double u0, double u1,
                                   double v0, double v1) {
        // Scales the point's place within the face's bounding box into the material's inset tile,
        // so each face shows the whole tile stretched over it.
        GL11.glTexCoord2d(u0 + (point[uAxis] - minU) / width * (u1 - u0),
                v0 + (point[vAxis] - minV) / height * (v1 - v0));
        GL11.glVertex3d(point[0], point[1], point[2]);
    }

    private static final int[][] LIGHT_SAMPLES = new int[][] {
            {23, 3, -1}, {24, 28, 24}, {24, -1, 24}, {-1, 14, 24},
            {48, 14, 24}, {24, 14, -1}, {24, 14, 48}, {0, 28, 0},
            {47, 28, 0}, {0, 28, 47}, {47, 28, 47}
    };

    static int exteriorLight(MultiTileFusionReactor reactor) {
        int sky = 0;
        int block = 0;
        int facing = reactor.func_145832_p();
        for (int[] sample : LIGHT_SAMPLES) {
            // Each sample is a layout position turned into world coordinates for the current
            // facing.
            int[] p = reactor.layoutToWorld(sample[0], sample[1], sample[2],
                    facing);
            if (reactor.func_145831_w().func_72899_e(p[0], p[1], p[2])) {
                int light = reactor.func_145831_w().func_72802_i(
                        p[0], p[1], p[2], 0);
                // Block and sky halves are maxed separately; samples 0x00F00030 and 0x00500080
                // give block 0x80 and sky 0xF0, packed as 0x00F00080.
                block = Math.max(block, light & 0xffff);
                sky = Math.max(sky, light >>> 16 & 0xffff);
            }
        }
        return sky << 16 | block;
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y,
                              double z, float partial) {
        // Nothing is drawn for other tiles, a tile without a world, or a structure that is not
        // formed.
        if (!(tile instanceof MultiTileFusionReactor) || tile.func_145831_w() == null
                || !((MultiTileFusionReactor) tile).isStructureFormed()) {
            return;
        }
        MultiblockRenderState state = new MultiblockRenderState("chemical");
        try {
            if (lists == 0) {
                compile();
            }
            int facing = tile.func_145832_p();
            GL11.glTranslated(x + 0.5, y, z + 0.5);
            // Facing 3, 4 and 5 rotate the model 180, 90 and 270 degrees about Y around the block
            // centre; any other value leaves it unrotated.
            GL11.glRotatef(facing == 3 ? 180F : facing == 4 ? 90F
                    : facing == 5 ? 270F : 0F, 0, 1, 0);
            GL11.glTranslated(-cx - 0.5, -cy, -cz - 0.5);
            int light = exteriorLight((MultiTileFusionReactor) tile);
            // The block half of the packed light goes to the first lightmap coordinate and the sky
            // half to the second.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b,
                    light & 0xffff, light >> 16 & 0xffff);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
            // Opaque lists are drawn first with blending and alpha test off, so they fill the
            // depth buffer before the translucent passes.
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            for (Section section : sections) {
                if (section.hasOpaque) {
                    GL11.glCallList(lists + section.index * 2);
                }
            }
            renderPlasma((MultiTileFusionReactor) tile, partial);
            Entity camera = Minecraft.func_71410_x().field_71451_h;
            // Each coordinate blends the camera's previous and current position by the partial
            // tick; without a camera entity the tile's coordinates are used.
            double cameraX = camera == null ? tile.field_145851_c
                    : camera.field_70142_S + (camera.field_70165_t - camera.field_70142_S) * partial;
            double cameraY = camera == null ? tile.field_145848_d
                    : camera.field_70137_T + (camera.field_70163_u - camera.field_70137_T) * partial;
            double cameraZ = camera == null ? tile.field_145849_e
                    : camera.field_70136_U + (camera.field_70161_v - camera.field_70136_U) * partial;
            TileEntity owner = tile;
            List<Section> glass = new ArrayList<>();
            for (Section s : sections) {
                if (s.glassVertices > 0) {
                    glass.add(s);
                }
            }
            // Glass sections are drawn back to front
            Collections.sort(glass, new Comparator<Section>() {
                @Override
                public int compare(Section a, Section b) {
                    // Comparing b to a puts the largest squared distance first, so the farthest
                    // glass is drawn first.
                    return Double.compare(distance(b), distance(a));
                }

                private double distance(Section s) {
                    // Rebuilds the section centroid in world space by offsetting it from the
                    // controller and applying the same four facing cases as the GL rotation by
                    // hand.
                    double u = s.x - cx - 0.5;
                    double v = s.z - cz - 0.5;
                    double xx = owner.field_145851_c + 0.5 + (facing == 3 ? -u
                            : facing == 4 ? v : facing == 5 ? -v : u)
                            - cameraX;
                    double zz = owner.field_145849_e + 0.5 + (facing == 3 ? -v
                            : facing == 4 ? -u : facing == 5 ? u : v)
                            - cameraZ;
                    double yy = owner.field_145848_d + s.y - cy - cameraY;
                    return xx * xx + yy * yy + zz * zz;
                }
            });
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // Glass does not write depth, so overlapping translucent sections do not hide each
            // other once sorted.
            GL11.glDepthMask(false);
            for (Section section : glass) {
                GL11.glCallList(lists + section.index * 2 + 1);
            }
        } finally {
            state.close();
        }
    }

    private static void renderPlasma(MultiTileFusionReactor reactor,
                                     float partial) {
        int mode = reactor.getActivityMode();
        if (mode == 0) {
            return;
        }
        // Time wraps every 24000 ticks and adds the partial tick so the animation moves smoothly
        // between ticks; mode 2 advances the phase about three times faster.
        double time = reactor.func_145831_w().func_82737_E() % 24000L + partial;
        double phase = time * (mode == 2 ? 0.075 : 0.024);
        // The saved lightmap coordinates are restored in the finally block, because glPopAttrib
        // does not cover them.
        float oldX = OpenGlHelper.lastBrightnessX;
        float oldY = OpenGlHelper.lastBrightnessY;
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT
                | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_CURRENT_BIT);
        try {
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            // Additive blending with full-bright lightmap makes the rings glow, and depth writes
            // are off so they never hide the glass drawn after them.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glDepthMask(false);
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b,
                    240F, 240F);
            // Three orbits, each drawn as two crossed ribbons: plane 0 widens the strip radially
            // and plane 1 widens it vertically.
            for (int orbit = 0; orbit < 3; orbit++) {
                for (int plane = 0; plane < 2; plane++) {
                    GL11.glBegin(GL11.GL_QUAD_STRIP);
                    try {
                        // Indices 0 through 192 cover 193 points, so the last point repeats the
                        // first angle and closes the ring.
                        for (int i = 0; i <= 192; i++) {
                        double angle = i * Math.PI * 2 / 192;
                        // The tenth power sharpens four peaks per turn; orbit 1 travels the
                        // opposite way, and each orbit is offset by 2 radians.
                        double pulse = Math.pow(0.5 + 0.5 * Math.cos(
                                angle * 4 - phase * (orbit == 1 ? -1 : 1)
                                        + orbit * 2), 10);
                        // Six helix twists per turn; the three orbits are spaced a third of a turn
                        // apart so they wind around each other.
                        double helix = angle * 6 - phase * 0.6
                                + orbit * Math.PI * 2 / 3;
                        double radius = 17.5 + Math.cos(helix) * 0.55;
                        double height = 16 + Math.sin(helix) * 0.8;
                        // Alpha runs from 0.13 up to 0.78 in mode 2 and from 0.015 up to 0.465
                        // otherwise, peaking where the pulse peaks.
                        float alpha = (float) ((mode == 2 ? 0.13 : 0.015)
                                + pulse * (mode == 2 ? 0.65 : 0.45));
                        GL11.glColor4f(orbit == 1 ? 0.65F : 0.18F,
                                orbit == 1 ? 0.35F : 0.8F, 1, alpha);
                        double width = (mode == 2 ? 0.15 : 0.07) + pulse * 0.14;
                        for (int edge = -1; edge <= 1; edge += 2) {
                            double r = radius + (plane == 0 ? edge * width : 0);
                            // Rings are centred at x = 24, z = 24 in model coordinates, with a
                            // radius near 17.5 and a height near 16.
                            GL11.glVertex3d(24.0
                                            + Math.cos(angle) * r,
                                    height + (plane == 1 ? edge * width : 0),
                                    24.0
                                            + Math.sin(angle) * r);
                        }
                        }
                    } finally {
                        GL11.glEnd();
                    }
                }
            }
        } finally {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b,
                    oldX, oldY);
            GL11.glPopAttrib();
        }
    }
}
