/*
 * Draws machine model parts (boxes, tapered tubes, flat rings, beams, struts, axles, socket
 * frames, bolts) through the shared Tessellator, using the lightmap value given at construction
 * and a current texture chosen by material name. Most draw methods bracket their geometry with
 * surface and endSurface, which push GL enable and texture state, set it up, and pop it
 * afterwards. engineeringDetails walks part records from MachineSkinGeometry and dispatches each
 * to one of these shapes. The texture is shared state: material or casingMaterial must be called
 * before drawing for later opaque parts to use it.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.multiblock.model.MachineBeamGeometry;
import com.teltavel.htgt6.common.multiblock.model.MachineSkinGeometry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

final class MachineModelMesh {
    private final int light;
    /**
     * Default texture until material or casingMaterial replaces it; every later opaque surface
     * binds whatever is stored here.
     */
    private ResourceLocation surface = new ResourceLocation("htgt6", "textures/blocks/multiblock_v2_mining_inner.png");

    void material(String t) {
        // "electronics", "crusher" and "turbine" have fixed names; any other value follows the
        // pattern, e.g. "mining" gives multiblock_v2_mining_inner.png.
        String m = t.equals("electronics") ? "electronic_factory_v2_casing" : t.equals("crusher") ? "industrial_crusher_inner" : t.equals("turbine") ? "multiblock_v2_centrifuge_inner" : "multiblock_v2_" + t + "_inner";
        surface = new ResourceLocation("htgt6", "textures/blocks/" + m + ".png");
    }

    void casingMaterial(String t) {
        // Same mapping as material but for casing textures; the socket method repeats this mapping
        // inline.
        String m = t.equals("electronics") ? "electronic_factory_v2_casing" : t.equals("crusher") ? "industrial_crusher_casing" : t.equals("turbine") ? "hullUlv" : "multiblock_v2_" + t + "_casing";
        surface = new ResourceLocation("htgt6", "textures/blocks/" + m + ".png");
    }
    /**
     * Opaque mode binds the current texture with blending off; otherwise it draws untextured with
     * standard alpha blending, so only vertex colour shows. Every call must be paired with
     * endSurface to balance the attribute stack.
     */
    private void surface(boolean opaque) { GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_TEXTURE_BIT); if (opaque) { GL11.glDisable(GL11.GL_BLEND); GL11.glEnable(GL11.GL_TEXTURE_2D); Minecraft.func_71410_x().func_110434_K().func_110577_a(surface); } else { GL11.glEnable(GL11.GL_BLEND); GL11.glBlendFunc(770, 771); GL11.glDisable(GL11.GL_TEXTURE_2D); } }
    private void endSurface() { GL11.glPopAttrib(); }


    MachineModelMesh(int light) { this.light = light; }


    /**
     * Record layout: p[0] is the kind (0 box, 1 tube, 5 beam, 3 flat ring, 4 ring turned 90° about
     * X to stand upright), p[1..6] the shape arguments, p[7] the RGB colour; other kinds are
     * skipped. The finally block keeps the matrix stack balanced if ring drawing throws.
     */
    void engineeringDetails(int id) { for (double[] p : MachineSkinGeometry.parts(id)) { if (p[0] == 0) box(p[1], p[2], p[3], p[4], p[5], p[6], (int) p[7]); else if (p[0] == 1) tube(p[1], p[2], p[3], p[4], p[5], p[6], (int) p[7]); else if (p[0] == 5) beam(p); else if (p[0] == 3 || p[0] == 4) { GL11.glPushMatrix(); try { GL11.glTranslated(p[1], p[2], p[3]); if (p[0] == 4) GL11.glRotatef(90, 1, 0, 0); ring(p[4], p[5], p[6], (int) p[7]); } finally { GL11.glPopMatrix(); } } } }

    void color(int rgb, float b, float a) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78380_c(light);
        // Each channel is scaled by b, e.g. 0x808080 with b 0.5 gives about 0.25 per channel.
        t.func_78369_a(((rgb >> 16) & 255) / 255.0f * b, ((rgb >> 8) & 255) / 255.0f * b, (rgb & 255) / 255.0f * b, a);
    }

    void box(double x, double y, double z, double X, double Y, double Z, int rgb) { box(x, y, z, X, Y, Z, rgb, 1.0f); }

    /**
     * Eight corners come from MachineBeamGeometry; each face's normal is the cross product of its
     * first two edges, so corner order sets which way faces point. Shading favours upward and +X
     * faces: a top face gets 0.92, a +X face 0.78, the rest 0.7.
     */
    void beam(double[] part) {
        double[][] v = MachineBeamGeometry.vertices(part);
        int[][] f = {
            {0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4},
            {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}
        };
        surface(true);
        Tessellator t = Tessellator.field_78398_a; t.func_78382_b();
        for (int[] q : f) {
            double[] p0 = v[q[0]], p1 = v[q[1]], p2 = v[q[2]];
            double ux = p1[0] - p0[0], uy = p1[1] - p0[1], uz = p1[2] - p0[2];
            double vx = p2[0] - p0[0], vy = p2[1] - p0[1], vz = p2[2] - p0[2];
            double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
            double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
            nx /= len; ny /= len; nz /= len;
            t.func_78375_b((float) nx, (float) ny, (float) nz);
            color((int) part[7], (float) (0.7 + 0.22 * Math.max(0, ny) + 0.08 * Math.max(0, nx)), 1.0f);
            double uLen = Math.sqrt(ux * ux + uy * uy + uz * uz);
            // vLen is the distance from the face's first corner to its fourth, so texture
            // coordinates follow edge lengths and the texture keeps its scale instead of
            // stretching over long beams.
            double vLen = Math.sqrt(Math.pow(v[q[3]][0] - p0[0], 2) + Math.pow(v[q[3]][1] - p0[1], 2) + Math.pow(v[q[3]][2] - p0[2], 2));
            for (int i = 0; i < 4; i++) {
                double[] p = v[q[i]];
                t.func_78374_a(p[0], p[1], p[2], i == 1 || i == 2 ? uLen : 0, i >= 2 ? vLen : 0);
            }
        }
        t.func_78381_a(); endSurface();
    }


    void casingPanels(List<double[]> panels){
        surface(true);
        GL11.glDisable(GL11.GL_BLEND);
        Tessellator t=Tessellator.field_78398_a;
        t.func_78382_b();
        // All panels share one draw call; white leaves the texture colour changed only by per-face
        // shade.
        for(double[] b:panels) emitBox(b[0],b[1],b[2],b[3],b[4],b[5],0xFFFFFF,1f);
        t.func_78381_a();
        endSurface();
    }


    void box(double x, double y, double z, double X, double Y, double Z, int rgb, float a){
        // Alpha below 1 switches to the untextured, blended mode.
        surface(a>=1f);
        Tessellator t=Tessellator.field_78398_a;
        t.func_78382_b();
        emitBox(x,y,z,X,Y,Z,rgb,a);
        t.func_78381_a();
        endSurface();
    }

    /**
     * Corners 0-3 lie at y, 4-7 at Y; faces run bottom, top, -Z, +Z, -X, +X with fixed shades. UVs
     * are world coordinates: bottom and top use x,z, Z faces x,y, X faces z,y. It only adds
     * vertices, so the caller must start and finish the Tessellator.
     */
    private void emitBox(double x, double y, double z, double X, double Y, double Z, int rgb, float a){
        double[][] v={{x,y,z},{X,y,z},{X,y,Z},{x,y,Z},{x,Y,z},{X,Y,z},{X,Y,Z},{x,Y,Z}};
        int[][] f={{0,1,2,3},{4,7,6,5},{0,4,5,1},{3,2,6,7},{0,3,7,4},{1,5,6,2}};
        float[] shade={0.52f,1f,0.82f,0.67f,0.72f,0.90f};
        Tessellator t=Tessellator.field_78398_a;
        float[][] n={{0,-1,0},{0,1,0},{0,0,-1},{0,0,1},{-1,0,0},{1,0,0}};
        for(int i=0;i<6;i++){
            color(rgb,shade[i],a);
            t.func_78375_b(n[i][0],n[i][1],n[i][2]);
            for(int p:f[i]){
                double[] q=v[p];
                double uu=i<4?q[0]:q[2],vv=i<2?q[2]:q[1];
                t.func_78374_a(q[0],q[1],q[2],uu,vv);
            }
        }
    }

    /**
     * Draws a frustum of height h upward from (x,y,z), radius bottom at the base and top at the
     * top, in 24 segments of 15°. The side normal is tilted by the radius slope: bottom 0.5, top
     * 0.25, h 1 gives slope 0.25. U is arc length on the larger radius.
     */
    void tube(double x, double y, double z, double h, double bottom, double top, int rgb) {
        surface(true);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        int n = 24;
        for (int i = 0; i < n; i++) {
            double a = Math.PI * i / 12.0;
            double b = Math.PI * (i + 1) / 12.0;
            color(rgb, (float) (0.72 + 0.23 * Math.cos(a - 0.8)), 1.0f);
            double slope = (bottom - top) / h;
            double ln = Math.sqrt(1 + slope * slope);
            t.func_78375_b((float) (Math.cos((a + b) / 2) / ln), (float) (slope / ln), (float) (Math.sin((a + b) / 2) / ln));
            double u0 = i / (double) n * Math.PI * 2 * Math.max(bottom, top), u1 = (i + 1) / (double) n * Math.PI * 2 * Math.max(bottom, top);
            t.func_78374_a(x + Math.cos(a) * bottom, y, z + Math.sin(a) * bottom, u0, 0);
            t.func_78374_a(x + Math.cos(b) * bottom, y, z + Math.sin(b) * bottom, u1, 0);
            t.func_78374_a(x + Math.cos(b) * top, y + h, z + Math.sin(b) * top, u1, h);
            t.func_78374_a(x + Math.cos(a) * top, y + h, z + Math.sin(a) * top, u0, h);
        }
        t.func_78381_a();
        // Caps as triangle fans; the bottom one walks the segments in reverse so its winding faces
        // down.
        for (int s = 0; s < 2; s++) {
            t.func_78371_b(GL11.GL_TRIANGLE_FAN);
            color(rgb, s == 0 ? 0.55f : 1.0f, 1); double cy = s == 0 ? bottom : top; t.func_78375_b(0, s == 0 ? -1 : 1, 0); t.func_78374_a(x, y + s * h, z, 0.5, 0.5);
            for (int j = 0; j <= n; j++) { double a = Math.PI * (s == 0 ? j : n - j) / 12.0; t.func_78374_a(x + Math.cos(a) * cy, y + s * h, z + Math.sin(a) * cy, 0.5 + Math.cos(a) * 0.5, 0.5 + Math.sin(a) * 0.5); }
            t.func_78381_a();
        }
        endSurface();
    }

    /**
     * Rotating by acos(dy/len) about (dz,0,-dx), which is perpendicular to both +Y and the strut,
     * turns the tube's +Y axis onto the strut direction. A straight-down strut has a zero axis, so
     * it gets a 180° flip instead; struts shorter than 0.001 are skipped.
     */
    void strut(double x0, double y0, double z0, double x1, double y1, double z1, int rgb) { double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0, len = Math.sqrt(dx * dx + dy * dy + dz * dz); if (len < 0.001) return; GL11.glPushMatrix(); GL11.glTranslated(x0, y0, z0); if (Math.abs(dx) + Math.abs(dz) > 0.001) GL11.glRotated(Math.toDegrees(Math.acos(dy / len)), dz, 0, -dx); else if (dy < 0) GL11.glRotatef(180, 1, 0, 0); tube(0, 0, 0, len, 0.045, 0.045, rgb); GL11.glPopMatrix(); }

    /**
     * Draws an annulus of height h around the local origin in 32 segments of 11.25°, each with
     * outer wall, inner wall, top and bottom faces.
     */
    void ring(double h, double inner, double outer, int rgb) {
        surface(true);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        int n = 32;
        for (int i = 0; i < n; i++) {
            double a = Math.PI * i / 16.0;
            double b = Math.PI * (i + 1) / 16.0;

            double[][] v = {
                {Math.cos(a) * inner, 0, Math.sin(a) * inner},
                {Math.cos(b) * inner, 0, Math.sin(b) * inner},
                {Math.cos(a) * outer, 0, Math.sin(a) * outer},
                {Math.cos(b) * outer, 0, Math.sin(b) * outer},
                {Math.cos(a) * inner, h, Math.sin(a) * inner},
                {Math.cos(b) * inner, h, Math.sin(b) * inner},
                {Math.cos(a) * outer, h, Math.sin(a) * outer},
                {Math.cos(b) * outer, h, Math.sin(b) * outer}
            };
            int[][] f = {
                {2, 3, 7, 6},
                {1, 0, 4, 5},
                {4, 6, 7, 5},
                {0, 1, 3, 2}
            };
            for (int k = 0; k < 4; k++) {
                color(rgb, k == 2 ? 1f : 0.72f, 1);
                t.func_78375_b(k < 2 ? (float) (Math.cos((a + b) / 2) * (k == 0 ? 1 : -1)) : 0, k >= 2 ? (k == 2 ? 1 : -1) : 0, k < 2 ? (float) (Math.sin((a + b) / 2) * (k == 0 ? 1 : -1)) : 0);
                for (int p : f[k]) {
                    // p % 2 picks the segment's start (even index) or end angle (odd) for the
                    // wall's arc-length U.
                    t.func_78374_a(v[p][0], v[p][1], v[p][2], k < 2 ? (i + p % 2) / (double) n * Math.PI * 2 * outer : v[p][0], k < 2 ? v[p][1] : v[p][2]);
                }
            }
        }
        t.func_78381_a();
        endSurface();
    }
    void axle(double x, double y, double z, double len, double radius, int rgb) {
        // A -90° turn about Z maps the tube's +Y axis to +X, so the axle runs along +X from
        // (x,y,z).
        GL11.glPushMatrix(); GL11.glTranslated(x, y, z); GL11.glRotatef(-90, 0, 0, 1);
        tube(0, 0, 0, len, radius, radius, rgb);
        GL11.glPopMatrix();
    }
    /**
     * Four casing-textured slabs form a square frame, outer edge ±0.57 and opening ±0.43, from z
     * -0.12 to 0.006, turned by yaw about Y. It sets texture state directly without surface, and
     * leaves texturing disabled on return.
     */
    void socket(double x, double y, double z, float yaw, String material) {
        GL11.glPushMatrix(); GL11.glTranslated(x, y, z);GL11.glRotatef(yaw, 0, 1, 0); GL11.glEnable(GL11.GL_TEXTURE_2D);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("htgt6", "textures/blocks/" + (material.equals("electronics") ? "electronic_factory_v2_casing" : material.equals("crusher") ? "industrial_crusher_casing" : material.equals("turbine") ? "hullUlv" : "multiblock_v2_" + material + "_casing") + ".png"));
        texturedBox(-0.57, -0.57, -0.12, -0.43, 0.57, 0.006);
        texturedBox(0.43, -0.57, -0.12, 0.57, 0.57, 0.006);
        texturedBox(-0.43, -0.57, -0.12, 0.43, -0.43, 0.006);
        texturedBox(-0.43, 0.43, -0.12, 0.43, 0.57, 0.006);
        GL11.glDisable(GL11.GL_TEXTURE_2D); GL11.glPopMatrix();
    }
    /**
     * Every face maps the full 0..1 texture once; the top face is brighter than the rest.
     */
    private void texturedBox(double x, double y, double z, double X, double Y, double Z) { double[][] v = {{x, y, z}, {X, y, z}, {X, y, Z}, {x, y, Z}, {x, Y, z}, {X, Y, z}, {X, Y, Z}, {x, Y, Z}}; int[][] f = {{0, 1, 2, 3}, {4, 7, 6, 5}, {0, 4, 5, 1}, {3, 2, 6, 7}, {0, 3, 7, 4}, {1, 5, 6, 2}}; Tessellator t = Tessellator.field_78398_a; t.func_78382_b(); for (int s = 0; s < 6; s++) { color(0xFFFFFF, s == 1 ? 1f : 0.8f, 1); for (int k = 0; k < 4; k++) { double[] p = v[f[s][k]]; t.func_78374_a(p[0], p[1], p[2], k == 1 || k == 2 ? 1 : 0, k >= 2 ? 1 : 0); } } t.func_78381_a(); }
    void bolts(double x, double y, double z, double X, double Y, int rgb) {
        // Four 0.09-square, 0.04-deep heads sit at the corners (x,y), (X,y), (x,Y), (X,Y), each
        // drawn as a separate box call.
        for (double xx : new double[]{x, X}) for (double yy : new double[]{y, Y}) box(xx, yy, z, xx + 0.09, yy + 0.09, z + 0.04, rgb);
    }
}
