/*
 * Draws a formed compressor multiblock as flat-shaded boxes centred on the structure's middle
 * column, with a press rod, plate and corner blocks that move down and back up over one processing
 * cycle. The render method turns the tile's progress into a stroke value and sends every part
 * through drawBox, which adjusts the colour and emits each box as its own batch of six quads.
 * While the machine is processing, a pulsing translucent layer is drawn over the anvil with
 * additive blending. All drawing happens between creating a MultiblockRenderState and closing it
 * in a finally block.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

public final class SuperMassiveCompressorRenderer extends TileEntitySpecialRenderer {
    @Override public void func_147500_a(TileEntity tile, double x, double y, double z, float t) {
        if (!(tile instanceof TESuperMasicCompressor)) return;
        TESuperMasicCompressor comp = (TESuperMasicCompressor) tile;
        if (!comp.isStructureFormed() || comp.func_145831_w() == null) return;
        // The point two blocks forward in local space is the structure centre. Subtracting the
        // tile's own world position turns it into an offset from the render origin, so if c[0] is
        // the tile x plus 1, the centre sits 1.5 blocks along x.
        int[] c = comp.localToWorld(0, 0, 2);
        double centerX = x + c[0] - comp.field_145851_c + 0.5D;
        double centerZ = z + c[2] - comp.field_145849_e + 0.5D;
        // The glow needs both the active flag and a diagnostic starting with "PROCESSING:".
        boolean active = comp.isMachineActive() && comp.getStructureDiagnostic().startsWith("PROCESSING:");
        float progress = comp.getProcessProgressFraction(t);
        // The stroke rises and then falls over one cycle: progress 0.25 gives 0.5, 0.5 gives 1,
        // and 0.75 gives 1.5, which folds back to 0.5. The clamp keeps progress outside 0..1 from
        // pushing the rod past its range.
        double stroke = progress * 2.0D;
        stroke = stroke <= 1.0D ? stroke : 2.0D - stroke; // up, then down
        stroke = Math.max(0.0D, Math.min(1.0D, stroke));
        MultiblockRenderState current = new MultiblockRenderState("compressor");
        try {
            GL11.glTranslated(centerX, y + 0.5D, centerZ);
            drawBox(-1.34D, 0.50D, -1.34D, 1.34D, 0.72D, 1.34D, 0.14F, 0.18F, 0.21F, 1F);
            drawBox(-1.18D, 0.72D, -1.18D, 1.18D, 0.88D, 1.18D, 0.30F, 0.36F, 0.39F, 1F);
            drawColumn(-1.20D, -1.20D); drawColumn(1.00D, -1.20D);
            drawColumn(-1.20D, 1.00D); drawColumn(1.00D, 1.00D);
            drawBox(-1.34D, 3.18D, -1.34D, 1.34D, 3.48D, 1.34D, 0.17F, 0.22F, 0.25F, 1F);
            drawBox(-0.92D, 2.82D, -0.82D, 0.92D, 3.28D, 0.82D, 0.10F, 0.25F, 0.31F, 1F);
            drawBox(-0.64D, 2.52D, -0.64D, 0.64D, 2.91D, 0.64D, 0.24F, 0.34F, 0.38F, 1F);
            // The rod reaches down from the head, so its bottom goes from 2.46 at stroke 0 to 1.24
            // at full stroke. The plate below it and the four corner blocks follow this value.
            double rodBottom = 2.46D - stroke * 1.22D;
            drawBox(-0.23D, rodBottom, -0.23D, 0.23D, 2.60D, 0.23D, 0.66F, 0.69F, 0.70F, 1F);
            drawBox(-1.02D, rodBottom - 0.20D, -1.02D, 1.02D, rodBottom, 1.02D, 0.28F, 0.33F, 0.35F, 1F);
            drawBox(-0.82D, 0.89D, -0.82D, 0.82D, 1.02D, 0.82D, 0.42F, 0.45F, 0.46F, 1F);
            for (int i = 0; i < 4; i++) {
                // Each pass turns the same corner box a further 90 degrees about the vertical
                // axis, which puts one block at each corner of the plate.
                GL11.glPushMatrix(); GL11.glRotatef(i * 90, 0F, 1F, 0F);
                drawBox(1.01D, rodBottom - 0.16D, 1.01D, 1.25D, rodBottom + 0.16D, 1.25D, 0.76F, 0.67F, 0.38F, 1F);
                GL11.glPopMatrix();
            }
            drawBox(-0.35D, 2.42D, -0.35D, 0.35D, 2.55D, 0.35D, 0.64F, 0.67F, 0.69F, 1F);
            drawBox(-0.38D, 2.80D, -0.38D, 0.38D, 2.91D, 0.38D, 0.64F, 0.67F, 0.69F, 1F);
            if (comp.getCurrentRecipePrimaryOutputForRender() != null) {
                // The charge gets flatter as the press comes down, from 0.22 high at stroke 0 to
                // 0.05 at full stroke.
                double chargeHeight = 0.22D - 0.17D * stroke;
                drawBox(-0.58D, 1.03D, -0.58D, 0.58D, 1.03D + chargeHeight, 0.58D, 0.65F, 0.59F, 0.46F, 1F);
            }
            // Warning stripes on both sides of the press head.
            drawBox(-1.13D, 2.72D, -0.07D, -0.62D, 2.86D, 0.07D, 0.82F, 0.48F, 0.08F, 1F);
            drawBox(0.62D, 2.72D, -0.07D, 1.13D, 2.86D, 0.07D, 0.82F, 0.48F, 0.08F, 1F);
            if (active) {
                double glow = progress * 160.0D;
                // The alpha swings between 0.16 and 0.40 as progress advances.
                float alpha = 0.28F + 0.12F * (float) Math.sin(glow * 0.55D);
                // Blend factors 770 and 1 give additive source-alpha blending. Depth writes are
                // turned off so the thin translucent layer does not hide geometry behind it.
                GL11.glDisable(GL11.GL_TEXTURE_2D); GL11.glDepthMask(false); GL11.glBlendFunc(770, 1);
                drawBox(-0.88D, 1.03D, -0.88D, 0.88D, 1.09D, 0.88D, 0.10F, 0.72F, 1F, alpha);
                // Puts back the usual source-alpha and one-minus-source-alpha blending and turns
                // depth writes on again.
                GL11.glBlendFunc(770, 771); GL11.glDepthMask(true);
            }
        } finally { current.close(); }
    }

    private static void drawColumn(double x, double z) { drawBox(x, 0.66D, z, x + 0.20D, 3.26D, z + 0.20D, 0.25F, 0.31F, 0.34F, 1F); }

    private static void drawBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float r, float g, float b, float a) {
        // Bluish colours, where red is below 70% of green and blue is above 80% of it, become a
        // warm grey. For example, 0.10, 0.25, 0.31 gives a mean of 0.22 and comes out as 0.22,
        // 0.216, 0.198.
        if (r < g * 0.70F && b > g * 0.80F) { float l = (r + g + b) / 3.0F; r = l; g = l * 0.98F; b = l * 0.90F; }
        Tessellator t = Tessellator.field_78398_a; t.func_78382_b();
        // The brightness comes from MachineRenderLight.current(). Opaque colours are lifted toward
        // light grey, so 0.14 becomes 0.398, while translucent colours keep their raw values.
        t.func_78380_c(MachineRenderLight.current()); t.func_78369_a(a >= 0.99F ? 0.30F + r * 0.70F : r, a >= 0.99F ? 0.30F + g * 0.70F : g, a >= 0.99F ? 0.30F + b * 0.70F : b, a);
        // Bottom, top, then the four side faces, each mapped to the full 0..1 texture range.
        t.func_78374_a(minX, minY, minZ, 0D, 0D); t.func_78374_a(maxX, minY, minZ, 1D, 0D); t.func_78374_a(maxX, minY, maxZ, 1D, 1D); t.func_78374_a(minX, minY, maxZ, 0D, 1D);
        t.func_78374_a(minX, maxY, minZ, 0D, 0D); t.func_78374_a(minX, maxY, maxZ, 1D, 0D); t.func_78374_a(maxX, maxY, maxZ, 1D, 1D); t.func_78374_a(maxX, maxY, minZ, 0D, 1D);
        t.func_78374_a(minX, minY, minZ, 0D, 0D); t.func_78374_a(minX, maxY, minZ, 1D, 0D); t.func_78374_a(maxX, maxY, minZ, 1D, 1D); t.func_78374_a(maxX, minY, minZ, 0D, 1D);
        t.func_78374_a(minX, minY, maxZ, 0D, 0D); t.func_78374_a(maxX, minY, maxZ, 1D, 0D); t.func_78374_a(maxX, maxY, maxZ, 1D, 1D); t.func_78374_a(minX, maxY, maxZ, 0D, 1D);
        t.func_78374_a(minX, minY, minZ, 0D, 0D); t.func_78374_a(minX, minY, maxZ, 1D, 0D); t.func_78374_a(minX, maxY, maxZ, 1D, 1D); t.func_78374_a(minX, maxY, minZ, 0D, 1D);
        t.func_78374_a(maxX, minY, minZ, 0D, 0D); t.func_78374_a(maxX, maxY, minZ, 1D, 0D); t.func_78374_a(maxX, maxY, maxZ, 1D, 1D); t.func_78374_a(maxX, minY, maxZ, 0D, 1D);
        t.func_78381_a();
    }

    private static void vertex(Tessellator t, double x, double y, double z) { t.func_78374_a(x, y, z, x + z, y); }
}
