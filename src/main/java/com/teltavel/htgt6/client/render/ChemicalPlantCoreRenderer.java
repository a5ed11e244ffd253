/*
 * Draws the animated processing core of a formed chemical plant, placed four blocks from the
 * controller tile passed in. The render method checks the tile's exact class, that the structure
 * is formed and that the tile has a world, takes an offset from block metadata and samples an
 * animation clock. It then draws through three static helpers, each one Tessellator batch: open
 * cylinders, capped cylinders and boxes. The opaque frame comes first, then a rotating shaft with
 * impellers, then translucent core and glass layers with depth writes off. A MultiblockRenderState
 * is closed in a finally block.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

public final class ChemicalPlantCoreRenderer extends TileEntitySpecialRenderer
{
    /**
     * Holds the animation state that sample reads and advances; one instance serves every plant
     * this renderer draws.
     */
    private final MultiblockAnimationClock clock;

    public ChemicalPlantCoreRenderer()
    {
        this.clock = new MultiblockAnimationClock();
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partialTicks)
    {
        // An exact class comparison, so subclasses of MultiTileChemicalPlant are skipped.
        if (tile == null || tile.getClass() != MultiTileChemicalPlant.class)
        {
            return;
        }

        MultiTileChemicalPlant plant = (MultiTileChemicalPlant) tile;
        // The world is needed below for metadata and time, so nothing is drawn without it or
        // before the structure forms.
        if (!plant.isStructureFormed() || plant.func_145831_w() == null)
        {
            return;
        }

        // The core sits four blocks away from the controller, opposite its facing.
        int facing = plant.func_145831_w().func_72805_g(plant.field_145851_c, plant.field_145848_d, plant.field_145849_e);
        // For example, metadata 4 gives forwardX 4 and forwardZ 0, so the core centre is four
        // blocks along +X; 5 gives -X, 2 gives +Z, 3 gives -Z, and any other value leaves it on
        // the controller.
        double forwardX = facing == 4 ? 4.0D : facing == 5 ? -4.0D : 0.0D;
        double forwardZ = facing == 2 ? 4.0D : facing == 3 ? -4.0D : 0.0D;
        // The running flag handed to the clock needs both isMachineActive and a diagnostic
        // starting with "PROCESSING:".
        double animationTime = this.clock.sample(tile,
            MultiblockAnimationClock.frameTime(plant.func_145831_w().func_82737_E(), partialTicks),
            plant.isMachineActive() && plant.getStructureDiagnostic().startsWith("PROCESSING:"));
        // The same test again, used for colours, heights and the extra active layers.
        boolean active = plant.isMachineActive() && plant.getStructureDiagnostic().startsWith("PROCESSING:");
        MultiblockRenderState renderState = new MultiblockRenderState("chemical");

        try
        {
            // Every later coordinate is relative to this point, the core's block centre lifted
            // 3.04.
            GL11.glTranslated(x + 0.5D + forwardX, y + 3.04D, z + 0.5D + forwardZ);

            // End discs of radius 1.38; the glass shells drawn last span the gap between them,
            // 0.28 to 4.54.
            drawCappedCylinder(1.38D, 0.0D, 0.28D, 40, 0.13F, 0.19F, 0.22F, 1.0F);
            drawCappedCylinder(1.38D, 4.54D, 4.82D, 40, 0.13F, 0.19F, 0.22F, 1.0F);

            // Four corner posts, each 0.14 square, at plus and minus 1.18 to 1.32 on X and Z.
            drawBox(-1.32D, 0.20D, -1.32D, -1.18D, 4.62D, -1.18D, 0.24F, 0.32F, 0.35F, 1.0F);
            drawBox( 1.18D, 0.20D, -1.32D,  1.32D, 4.62D, -1.18D, 0.24F, 0.32F, 0.35F, 1.0F);
            drawBox(-1.32D, 0.20D,  1.18D, -1.18D, 4.62D,  1.32D, 0.24F, 0.32F, 0.35F, 1.0F);
            drawBox( 1.18D, 0.20D,  1.18D,  1.32D, 4.62D,  1.32D, 0.24F, 0.32F, 0.35F, 1.0F);

            for (int level = 0; level < 6; level++)
            {
                // Bands are 0.73 apart: level 0 at 0.45, level 5 at 0.45 + 3.65 = 4.10, each 0.09
                // tall.
                double ringY = 0.45D + (level * 0.73D);
                drawCylinder(1.27D, ringY, ringY + 0.09D, 32, 0.60F, 0.65F, 0.62F, 1.0F);
            }

            drawBox(-1.42D, 0.28D, -0.12D, -1.29D, 4.54D, 0.12D, 0.48F, 0.61F, 0.47F, 1.0F);
            drawBox( 1.29D, 0.28D, -0.12D,  1.42D, 4.54D, 0.12D, 0.48F, 0.61F, 0.47F, 1.0F);
            drawBox(-1.40D, 3.72D, -0.22D, -1.18D, 4.10D, 0.22D, 0.30F, 0.42F, 0.33F, 1.0F);

            // The push keeps the shaft spin out of everything drawn after the matching pop.
            GL11.glPushMatrix();
            // The shaft turns 16 degrees per unit of animation time, wrapped to one turn before
            // the float cast.
            GL11.glRotatef((float) ((animationTime * 16.0D) % 360.0D), 0.0F, 1.0F, 0.0F);
            drawCylinder(0.13D, 0.42D, 4.40D, 20, active ? 0.30F : 0.40F, active ? 0.95F : 0.46F, active ? 0.90F : 0.48F, 1.0F);
            for (int impeller = 0; impeller < 4; impeller++)
            {
                GL11.glPushMatrix();
                // Each impeller sits 37 degrees further round than the last: 0, 37, 74 and 111.
                GL11.glRotatef(impeller * 37.0F, 0.0F, 1.0F, 0.0F);
                double impellerY = 0.86D + impeller * 0.95D;
                // Active pulse spans 0.64 to 1.00, phase-shifted by impeller index so the blades
                // brighten out of step; idle is a fixed 0.46.
                float bladePulse = active ? 0.82F + (0.18F * (float) Math.sin(animationTime * 0.35D + impeller)) : 0.46F;
                // drawBox may grey this colour: active at pulse 1.0, r 0.16 < 0.574 and b 0.94 >
                // 0.656, so it becomes sheen 0.64 with g 0.627 and b 0.576.
                drawBox(-1.02D, impellerY, -0.10D, 1.02D, impellerY + 0.16D, 0.10D, active ? 0.16F : 0.10F, 0.82F * bladePulse, 0.94F * bladePulse, 1.0F);
                GL11.glPopMatrix();
            }
            GL11.glPopMatrix();

            // Depth writes stay off so the translucent layers do not hide each other.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDepthMask(false);

            // Active alpha swings between 0.36 and 0.60, idle is 0.28; being under 0.99, the
            // colour passes to the helpers unlifted.
            float coreStrength = active ? 0.48F + (0.12F * (float) Math.sin(animationTime * 0.28D)) : 0.28F;
            // The core column rises to 3.94 when active and only 2.10 when idle.
            drawCappedCylinder(0.98D, 0.50D, active ? 3.94D : 2.10D, 40,
                active ? 0.08F : 0.16F, active ? 0.90F : 0.42F, active ? 0.76F : 0.48F, coreStrength);

            if (active)
            {
                GL11.glDepthMask(false);
                // Additive blending makes the inner layers brighten what lies behind them; the
                // standard alpha function is set back after the vanes.
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                // The inner layer's alpha runs 0.20 to 0.40 and the narrower one 0.32 to 0.52.
                float innerPulse = 0.30F + (0.10F * (float) Math.sin(animationTime * 0.45D));
                drawCappedCylinder(0.72D, 0.62D, 3.82D, 32, 0.10F, 0.95F, 0.82F, innerPulse);
                drawCappedCylinder(0.38D, 0.72D, 3.72D, 24, 0.55F, 1.00F, 0.92F, innerPulse + 0.12F);
                GL11.glPushMatrix();
                // Counter-rotates at 24 degrees per unit, opposite in sign to the shaft.
                GL11.glRotatef((float) ((-animationTime * 24.0D) % 360.0D), 0.0F, 1.0F, 0.0F);
                for (int blade = 0; blade < 3; blade++)
                {
                    GL11.glPushMatrix();
                    GL11.glRotatef(blade * 120.0F, 0.0F, 1.0F, 0.0F);
                    // drawBox's grey rule applies here too: 0.30 < 0.70 and 0.88 > 0.80, so the
                    // vanes become sheen 0.727 tints at alpha 0.52.
                    drawBox(0.34D, 0.82D, -0.035D, 0.88D, 3.62D, 0.035D, 0.30F, 1.00F, 0.88F, 0.52F);
                    GL11.glPopMatrix();
                }
                GL11.glPopMatrix();
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glDepthMask(true);
            }

            GL11.glDepthMask(false);
            // Two outer glass shells at alpha 0.12 and 0.14, drawn last with depth writes off,
            // after which depth writing is turned back on.
            drawCylinder(1.18D, 0.28D, 4.54D, 40, 0.20F, 0.62F, 0.55F, 0.12F);
            drawCylinder(1.24D, 0.38D, 4.44D, 40, 0.40F, 0.55F, 0.52F, 0.14F);
            GL11.glDepthMask(true);
        }
        finally
        {
            // Runs even if drawing throws.
            renderState.close();
        }
    }

    /**
     * Draws the wall through drawCylinder, then a second batch of triangles fanned from the axis,
     * one per segment at each end; the bottom and top vertex orders are reversed so the two discs
     * face opposite ways.
     */
    private static void drawCappedCylinder(double radius, double minY, double maxY, int sides, float r, float g, float b, float a)
    {
        drawCylinder(radius, minY, maxY, sides, r, g, b, a);
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78371_b(GL11.GL_TRIANGLES);
        // Opaque colours are lifted toward white, 0.30 + 0.70 * channel, so 0.13 becomes 0.391;
        // translucent colours pass through as given.
        tess.func_78369_a(a >= 0.99F ? 0.30F + (r * 0.70F) : r, a >= 0.99F ? 0.30F + (g * 0.70F) : g, a >= 0.99F ? 0.30F + (b * 0.70F) : b, a);
        for (int i = 0; i < sides; i++)
        {
            // With 40 sides each step is 9 degrees, and the last segment ends at exactly 2 pi,
            // closing the ring.
            double a0 = 2.0D * Math.PI * i / sides;
            double a1 = 2.0D * Math.PI * (i + 1) / sides;
            double x0 = Math.cos(a0) * radius;
            double z0 = Math.sin(a0) * radius;
            double x1 = Math.cos(a1) * radius;
            double z1 = Math.sin(a1) * radius;
            vertex(tess, 0.0D, minY, 0.0D);
            vertex(tess, x1, minY, z1);
            vertex(tess, x0, minY, z0);
            vertex(tess, 0.0D, maxY, 0.0D);
            vertex(tess, x0, maxY, z0);
            vertex(tess, x1, maxY, z1);
        }
        tess.func_78381_a();
    }

    /**
     * An open tube of one quad per segment between minY and maxY, with no end discs.
     */
    private static void drawCylinder(double radius, double minY, double maxY, int sides, float r, float g, float b, float a)
    {
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        // One brightness from MachineRenderLight.current() applies to the whole batch.
        tess.func_78380_c(MachineRenderLight.current());
        tess.func_78369_a(a >= 0.99F ? 0.30F + (r * 0.70F) : r, a >= 0.99F ? 0.30F + (g * 0.70F) : g, a >= 0.99F ? 0.30F + (b * 0.70F) : b, a);
        for (int i = 0; i < sides; i++)
        {
            double a0 = 2.0D * Math.PI * i / sides;
            double a1 = 2.0D * Math.PI * (i + 1) / sides;
            double x0 = Math.cos(a0) * radius;
            double z0 = Math.sin(a0) * radius;
            double x1 = Math.cos(a1) * radius;
            double z1 = Math.sin(a1) * radius;
            vertex(tess, x0, minY, z0);
            vertex(tess, x1, minY, z1);
            vertex(tess, x1, maxY, z1);
            vertex(tess, x0, maxY, z0);
        }
        tess.func_78381_a();
    }

    private static void drawBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float r, float g, float b, float a)
    {
        // Colours with low red and high blue relative to green become a warm grey from their
        // average, e.g. 0.30, 1.00, 0.88 gives 0.727, 0.712, 0.654.
        if (r < g * 0.70F && b > g * 0.80F)
        {
            float sheen = (r + g + b) / 3.0F;
            r = sheen;
            g = sheen * 0.98F;
            b = sheen * 0.90F;
        }
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        tess.func_78380_c(MachineRenderLight.current());
        tess.func_78369_a(a >= 0.99F ? 0.30F + (r * 0.70F) : r, a >= 0.99F ? 0.30F + (g * 0.70F) : g, a >= 0.99F ? 0.30F + (b * 0.70F) : b, a);

        // Six faces of four vertices each, every face with its own 0 to 1 texture square.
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

    private static void vertex(Tessellator tess, double x, double y, double z)
    {
        // Texture coordinates follow position: u is x + z and v is y.
        tess.func_78374_a(x, y, z, x + z, y);
    }
}
