/*
 * Draws a formed flotation chamber as coloured boxes built into a MachineModelMesh that is created
 * anew on each render call, and skips tiles that have no world or whose structure is not formed.
 * The render method turns the model by the tile's metadata facing, then lays down the shell,
 * sockets, three cell interiors, railings and piping. Liquid, foam and moving parts are added only
 * when the chamber reports a charge or a running state. One animation time from
 * MultiblockAnimationClock drives both impeller spin and bubble rise. The private box and rail
 * helpers draw through the mesh field, so they work only after render has assigned it.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.flotation.FlotationModelGeometry;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

public final class FlotationChamberRenderer extends TileEntitySpecialRenderer {
    /**
     * mesh is replaced on every render call and read by box and rail, so those helpers must not
     * run before it is assigned.
     */
    private MachineModelMesh mesh; private final MultiblockAnimationClock clock = new MultiblockAnimationClock();
    @Override
    public void func_147500_a(TileEntity tileEntity, double x, double y, double z, float partialTicks) {
        if (!(tileEntity instanceof MultiTileFlotationChamber) || tileEntity.func_145831_w() == null) return;
        MultiTileFlotationChamber chamber = (MultiTileFlotationChamber) tileEntity; if (!chamber.isStructureFormed()) return;
        // The single value t feeds both the impeller rotation and the bubble heights below, so the
        // two animations stay in step.
        boolean running = chamber.isFlotationRunning(); double t = clock.sample(tileEntity, MultiblockAnimationClock.frameTime(tileEntity.func_145831_w().func_82737_E(), partialTicks), running);
        MultiblockRenderState state = new MultiblockRenderState("mixer");
        // The finally block closes the render state even if drawing throws part way.
        try {
            GL11.glTranslated(x + .5D, y, z + .5D); int facing = tileEntity.func_145832_p();
            // Metadata 3, 4 and 5 map to 180, 90 and 270 degrees, and any other value, 2 included,
            // leaves the model unrotated.
            float yaw = facing == 3 ? 180F : facing == 4 ? 90F : facing == 5 ? 270F : 0F;
            // The turn happens about the block centre, and only then is the model origin shifted,
            // so the offset turns with the facing.
            GL11.glRotatef(yaw, 0, 1, 0); GL11.glTranslated(-10.5D, -1D, -.5D);
            // The light level is sampled four blocks above the tile.
            mesh = new MachineModelMesh(tileEntity.func_145831_w().func_72802_i(tileEntity.field_145851_c, tileEntity.field_145848_d + 4, tileEntity.field_145849_e, 0)); mesh.material("mixer"); GL11.glDisable(GL11.GL_TEXTURE_2D);
            for (double[] b : FlotationModelGeometry.shell()) mesh.box(b[0], b[1], b[2], b[3], b[4], b[5], (int) b[6]);
            mesh.socket(10.5D, 1.5D, -.005D, 180F, "mixer");
            mesh.socket(1.5D, 1.5D, -.005D, 180F, "mixer");
            mesh.socket(-.005D, 1.5D, 1.5D, -90F, "mixer");
            mesh.socket(-.005D, 1.5D, 5.5D, -90F, "mixer");
            mesh.socket(13.005D, 1.5D, 6.5D, 90F, "mixer");
            mesh.socket(13.005D, 1.5D, 8.5D, 90F, "mixer");
            for (int unit = 0; unit < 3; unit++) {
                // start is 3, 6 and 9 for the three cells, and cx is 3.5, 6.5 and 9.5.
                double start = 3D + unit * 3D, cx = start + .5D;
                // Four slats are stacked 0.19 apart, from y 6.1 up to 6.67.
                for (int baffle = 0; baffle < 4; baffle++) box(start - .05D, 6.1D + baffle * .19D, 5.04D, start + 1.05D, 6.17D + baffle * .19D, 5.96D, .40F, .46F, .48F, 1F);
                GL11.glDisable(GL11.GL_TEXTURE_2D); box(start + .25D, 6.28D, 4.98D, start + .75D, 6.70D, 5.01D, .72F, .63F, .30F, 1F); GL11.glEnable(GL11.GL_TEXTURE_2D);
                // The push and pop keep the impeller rotation from leaking into later geometry,
                // and the finally makes sure the pop happens.
                GL11.glPushMatrix();
                try {
                    // The angle wraps at 360; for example t = 40 gives 480 % 360 = 120 degrees.
                    GL11.glTranslated(cx, 0D, 5.5D); GL11.glRotated((t * 12D) % 360D, 0, 1, 0);
                    box(-.09D, 2.15D, -.09D, .09D, 5.0D, .09D, .58F, .62F, .63F, 1F);
                    for (int arm = 0; arm < 2; arm++) {
                        double ay = 2.3D + arm * 1.05D;
                        box(-.45D, ay, -.13D, .45D, ay + .20D, .13D, .42F, .48F, .50F, 1F);
                        box(-.13D, ay, -.45D, .13D, ay + .20D, .45D, .42F, .48F, .50F, 1F);
                    }
                } finally { GL11.glPopMatrix(); }
                if (chamber.hasFlotationCharge()) {
                    // The liquid is drawn at alpha 0.62 with depth writes off, so it does not hide
                    // geometry drawn after it.
                    GL11.glDisable(GL11.GL_TEXTURE_2D); GL11.glDepthMask(false); box(start + .02D, 2.02D, 3.02D, start + 1.98D, 4.85D, 7.98D, .36F, .34F, .26F, .62F); GL11.glDepthMask(true);
                    // Eight foam strips 0.38 deep, spaced 0.58 apart; the last starts at 3.15 + 7
                    // × 0.58 = 7.21.
                    for (int foam = 0; foam < 8; foam++) { double z2 = 3.15D + foam * .58D; box(start + 1.30D, 4.86D, z2, start + 1.93D, 4.95D, z2 + .38D, .86F, .85F, .64F, 1F); }
                    box(start + 1.30D, 5.01D, 7.80D, start + 1.93D, 5.08D, 8.85D, .86F, .85F, .64F, 1F);
                    // The bubbles form 3 columns by 4 rows, and their heights wrap within 2.10 to
                    // 4.75. Bubble 7 sits at start + 0.75 and z 5.60; with t = 10, bubble 0 sits
                    // at 2.10 + 0.8 = 2.90.
                    if (running) for (int bubble = 0; bubble < 12; bubble++) { double bx = start + .18D + (bubble % 3) * .57D, bz = 3.40D + (bubble / 3) * 1.10D, oy = 2.10D + ((t * .08D + bubble * .17D) % 2.65D); box(bx, oy, bz, bx + .08D, oy + .08D, bz + .08D, .78F, .77F, .67F, 1F); }
                    GL11.glEnable(GL11.GL_TEXTURE_2D);
                }
            }
            for (int unit = 0; unit < 3; unit++) {
                double cx = 3D + unit * 3D;
                // Each cell gets the same detail on its front face (z 2.02) and its back face (z
                // 8.96).
                for (double z2 : new double[] { 2.02D, 8.96D }) {
                    mesh.bolts(cx + .15D, 2.3D, z2, cx + 1.76D, 3.75D, 0xAAA99B);
                    mesh.box(cx + .78D, 2.2D, z2 - .02D, cx + 1.22D, 2.42D, z2 + .015D, 0x8F793E);
                }
                mesh.box(cx - .06D, 5.88D, 5.02D, cx + 1.06D, 6.04D, 5.98D, 0x93968B);
                mesh.bolts(cx + .02D, 5.90D, 5.00D, cx + .90D, 6.00D, 0x393D34);
            }
            // These boxes form an open channel along x at the back and down the right side, ending
            // in a walled box at x 12.05 to 12.95, z 4 to 8.
            box(3.0D, 4.82D, 8.55D, 12.8D, 4.94D, 9.30D, .32F, .39F, .42F, 1F);
            box(3.0D, 4.94D, 9.18D, 12.8D, 5.20D, 9.30D, .32F, .39F, .42F, 1F);
            box(12.18D, 4.82D, 7.55D, 12.82D, 4.94D, 9.18D, .32F, .39F, .42F, 1F);
            box(12.82D, 4.94D, 7.55D, 12.95D, 5.20D, 9.30D, .32F, .39F, .42F, 1F);
            box(12.05D, 2.0D, 4.0D, 12.18D, 2.9D, 8.0D, .32F, .39F, .42F, 1F);
            box(12.82D, 2.0D, 4.0D, 12.95D, 2.9D, 8.0D, .32F, .39F, .42F, 1F);
            box(12.18D, 2.0D, 4.0D, 12.82D, 2.9D, 4.12D, .32F, .39F, .42F, 1F);
            box(12.18D, 2.0D, 7.88D, 12.82D, 2.9D, 8.0D, .32F, .39F, .42F, 1F);
            rail(.15D, 1D, .15D, 9.7D, .15D); rail(11.3D, 1D, .15D, 12.85D, .15D); rail(.15D, 1D, 10.85D, 12.85D, 10.85D);
            rail(.15D, 1D, 2.7D, .15D, 4.7D); rail(.15D, 1D, 8.3D, .15D, 10.85D); rail(12.85D, 1D, .15D, 12.85D, 3.7D); rail(12.85D, 1D, 8.4D, 12.85D, 10.85D);
            box(.15D, 3.0D, 5.15D, 1.85D, 3.18D, 7.85D, .40F, .44F, .46F, 1F);
            box(.15D, 3.18D, 5.15D, .30D, 4.20D, 7.85D, .50F, .53F, .55F, 1F); box(1.70D, 3.18D, 5.15D, 1.85D, 4.20D, 7.85D, .50F, .53F, .55F, 1F);
            box(.30D, 3.18D, 5.15D, 1.70D, 4.20D, 5.30D, .50F, .53F, .55F, 1F); box(.30D, 3.18D, 7.70D, 1.70D, 4.20D, 7.85D, .50F, .53F, .55F, 1F);
            box(.60D, 4.20D, 7.0D, .85D, 5.70D, 7.30D, .40F, .44F, .46F, 1F);
            box(.15D, 5.70D, 6.5D, 1.85D, 5.83D, 7.90D, .50F, .53F, .55F, 1F);
            box(.15D, 5.83D, 6.5D, .30D, 6.60D, 7.90D, .50F, .53F, .55F, 1F); box(1.70D, 5.83D, 6.5D, 1.85D, 6.60D, 7.90D, .50F, .53F, .55F, 1F);
            box(.30D, 5.83D, 6.5D, 1.70D, 6.60D, 6.65D, .50F, .53F, .55F, 1F); box(.30D, 5.83D, 7.75D, 1.70D, 6.60D, 7.90D, .50F, .53F, .55F, 1F);
            box(.15D, 1D, 2.2D, 1.85D, 2.1D, 3.5D, .32F, .38F, .40F, 1F);
            for (int vent = 0; vent < 5; vent++) box(.3D + vent * .27D, 1.2D, 2.17D, .41D + vent * .27D, 1.9D, 2.20D, .12F, .15F, .17F, 1F);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            box(1.4D, 1.35D, 1D, 1.6D, 1.55D, 2.2D, .43F, .34F, .25F, 1F); box(1.5D, 1.35D, 1.3D, 10.5D, 1.55D, 1.5D, .43F, .34F, .25F, 1F);
            for (int unit = 0; unit < 3; unit++) { double cx = 3.5D + unit * 3D; box(cx - .1D, 1.35D, 1.4D, cx + .1D, 1.55D, 2.0D, .43F, .34F, .25F, 1F); }
            // Ten pairs of two-colour stripes run from x 2 to 11.
            for (int runner = 2; runner < 12; runner++) { box(runner + .05D, 1.98D, 1.88D, runner + .42D, 2.01D, 2.02D, .95F, .68F, .10F, 1F); box(runner + .50D, 1.98D, 1.88D, runner + .87D, 2.01D, 2.02D, .13F, .14F, .14F, 1F); }
            // This fills the back channel and the side box with foam and liquid colours only while
            // a charge is present.
            if (chamber.hasFlotationCharge()) {
                box(3.10D, 4.95D, 8.65D, 12.70D, 5.01D, 9.12D, .86F, .85F, .64F, 1F);
                box(12.30D, 4.95D, 7.55D, 12.70D, 5.01D, 9.12D, .86F, .85F, .64F, 1F);
                box(12.30D, 2.12D, 4.15D, 12.75D, 2.65D, 7.85D, .36F, .34F, .26F, 1F);
                box(12.30D, 2.65D, 7.55D, 12.65D, 4.95D, 7.80D, .86F, .85F, .64F, 1F);
            }
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            mesh.engineeringDetails(23); GL11.glDepthMask(false);
            // Six translucent panes at alpha 0.16, one for each cell × face pair, drawn without
            // writing depth.
            for (int wx : new int[] { 3, 6, 9 }) for (int wz : new int[] { 2, 8 }) mesh.box(wx, 2.14D, wz, wx + 2D, 4.0D, wz + 1D, 0xAAA99B, .16F);
            GL11.glDepthMask(true);
        } finally { state.close(); }
    }
    private void rail(double x1, double y, double z1, double x2, double z2) {
        // Posts are spaced at most 2 apart along the longer axis, and max(1, …) avoids dividing by
        // zero on a zero-length rail. For example, rail(.15, 1, .15, 9.7, .15) spans 9.55, which
        // gives ceil(4.775) = 5 spans and 6 posts 1.91 apart.
        int posts = Math.max(1, (int) Math.ceil(Math.max(Math.abs(x2 - x1), Math.abs(z2 - z1)) / 2D)); for (int post = 0; post <= posts; post++) { double px = x1 + (x2 - x1) * post / posts, pz = z1 + (z2 - z1) * post / posts; box(px - .05D, y, pz - .05D, px + .05D, y + 1.2D, pz + .05D, .55F, .58F, .60F, 1F); }
        // Two rails 0.08 thick sit at heights 0.60 and 1.10, spanning the padded bounding box of
        // both ends.
        for (double height : new double[] { .60D, 1.10D }) box(Math.min(x1, x2) - .05D, y + height, Math.min(z1, z2) - .05D, Math.max(x1, x2) + .05D, y + height + .08D, Math.max(z1, z2) + .05D, .55F, .58F, .60F, 1F);
    }
    private void box(double x1, double y1, double z1, double x2, double y2, double z2, float r, float g, float b, float a) {
        // Each channel is truncated from 0 to 1 into one byte; for example 0.5F gives 127, or
        // 0x7F. Values above 1 would spill into the next channel.
        GL11.glDisable(GL11.GL_TEXTURE_2D); mesh.box(x1, y1, z1, x2, y2, z2, ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255), a);
    }
}
