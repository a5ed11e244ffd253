/*
 * Draws a formed blast furnace from a JSON box model read from the classpath. The first render
 * compiles three display lists and marks them built by setting a nonzero mesh base. Each frame
 * then aligns to the controller's facing, binds the palette and applies the world light above the
 * controller. It calls the unheated list, draws bottom-layer casing quads from the blocks the
 * world currently holds, and ends with either the cold or the glowing heated list. All drawing
 * sits inside a MultiblockRenderState that is closed in a finally block.
 */
package com.teltavel.htgt6.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.common.blastfurnace.BlastFurnaceContent;
import com.teltavel.htgt6.common.blastfurnace.MultiTileBlastFurnace;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Draws the formed blast furnace from a JSON box model, compiled once into display lists and textured from a
 * palette in which each material has its own 16×16 cell.
 */
public final class BlastFurnaceRenderer extends TileEntitySpecialRenderer {
    private static final ResourceLocation PALETTE = new ResourceLocation("htgt6", "textures/models/blast_furnace/palette.png");
    /** bottom, top, north, south, west, east. */
    private static final int[][] FACES = {{0,1,2,3},{4,7,6,5},{0,4,5,1},{3,2,6,7},{0,3,7,4},{1,5,6,2}};
    /**
     * Fixed per-face brightness, in FACES order, baked into the vertex colour. Glowing parts skip
     * it and use 1.
     */
    private static final float[] SHADE = {0.54f, 1.00f, 0.84f, 0.69f, 0.76f, 0.92f};
    private static final float[][] NORMALS = {{0,-1,0},{0,1,0},{0,0,-1},{0,0,1},{-1,0,0},{1,0,0}};

    /** Base of three display lists: 0 = unheated parts, 1 = heated parts in the cold material, 2 = heated parts glowing. */
    private int mesh;

    /** Palette index of the casing material, found by material name. */
    private int casingMaterial;

    /**
     * Any failure, whether a missing or unreadable model or no free display lists, throws
     * IllegalStateException. Palette indices follow the key order of the JSON palette object.
     */
    private void compile() {
        final JsonObject model;
        try (InputStream in = BlastFurnaceRenderer.class.getResourceAsStream("/assets/htgt6/models/blast_furnace/model.json")) {
            if (in == null) throw new IllegalStateException("Missing blast furnace model");
            model = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read blast furnace model", exception);
        }
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : model.getAsJsonObject("palette").entrySet()) ids.add(entry.getKey());
        casingMaterial = ids.indexOf("panel_dark");
        int cold = ids.indexOf("cold_heat");
        // glGenLists returns 0 on failure, and render treats 0 as "not compiled yet".
        mesh = GL11.glGenLists(3);                   // one list per pass
        if (mesh == 0) throw new IllegalStateException("Cannot allocate blast furnace display lists");
        for (int pass = 0; pass < 3; pass++) {
            GL11.glNewList(mesh + pass, GL11.GL_COMPILE);
            GL11.glBegin(GL11.GL_QUADS);
            for (JsonElement element : model.getAsJsonArray("parts")) {
                JsonObject part = element.getAsJsonObject();
                boolean hot = part.has("heat") && part.get("heat").getAsBoolean();
                // Parses as (pass == 0) == hot. Pass 0 keeps only unheated parts, while passes 1
                // and 2 keep only heated ones.
                if (pass == 0 == hot) continue;
                JsonArray b = part.getAsJsonArray("box");
                emit(b.get(0).getAsDouble(), b.get(1).getAsDouble(), b.get(2).getAsDouble(),
                        b.get(3).getAsDouble(), b.get(4).getAsDouble(), b.get(5).getAsDouble(),
                        pass == 1 ? cold : ids.indexOf(part.get("material").getAsString()), pass == 2);
            }
            GL11.glEnd();
            GL11.glEndList();
        }
    }

    private static void emit(double x, double y, double z, double X, double Y, double Z, int material, boolean glowing) {
        double[][] c = {{x,y,z},{X,y,z},{X,y,Z},{x,y,Z},{x,Y,z},{X,Y,z},{X,Y,Z},{x,Y,Z}};
        // The palette is read as 8 cells across by 4 down. For material 10 (column 2, row 1), u0 =
        // 32.15/128 and v0 = 16.15/64. The 0.15-pixel inset keeps sampling away from neighbouring
        // cells.
        double u0 = (material % 8 * 16 + 0.15) / 128.0, u1 = (material % 8 * 16 + 15.85) / 128.0;
        double v0 = (material / 8 * 16 + 0.15) / 64.0, v1 = (material / 8 * 16 + 15.85) / 64.0;
        for (int f = 0; f < FACES.length; f++) {
            float shade = glowing ? 1f : SHADE[f];
            GL11.glColor4f(shade, shade, shade, 1f);
            GL11.glNormal3f(NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]);
            for (int i = 0; i < 4; i++) {                      // corners 1 and 2 take the right edge of the cell
                double[] p = c[FACES[f][i]];
                // Corners 0 to 3 receive (u0,v0), (u1,v0), (u1,v1) and (u0,v1).
                GL11.glTexCoord2d(i == 1 || i == 2 ? u1 : u0, i >= 2 ? v1 : v0);
                GL11.glVertex3d(p[0], p[1], p[2]);
            }
        }
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partialTicks) {
        if (!(tile instanceof MultiTileBlastFurnace) || tile.func_145831_w() == null) return;
        MultiTileBlastFurnace furnace = (MultiTileBlastFurnace) tile;
        if (!furnace.isStructureFormed()) return;
        final MultiblockRenderState state = new MultiblockRenderState("chemical");
        try {
            GL11.glTranslated(x + 0.5, y, z + 0.5);
            int facing = tile.func_145832_p();
            GL11.glRotatef(facing == 3 ? 180f : facing == 4 ? 90f : facing == 5 ? 270f : 0f, 0f, 1f, 0f);
            GL11.glTranslated(-4.5, 0, -0.5);            // the model is nine blocks wide, centred on the controller
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(PALETTE);
            if (mesh == 0) compile();
            int light = tile.func_145831_w().func_72802_i(tile.field_145851_c, tile.field_145848_d + 1, tile.field_145849_e, 0);
            // The packed light value holds one lightmap coordinate in its low 16 bits and the
            // other in its high 16 bits.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light & 0xffff, (light >> 16) & 0xffff);
            GL11.glCallList(mesh);
            // Casing blocks in the bottom layer, drawn each frame from what the world holds.
            GL11.glBegin(GL11.GL_QUADS);
            // Local columns 0 to 8 map to offsets -4 to 4, so column 4 lines up with the
            // controller. Each casing quad is inset by 0.012 on every horizontal side.
            for (int xx = 0; xx < 9; xx++) for (int zz = 0; zz < 9; zz++) {
                int[] world = furnace.localToWorld(xx - 4, 0, zz);
                if (tile.func_145831_w().func_147439_a(world[0], world[1], world[2]) == BlastFurnaceContent.casing)
                    emit(xx + 0.012, 0, zz + 0.012, xx + 0.988, 1, zz + 0.988, casingMaterial, false);
            }
            GL11.glEnd();
            // Glowing requires the machine to be active and its diagnostic to start with
            // "PROCESSING:". An active furnace with any other diagnostic shows the cold list.
            boolean lit = furnace.isMachineActive() && furnace.getStructureDiagnostic().startsWith("PROCESSING:");
            // Sets the maximum lightmap coordinates so the glowing pass ignores world light.
            if (lit) OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);
            GL11.glCallList(mesh + (lit ? 2 : 1));      // heated parts glow while processing
        } finally {
            state.close();
        }
    }
}
