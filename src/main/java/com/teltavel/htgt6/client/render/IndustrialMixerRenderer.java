/*
 * Builds the mixer model each frame from solid-coloured boxes sent through the tessellator, placed
 * around a point offset from the controller according to its metadata. One animation value sampled
 * from the clock drives both the paddle spin and the grain orbit. The same processing test picks
 * the shaft colour and decides whether the additive glow is drawn. Every box passes through
 * drawBox, which adjusts its colour and submits it as its own draw, and all GL changes happen
 * between creating and closing the render state.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

/**
 * Industrial rotary mixer: an animated centre paddle inside a tall open mixing
 * bowl with drive housing. Grains circle the bowl floor while a recipe output
 * is set, and a glow is added while processing.
 */
public final class IndustrialMixerRenderer extends TileEntitySpecialRenderer {
    private final MultiblockAnimationClock clock = new MultiblockAnimationClock();

    @Override public void func_147500_a(TileEntity tileEntity, double x, double y, double z, float partialTicks) {
        if (!(tileEntity instanceof MultiTileIndustrialMixer)) return;
        MultiTileIndustrialMixer mixer = (MultiTileIndustrialMixer) tileEntity;
        if (!mixer.isStructureFormed() || mixer.func_145831_w() == null) return;

        int meta = mixer.func_145831_w().func_72805_g(
                mixer.field_145851_c, mixer.field_145848_d, mixer.field_145849_e);
        // Metadata 4 and 5 move the model two blocks along +x or -x, and 2 and 3 move it along +z
        // or -z; any other value leaves it centred over the controller.
        double borderX = meta == 4 ? 2.0D : meta == 5 ? -2.0D : 0.0D;
        double borderZ = meta == 2 ? 2.0D : meta == 3 ? -2.0D : 0.0D;
        double animation = clock.sample(
                tileEntity,
                MultiblockAnimationClock.frameTime(mixer.func_145831_w().func_82737_E(), partialTicks),
                mixer.isMachineActive() && mixer.getStructureDiagnostic().startsWith("PROCESSING:"));
        // This is the same test passed to the clock, kept here for the shaft colour and the glow.
        boolean processing = mixer.isMachineActive() && mixer.getStructureDiagnostic().startsWith("PROCESSING:");

        MultiblockRenderState state = new MultiblockRenderState("mixer");
        try {
            // The model's y 0 sits 1.02 above the tile's position, so everything below is drawn
            // from just over one block up.
            GL11.glTranslated(x + 0.5D + borderX, y + 1.02D, z + 0.5D + borderZ);

            // A base plate, then four walls forming the bowl; the two x walls span the full depth
            // and the two z walls fit between them.
            drawBox(-1.30D, 0.05D, -1.30D, 1.30D, 0.30D, 1.30D, 0.16F, 0.20F, 0.23F, 1.0F);
            drawBox(-1.18D, 0.30D, -1.18D, -1.04D, 1.35D, 1.18D,
                    0.30F, 0.36F, 0.39F, 1.0F);
            drawBox(1.04D, 0.30D, -1.18D, 1.18D, 1.35D, 1.18D,
                    0.30F, 0.36F, 0.39F, 1.0F);
            drawBox(-1.04D, 0.30D, -1.18D, 1.04D, 1.35D, -1.04D,
                    0.30F, 0.36F, 0.39F, 1.0F);
            drawBox(-1.04D, 0.30D, 1.04D, 1.04D, 1.35D, 1.18D,
                    0.30F, 0.36F, 0.39F, 1.0F);
            // Each 90 degree turn places an upright at the centre of one side, reaching from the
            // bowl rim to y 7.28, with a strut running inward near the top.
            for (int i = 0; i < 4; i++) {
                GL11.glPushMatrix();
                GL11.glRotatef(i * 90, 0.0F, 1.0F, 0.0F);
                drawBox(1.22D, 0.30D, -0.12D, 1.39D, 7.28D, 0.12D,
                        0.48F, 0.54F, 0.58F, 1.0F);
                drawBox(0.20D, 6.60D, -0.11D, 1.25D, 6.78D, 0.11D,
                        0.42F, 0.48F, 0.55F, 1.0F);
                GL11.glPopMatrix();
            }

            drawBox(-1.05D, 7.15D, -1.05D, 1.05D, 7.82D, 1.05D,
                    0.18F, 0.23F, 0.27F, 1.0F);
            drawBox(-1.27D, 7.28D, -0.20D, 1.27D, 7.68D, 0.20D,
                    0.24F, 0.31F, 0.34F, 1.0F);

            GL11.glPushMatrix();
            // The paddle assembly turns 13 degrees per animation unit, wrapped at 360.
            GL11.glRotatef((float) (animation * 13.0D % 360.0D), 0.0F, 1.0F, 0.0F);
            // The processing colour passes drawBox's cyan test and is averaged to a grey of about
            // 0.71, so processing shows as a lighter shaft rather than a cyan one; the idle colour
            // fails the test and keeps its tint.
            drawBox(-0.12D, 0.62D, -0.12D, 0.12D, 7.30D, 0.12D,
                    processing ? 0.26F : 0.38F,
                    processing ? 0.92F : 0.48F,
                    processing ? 0.96F : 0.52F, 1.0F);
            for (int level = 0; level < 3; level++) {
                // Paddle tiers sit at heights 1.45, 3.27 and 5.09, each turned 41 degrees past the
                // one below.
                double h = 1.45D + level * 1.82D;
                GL11.glPushMatrix();
                GL11.glRotatef(level * 41.0F, 0.0F, 1.0F, 0.0F);
                drawBox(-1.18D, h, -0.13D, 1.18D, h + 0.22D, 0.13D,
                        0.38F, 0.43F, 0.45F, 1.0F);
                drawBox(-1.18D, h + 0.12D, -0.30D, -0.92D, h + 0.64D, 0.30D,
                        0.52F, 0.59F, 0.62F, 1.0F);
                drawBox(0.92D, h + 0.12D, -0.30D, 1.18D, h + 0.64D, 0.30D,
                        0.52F, 0.59F, 0.62F, 1.0F);
                drawBox(-0.13D, h - 0.05D, -1.18D, 0.13D, h + 0.17D, 1.18D,
                        0.38F, 0.43F, 0.45F, 1.0F);
                GL11.glPopMatrix();
            }
            GL11.glPopMatrix();

            // Grains show only while a recipe output is set; they orbit at 9 degrees per unit,
            // slower than the paddle.
            if (mixer.getCurrentRecipePrimaryOutputForRender() != null) {
                GL11.glPushMatrix();
                GL11.glRotatef((float) (animation * 9.0D % 360.0D), 0.0F, 1.0F, 0.0F);
                for (int grain = 0; grain < 8; grain++) {
                    // Eight grains are spaced 45 degrees apart on a circle of radius 0.62 around
                    // the shaft.
                    double angle = grain * Math.PI / 4.0D;
                    double cx = Math.cos(angle) * 0.62D;
                    double cz = Math.sin(angle) * 0.62D;
                    drawBox(cx - 0.13D, 0.40D, cz - 0.13D, cx + 0.13D, 0.57D, cz + 0.13D,
                            0.65F, 0.59F, 0.40F, 1.0F);
                }
                GL11.glPopMatrix();
            }
            if (processing) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glDepthMask(false);
                // Additive blending without depth writes lets the glow brighten what lies behind
                // it without hiding later geometry; normal blending and depth writes are set back
                // right after.
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                // Alpha pulses between 0.12 and 0.28 with the sine of the animation value.
                float glow = 0.20F + 0.08F * (float) Math.sin(animation * 0.32D);
                // This colour also meets drawBox's cyan test, so the glow is drawn in a grey of
                // about 0.61 at the pulsing alpha.
                drawBox(-0.82D, 0.48D, -0.82D, 0.82D, 1.30D, 0.82D,
                        0.05F, 0.82F, 0.95F, glow);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glDepthMask(true);
            }
        } finally {
            state.close();
        }
    }

    private static void vertex(Tessellator t, double x, double y, double z) {
        t.func_78374_a(x, y, z, x + z, y);
    }

    /**
     * Draws one axis-aligned box as six quads in its own tessellator start and draw, so callers
     * must set any GL state and transform before calling it.
     */
    private static void drawBox(double minX, double minY, double minZ, double maxX, double maxY,
                                double maxZ, float red, float green, float blue, float alpha) {
        // Colours whose red is below 70% of green and whose blue is above 80% of green are
        // replaced by their mean, with green at 98% and blue at 90% of it; 0.05, 0.82, 0.95
        // becomes 0.607, 0.595, 0.546.
        if (red < green * 0.70F && blue > green * 0.80F) {
            float gray = (red + green + blue) / 3.0F;
            red = gray;
            green = gray * 0.98F;
            blue = gray * 0.90F;
        }
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // Every box uses the brightness given by MachineRenderLight.current().
        tessellator.func_78380_c(MachineRenderLight.current());
        // Opaque boxes, alpha 0.99 or more, are lifted as 0.30 + c*0.70 so no channel drops below
        // 0.30; the base plate's red 0.16 becomes 0.412. Translucent boxes keep their colour.
        tessellator.func_78369_a(alpha >= 0.99F ? 0.30F + red * 0.70F : red,
                alpha >= 0.99F ? 0.30F + green * 0.70F : green,
                alpha >= 0.99F ? 0.30F + blue * 0.70F : blue,
                alpha);
        // Each face gets texture coordinates running from 0 to 1 around its four corners.
        tessellator.func_78374_a(minX, minY, minZ, 0.0D, 0.0D);
        tessellator.func_78374_a(maxX, minY, minZ, 1.0D, 0.0D);
        tessellator.func_78374_a(maxX, minY, maxZ, 1.0D, 1.0D);
        tessellator.func_78374_a(minX, minY, maxZ, 0.0D, 1.0D);
        tessellator.func_78374_a(minX, maxY, minZ, 0.0D, 0.0D);
        tessellator.func_78374_a(minX, maxY, maxZ, 1.0D, 0.0D);
        tessellator.func_78374_a(maxX, maxY, maxZ, 1.0D, 1.0D);
        tessellator.func_78374_a(maxX, maxY, minZ, 0.0D, 1.0D);
        tessellator.func_78374_a(minX, minY, minZ, 0.0D, 0.0D);
        tessellator.func_78374_a(minX, maxY, minZ, 1.0D, 0.0D);
        tessellator.func_78374_a(maxX, maxY, minZ, 1.0D, 1.0D);
        tessellator.func_78374_a(maxX, minY, minZ, 0.0D, 1.0D);
        tessellator.func_78374_a(minX, minY, maxZ, 0.0D, 0.0D);
        tessellator.func_78374_a(maxX, minY, maxZ, 1.0D, 0.0D);
        tessellator.func_78374_a(maxX, maxY, maxZ, 1.0D, 1.0D);
        tessellator.func_78374_a(minX, maxY, maxZ, 0.0D, 1.0D);
        tessellator.func_78374_a(minX, minY, minZ, 0.0D, 0.0D);
        tessellator.func_78374_a(minX, minY, maxZ, 1.0D, 0.0D);
        tessellator.func_78374_a(minX, maxY, maxZ, 1.0D, 1.0D);
        tessellator.func_78374_a(minX, maxY, minZ, 0.0D, 1.0D);
        tessellator.func_78374_a(maxX, minY, minZ, 0.0D, 0.0D);
        tessellator.func_78374_a(maxX, maxY, minZ, 1.0D, 0.0D);
        tessellator.func_78374_a(maxX, maxY, maxZ, 1.0D, 1.0D);
        tessellator.func_78374_a(maxX, minY, maxZ, 0.0D, 1.0D);
        tessellator.func_78381_a();
    }
}
