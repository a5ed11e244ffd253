/*
 * Draws the formed fluid solidifier as a furnace, trough, mold station and output conveyor built
 * from coloured boxes, in the machine's local frame rotated by its facing. The render method turns
 * the machine's process progress into overlapping eased phases (material, transfer, cut, egress)
 * using phase. Those phases drive the clamp gap, the casting's height and colour, the ram travel,
 * the belt slats, the glowing pour and steam, and the finished item sliding out. Every box goes
 * through drawBox, which recolours bluish tones and lifts opaque colours. drawProduct renders the
 * recipe's output item with its own matrix and attribute save.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.TE.FluidSolidifierTE;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

public final class FluidSolidifierRenderer extends TileEntitySpecialRenderer {

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partialTicks) {
        if (!(tile instanceof FluidSolidifierTE)) {
            return;
        }
        FluidSolidifierTE machine = (FluidSolidifierTE) tile;
        // Nothing is drawn for an unformed structure or a machine with no world, since the facing
        // lookup and the product entity both need the world.
        if (!machine.isStructureFormed() || machine.func_145831_w() == null) {
            return;
        }

        int facing = machine.func_145831_w().func_72805_g(machine.field_145851_c, machine.field_145848_d,
            machine.field_145849_e);
        // Only counts as active when the diagnostic string starts with "PROCESSING:", and this
        // flag switches the ram and indicator between lit and dull colours.
        boolean active = machine.isMachineActive() && machine.getStructureDiagnostic()
            .startsWith("PROCESSING:");
        float progress = machine.getProcessProgressFraction(partialTicks);
        boolean hasRecipe = machine.getCurrentRecipePrimaryOutputForRender() != null;
        // The pulse clock runs off progress rather than real time, so the glow flickers only while
        // the process advances.
        double animationSeconds = progress * 160.0D;
        // The phases overlap on purpose: material ends at 0.42 exactly where transfer starts. Each
        // eases from 0 to 1, so at progress 0.27 material is 0.5 and transfer is still 0.
        double material = phase(progress, 0.12D, 0.42D);
        double transfer = phase(progress, 0.42D, 0.66D);
        double cut = phase(progress, 0.66D, 0.76D);
        double egress = phase(progress, 0.76D, 1.0D);

        MultiblockRenderState state = new MultiblockRenderState("foundry");
        try {
            GL11.glTranslated(x + 0.5D, y + 1.02D, z + 0.5D);
            // Facing 3 turns the model 180°, 4 turns it 90°, 5 turns it -90°, and any other value
            // leaves it pointing along +Z.
            if (facing == 3) GL11.glRotated(180.0D, 0.0D, 1.0D, 0.0D);
            else if (facing == 4) GL11.glRotated(90.0D, 0.0D, 1.0D, 0.0D);
            else if (facing == 5) GL11.glRotated(-90.0D, 0.0D, 1.0D, 0.0D);

            // ---------------- Front furnace ----------------
            drawBox(-1.30D, 0.08D, 1.10D, 1.30D, 0.30D, 3.18D, .22F, .24F, .25F, 1F); // foundation
            drawBox(-1.13D, 0.30D, 1.28D, -0.94D, 2.82D, 2.92D, .32F, .34F, .35F, 1F); // side plates
            drawBox(0.94D, 0.30D, 1.28D, 1.13D, 2.82D, 2.92D, .32F, .34F, .35F, 1F);
            drawBox(-0.94D, 0.30D, 1.28D, 0.94D, 2.82D, 1.46D, .32F, .34F, .35F, 1F);
            drawBox(-0.94D, 0.30D, 2.74D, 0.94D, 1.55D, 2.92D, .32F, .34F, .35F, 1F); // front before hopper
            drawBox(-0.92D, 0.48D, 1.47D, 0.92D, 0.54D, 2.72D, .075F, .060F, .052F, 1F); // inset faceplate
            drawBox(-1.22D, 2.82D, 1.18D, -0.91D, 3.04D, 3.02D, .24F, .27F, .28F, 1F); // collars
            drawBox(0.91D, 2.82D, 1.18D, 1.22D, 3.04D, 3.02D, .24F, .27F, .28F, 1F);
            drawBox(-0.24D, 0.42D, 2.78D, 0.24D, 1.18D, 3.62D, .39F, .34F, .28F, 1F); // gate guard
            drawBox(-1.43D, 3.55D, 1.62D, 1.43D, 3.82D, 1.92D, .29F, .32F, .33F, 1F); // hopper band
            drawBox(-0.18D, 3.05D, 1.68D, 0.18D, 3.72D, 1.86D, .38F, .40F, .40F, 1F); // feed throat

            // Full-width trough segments between furnace and mold.
            for (int y0 = 3; y0 <= 7; y0++) {
                // The loop variable is used as a Z offset, giving five segments from z 3.1 to 7.9.
                drawBox(-1.22D, 0.16D, y0 + .10D, 1.22D, 0.32D, y0 + .90D, .13F, .15F, .16F, 1F);
                drawBox(-1.30D, 0.32D, y0 + .10D, -1.02D, 0.72D, y0 + .90D, .30F, .27F, .23F, 1F);
                drawBox(1.02D, 0.32D, y0 + .10D, 1.30D, 0.72D, y0 + .90D, .30F, .27F, .23F, 1F);
            }
            drawBox(-0.88D, 0.34D, 3.08D, 0.88D, 0.55D, 8.15D, .09F, .07F, .055F, 1F); // trough bed
            drawBox(-0.66D, 0.55D, 3.15D, 0.66D, 0.68D, 8.10D, .24F, .11F, .025F, 1F); // molten contact band

            // Heat bands & flue
            for (int band = 0; band < 3; band++) {
                double band0 = .70D + band * .72D;
                drawBox(-1.16D, band0, 1.24D, -1.12D, band0 + .12D, 2.96D, .68F, .47F, .25F, 1F);
                drawBox(1.12D, band0, 1.24D, 1.16D, band0 + .12D, 2.96D, .68F, .47F, .25F, 1F);
            }
            drawBox(0.96D, 3.36D, 8.10D, 1.16D, 3.55D, 12.10D, .48F, .53F, .57F, 1F); // flue run
            for (int support = 0; support < 3; support++) {
                // Supports sit at z 9.40, 11.20 and 13.00.
                double sz = 9.40D + support * 1.80D;
                drawBox(-1.29D, .62D, sz, -1.14D, 2.25D, sz + .16D, .50F, .55F, .58F, 1F);
                drawBox(1.14D, .62D, sz, 1.29D, 2.25D, sz + .16D, .50F, .55F, .58F, 1F);
                drawBox(-1.29D, 2.12D, sz, 1.29D, 2.28D, sz + .16D, .50F, .55F, .58F, 1F);
            }

            // Mold station frame.
            drawBox(-1.34D, .12D, 8.12D, -1.08D, 2.55D, 8.44D, .30F, .33F, .34F, 1F);
            drawBox(1.08D, .12D, 8.12D, 1.34D, 2.55D, 8.44D, .30F, .33F, .34F, 1F);
            drawBox(-1.22D, 2.55D, 8.05D, 1.22D, 3.35D, 9.38D, .26F, .29F, .30F, 1F);
            drawBox(-.48D, 2.05D, 8.34D, .48D, 2.74D, 9.08D, .40F, .42F, .42F, 1F);
            drawBox(-0.84D, 0.24D, 8.00D, 0.84D, 0.48D, 9.45D, .22F, .25F, .27F, 1F); // lower deck

            // Mold clamp, opening during the release phase, with the casting inside.
            GL11.glPushMatrix();
            // The clamp, pan and casting are positioned relative to the mold centre, and the pop
            // afterwards restores the frame before the ram is drawn.
            GL11.glTranslated(0.0D, 0.60D, 8.70D);
            // The halves slide outward by up to 0.38 as cut reaches 1 at progress 0.76.
            double clamp = 0.38D * cut;
            drawBox(-.80D - clamp, -.10D, -.52D, -.36D - clamp, .24D, .52D, .48F, .52F, .55F, 1F);
            drawBox(.36D + clamp, -.10D, -.52D, .80D + clamp, .24D, .52D, .48F, .52F, .55F, 1F);
            drawBox(-.36D, -.12D, -.52D, .36D, -.02D, .52D, .18F, .20F, .22F, 1F); // catch pan
            // The casting appears once material passes 0 (progress above 0.12) and vanishes as
            // soon as egress begins (progress above 0.76), when the moving item takes over.
            if (hasRecipe && material > 0.0D && egress == 0.0D) {
                // Colour cools from (1.00, 0.34, 0.03) at transfer 0 to (0.55, 0.59, 0.63) at
                // transfer 1. Selector 2 makes the casting a thin 0.055-high plate instead of
                // 0.20.
                float heat = (float) (1.0D - transfer);
                double fill = machine.getActiveSelectorForRender() == 2 ? .055D : .20D;
                drawBox(-.31D, .00D, -.43D, .31D, fill * material, .43D, .55F + heat * .45F,
                    .59F - heat * .25F, .63F - heat * .60F, 1F);
            }
            GL11.glPopMatrix();
            // The ram drops and rises once over the transfer phase: offset 0.48 at transfer 0 and
            // 1, down to 0.06 at transfer 0.5.
            double ram = hasRecipe ? .48D - .42D * Math.sin(Math.PI * transfer) : .48D;
            drawBox(-.31D, 1.46D + ram, 8.47D, .31D, 2.50D + ram, 8.95D, active ? .57F : .38F,
                active ? .62F : .42F, active ? .64F : .43F, 1F);

            // Output conveyor.
            for (int y0 = 9; y0 < 15; y0++) {
                drawBox(-1.25D, .18D, y0 + .04D, 1.25D, .35D, y0 + .96D, .055F, .07F, .075F, 1F);
                drawBox(-1.36D, .12D, y0 + .08D, -1.20D, .62D, y0 + .92D, .29F, .31F, .32F, 1F);
                drawBox(1.20D, .12D, y0 + .08D, 1.36D, .62D, y0 + .92D, .29F, .31F, .32F, 1F);
            }
            // Slats scroll with egress and wrap every 0.42. At egress 0.5, 2.7 mod 0.42 is 0.18,
            // so the first slat starts at z 9.23. The min caps the last slat at 14.96.
            double belt = (egress * 5.4D) % .42D;
            for (double beltZ = 9.05D + belt; beltZ < 14.88D; beltZ += .42D) {
                drawBox(-1.17D, .35D, beltZ, 1.17D, .39D, Math.min(14.96D, beltZ + .09D), .22F, .32F, .35F, 1F);
            }

            // Nozzles and status indicator.
            for (int lane = 0; lane < 3; lane++) {
                // Lanes sit at z 8.30, 8.67 and 9.04.
                double laneZ = 8.30D + lane * .37D;
                drawBox(.88D, 1.40D, laneZ, 1.05D, 2.55D, laneZ + .12D, .42F, .48F, .51F, 1F);
                drawBox(.55D, 1.40D, laneZ, .98D, 1.55D, laneZ + .12D, .35F, .40F, .43F, 1F);
            }
            drawBox(-1.235D, 2.69D, 8.44D, -1.225D, 2.92D, 8.83D, active ? .12F : .65F,
                active ? .90F : .32F, .12F, 1F);

            // ---------------- Molten payload and cooling steam ----------------
            if (hasRecipe) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                // Depth writes are off while the glowing and steam boxes draw, so they do not
                // write depth. Additive blending makes overlapping glow brighten instead of cover.
                GL11.glDepthMask(false);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                float pulse = .68F + .22F * (float) Math.sin(animationSeconds * .28D);
                drawBox(-0.82D, .55D, 1.55D, .82D, 2.42D, 2.65D, 1F, .20F, .01F, .34F + .15F * pulse);
                // The molten stream extends from z 3.20 to 8.20 as progress goes from 0.05 to
                // 0.28, and it is shown only while progress is below 0.45.
                double pour = 3.20D + 5.00D * phase(progress, .05D, .28D);
                if (progress < .45F) {
                    drawBox(-.58D, .57D, 2.70D, .58D, .72D, pour, 1F, .24F, .015F, pulse);
                    drawBox(-.16D, .70D, 2.95D, .16D, 1.75D, 3.14D, 1F, .48F, .04F, .85F);
                }
                if (progress >= .28F && progress < .50F) {
                    drawBox(-.72D, .64D, 8.28D, .72D, 1.28D, 9.18D, 1F, .34F, .04F, .22F + .16F * pulse);
                }
                // Normal alpha blending is restored before the steam, so the fading puffs blend by
                // their alpha instead of adding light.
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                if (progress > .42F && progress < .66F) {
                    for (int i = 0; i < 7; i++) {
                        // Seven puffs are staggered by i/7 and cycle 2.6 times over transfer. Each
                        // grows from 0.06 to 0.22 half-size, rises one unit and fades from alpha
                        // 0.24 to 0.
                        double life = ((transfer * 2.6D) + i / 7.0D) % 1.0D;
                        double size = .06D + life * .16D;
                        double sxx = -.45D + (i % 3) * .39D, szz = 8.35D + (i % 4) * .22D;
                        drawBox(sxx - size, .90D + life, szz - size, sxx + size, 1.06D + life,
                            szz + size, .70F, .84F, .90F, (float) ((1.0D - life) * .24D));
                    }
                }
                // Depth writes are turned back on before the solid product item is drawn.
                GL11.glDepthMask(true);

                if (egress > 0.0D) {
                    // The item slides from z 8.70 to 14.80 as egress goes from 0 to 1.
                    drawProduct(machine, 8.70D + egress * 6.10D);
                }
            }
        } finally {
            // Closed in finally so the state is released even if a draw call throws.
            state.close();
        }
    }

    /**
     * Smoothstep of value over [start, end]: clamped to 0 before start and 1 after end, easing in
     * between. At the midpoint t is 0.5, which gives 0.5 × 0.5 × 2 = 0.5.
     */
    private static double phase(double value, double start, double end) {
        double t = Math.max(0.0D, Math.min(1.0D, (value - start) / (end - start)));
        return t * t * (3.0D - 2.0D * t);
    }

    private void drawProduct(FluidSolidifierTE machine, double z) {
        ItemStack product = machine.getCurrentRecipePrimaryOutputForRender();
        if (product == null) {
            return;
        }

        // The shown stack's size is set to 1 before it is wrapped in an entity at the origin, and
        // the matrix translation places it.
        product.field_77994_a = 1;
        EntityItem entity = new EntityItem(machine.func_145831_w(), 0.0D, 0.0D, 0.0D, product);
        entity.field_70290_d = 0.0F;
        entity.field_70292_b = 0;

        // The lightmap coordinates are saved here, set to 240, 240 for the item, and then
        // restored. The attribute push and pop undo the texture enable and any state the entity
        // renderer changes.
        float savedLightX = OpenGlHelper.lastBrightnessX;
        float savedLightY = OpenGlHelper.lastBrightnessY;
        GL11.glPushMatrix();
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glTranslated(0.0D, 0.62D, z);
        GL11.glScaled(1.5D, 1.5D, 1.5D);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
        RenderManager.field_78727_a.func_147940_a(entity, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, savedLightX, savedLightY);
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }

    /**
     * Emits the six faces of an axis-aligned box as 24 vertices in a single tessellator pass, each
     * face with UVs spanning 0 to 1, using the colour and alpha given after adjustment.
     */
    private static void drawBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
        float r, float g, float b, float a) {
        // Bluish colours are turned into a neutral steel grey.
        if (r < g * 0.7F && b > g * 0.80F) {
            float value = (r + g + b) / 3.0F;
            r = value;
            g = value * .98F;
            b = value * .90F;
        }
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        tess.func_78380_c(MachineRenderLight.current());
        // Opaque components get a brightness floor; translucent effects keep their colour.
        boolean opaqueMaterial = a >= 0.99F;
        tess.func_78369_a(opaqueMaterial ? 0.30F + r * 0.70F : r,
            opaqueMaterial ? 0.30F + g * 0.70F : g,
            opaqueMaterial ? 0.30F + b * 0.70F : b, a);
        tess.func_78374_a(minX, minY, minZ, 0.0D, 0.0D);
        tess.func_78374_a(maxX, minY, minZ, 1.0D, 0.0D);
        tess.func_78374_a(maxX, minY, maxZ, 1.0D, 1.0D);
        tess.func_78374_a(minX, minY, maxZ, 0.0D, 1.0D);
        tess.func_78374_a(minX, maxY, minZ, 0.0D, 0.0D);
        tess.func_78374_a(minX, maxY, maxZ, 1.0D, 0.0D);
        tess.func_78374_a(maxX, maxY, maxZ, 1.0D, 1.0D);
        tess.func_78374_a(maxX, maxY, minZ, 0.0D, 1.0D);
        tess.func_78374_a(minX, minY, minZ, 0.0D, 0.0D);
        tess.func_78374_a(minX, maxY, minZ, 1.0D, 0.0D);
        tess.func_78374_a(maxX, maxY, minZ, 1.0D, 1.0D);
        tess.func_78374_a(maxX, minY, minZ, 0.0D, 1.0D);
        tess.func_78374_a(minX, minY, maxZ, 0.0D, 0.0D);
        tess.func_78374_a(maxX, minY, maxZ, 1.0D, 0.0D);
        tess.func_78374_a(maxX, maxY, maxZ, 1.0D, 1.0D);
        tess.func_78374_a(minX, maxY, maxZ, 0.0D, 1.0D);
        tess.func_78374_a(minX, minY, minZ, 0.0D, 0.0D);
        tess.func_78374_a(minX, minY, maxZ, 1.0D, 0.0D);
        tess.func_78374_a(minX, maxY, maxZ, 1.0D, 1.0D);
        tess.func_78374_a(minX, maxY, minZ, 0.0D, 1.0D);
        tess.func_78374_a(maxX, minY, minZ, 0.0D, 0.0D);
        tess.func_78374_a(maxX, maxY, minZ, 1.0D, 0.0D);
        tess.func_78374_a(maxX, maxY, maxZ, 1.0D, 1.0D);
        tess.func_78374_a(maxX, minY, maxZ, 0.0D, 1.0D);
        tess.func_78381_a();
    }

    private static void vertex(Tessellator tess, double x, double y, double z) {
        tess.func_78374_a(x, y, z, x + z, y);
    }
}
