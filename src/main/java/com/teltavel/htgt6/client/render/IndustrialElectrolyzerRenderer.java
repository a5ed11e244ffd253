/*
 * Draws a formed electrolyzer as one mesh: fixed parts from ElectrolyzerGeometry, a cube for each
 * casing block found in a 7 by 9 grid, sliding rods and bubbles while processing, and translucent
 * baths tinted by their fluid. The transforms come first so grid and part coordinates share one
 * frame, opaque boxes are added before the translucent ones, and the render state opened after the
 * early return is closed in a finally block.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.electrolyzer.ElectrolyzerGeometry;
import com.teltavel.htgt6.common.electrolyzer.IndustrialElectrolyzerContent;
import com.teltavel.htgt6.common.electrolyzer.MultiTileIndustrialElectrolyzer;

import java.util.List;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

public final class IndustrialElectrolyzerRenderer extends TileEntitySpecialRenderer {
    /**
     * Each entry holds a box's min x, y, z, max x, y, z and, at index 6, its colour, which is cast
     * to int when drawn.
     */
    private final List<double[]> parts = ElectrolyzerGeometry.parts();
    private final MultiblockAnimationClock clock = new MultiblockAnimationClock();

    @Override public void func_147500_a(TileEntity tileEntity, double x, double y, double z, float partialTicks) {
        MultiTileIndustrialElectrolyzer machine = (MultiTileIndustrialElectrolyzer) tileEntity;
        if (tileEntity.func_145831_w() == null || !machine.isStructureFormed()) {
            return;
        }
        MultiblockRenderState state = new MultiblockRenderState("chemical");
        try {
            GL11.glTranslated(x + 0.5D, y, z + 0.5D);
            int facing = tileEntity.func_145832_p();
            // Facing values 3, 4 and 5 turn the model 180, 90 and 270 degrees about the vertical
            // axis through the controller's centre; any other value leaves it unrotated.
            GL11.glRotatef(
                    facing == 3 ? 180.0F : facing == 4 ? 90.0F : facing == 5 ? 270.0F : 0.0F,
                    0.0F,
                    1.0F,
                    0.0F);
            // Shifts the origin so grid cell (3, 0) covers the controller block: gridX 3 spans
            // -0.5 to 0.5 around its centre.
            GL11.glTranslated(-3.5D, 0.0D, -0.5D);

            MachineModelMesh mesh = new MachineModelMesh(
                    tileEntity.func_145831_w()
                            .func_72802_i(tileEntity.field_145851_c, tileEntity.field_145848_d + 1, tileEntity.field_145849_e, 0));
            mesh.material("chemical");
            for (double[] part : parts) {
                mesh.box(part[0], part[1], part[2], part[3], part[4], part[5], (int) part[6]);
            }
            for (int gridX = 0; gridX < 7; gridX++) {
                for (int gridZ = 0; gridZ < 9; gridZ++) {
                    // Grid x 0..6 becomes local x -3..3, which centres the scan on the controller.
                    int[] world = machine.localToWorld(gridX - 3, 0, gridZ);
                    if (tileEntity.func_145831_w()
                            .func_147439_a(world[0], world[1], world[2]) == IndustrialElectrolyzerContent.casing) {
                        mesh.box(gridX, 0.0D, gridZ, gridX + 1.0D, 1.0D, gridZ + 1.0D, 0x48525A);
                    }
                }
            }

            boolean powered = machine.isMachineActive()
                    && machine.getStructureDiagnostic().startsWith("PROCESSING:");
            double phase = clock.sample(
                    tileEntity,
                    MultiblockAnimationClock.frameTime(tileEntity.func_145831_w().func_82737_E(), partialTicks),
                    powered);
            if (powered) {
                for (double rodX : new double[] {1.7D, 4.9D}) {
                    // The rod slides along z from 0.9 and wraps after 7 blocks; phase 100 gives
                    // 0.9 + 12 % 7 = 5.9.
                    double rodZ = 0.9D + (phase * 0.12D) % 7.0D;
                    mesh.box(rodX, 5.305D, rodZ, rodX + 0.30D, 5.335D, rodZ + 0.25D, 0x83E8FF);
                }
            }

            // Bath and bubble boxes are translucent, so depth writes are off to keep one from
            // hiding those drawn after it.
            GL11.glDepthMask(false);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            for (int bath = 0; bath < 2; bath++) {
                FluidStack fluid = machine.getBathContent(bath);
                if (fluid == null) {
                    continue;
                }
                double left = bath == 0 ? 0.7D : 3.9D;
                int color = fluid.getFluid().getColor(fluid);
                mesh.box(left, 1.81D, 0.8D, left + 2.4D, 2.75D, 8.2D, color, 0.42F);
                if (powered) {
                    for (int bubble = 0; bubble < 18; bubble++) {
                        // The fraction (phase*0.025 + bubble*0.13) % 1, scaled by 0.9, keeps each
                        // bubble between y 1.85 and the bath top at 2.75; at phase 0, bubble 4
                        // sits at 1.85 + 0.52*0.9 = 2.318.
                        double bubbleY = 1.85D + (phase * 0.025D + bubble * 0.13D) % 1.0D * 0.90D;
                        double bubbleX = left + 0.15D + (bubble % 3) * 0.80D;
                        // Bubbles form 3 columns 0.8 apart and 6 rows 1.25 apart, filling z 1.0 to
                        // 7.25 inside the bath's 0.8 to 8.2.
                        double bubbleZ = 1.00D + (bubble / 3) * 1.25D;
                        mesh.box(bubbleX, bubbleY, bubbleZ, bubbleX + 0.06D,
                                bubbleY + 0.06D, bubbleZ + 0.06D, 0xE5FAFF, 0.80F);
                    }
                }
            }
        } finally {
            state.close();
        }
    }
}
