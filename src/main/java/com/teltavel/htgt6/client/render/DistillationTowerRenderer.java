/*
 * Draws a formed distillation tower controller as one mesh of boxes, tubes, axles, sockets and
 * bolts laid out in a local frame. The render method returns unless the tile is this tower type,
 * has a world and is formed, then samples an animation clock and builds a MachineModelMesh lit
 * from the world value two blocks above the controller. Metadata picks a Y rotation before the
 * geometry is placed. The running state from isTowerRunning feeds the clock, the window colour and
 * a moving marker, and a MultiblockRenderState is closed in a finally block.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

/** Multi-level tower, crude feeds, reflux, product rails, sockets, channel labels and a vapor bar. */
public final class DistillationTowerRenderer extends TileEntitySpecialRenderer
{
    /** Retained animation state. */
    private final MultiblockAnimationClock clock;

    public DistillationTowerRenderer()
    {
        this.clock = new MultiblockAnimationClock();
    }
    @Override public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        // instanceof also accepts subclasses of the tower.
        if (!(tile instanceof MultiTileDistillationTower) || tile.func_145831_w() == null) return;
        MultiTileDistillationTower controller = (MultiTileDistillationTower)tile;
        if (!controller.isStructureFormed()) return;
        // Running state tells the clock whether the tower counts as animating.
        double time = clock.sample(tile, MultiblockAnimationClock.frameTime(tile.func_145831_w().func_82737_E(), partial), controller.isTowerRunning());
        MachineModelMesh mesh = new MachineModelMesh(tile.func_145831_w().func_72802_i(tile.field_145851_c, tile.field_145848_d + 2, tile.field_145849_e, 0));
        mesh.material("chemical");
        MultiblockRenderState state = new MultiblockRenderState("chemical");
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D); GL11.glTranslated(x + .5D, y, z + .5D);
            // Metadata 3 turns 180 degrees, 4 turns 90, 5 turns 270 and any other value leaves the
            // frame unturned.
            int face = tile.func_145832_p(); float rotation = face == 3 ? 180.0F : face == 4 ? 90.0F : face == 5 ? 270.0F : 0.0F;
            // Local point (3.5, 1, 0.5) lands on the bottom centre of the controller block, so the
            // 7-wide footprint runs 0 to 7 on local X and Z.
            GL11.glRotatef(rotation, 0.0F, 1.0F, 0.0F); GL11.glTranslated(-3.5D, -1.0D, -0.5D);
            final int steel = 0xA5A79D, dark = 0x383C35, rail = 0x686D60, copper = 0xB5713C, cyan = 0x8B927A;
            mesh.box(.08D, .08D, .08D, 6.92D, .85D, 6.92D, dark);
            // Perimeter rails at Y 1 to 1.98 leave gaps at front X 1.98 to 5.02, left Z 2.98 to
            // 4.02 and back X 2.98 to 4.02, where the ground sockets sit.
            mesh.box(.08D, 1.0D, 0.0D, 1.98D, 1.98D, 1.0D, rail); mesh.box(5.02D, 1.0D, 0.0D, 6.92D, 1.98D, 1.0D, rail);
            mesh.box(.08D, 1.0D, 1.0D, .9D, 1.98D, 2.98D, rail); mesh.box(.08D, 1.0D, 4.02D, .9D, 1.98D, 6.92D, rail);
            mesh.box(6.1D, 1.0D, 1.0D, 6.92D, 1.98D, 6.92D, rail); mesh.box(.9D, 1.0D, 6.1D, 2.98D, 1.98D, 6.92D, rail);
            mesh.box(4.02D, 1.0D, 6.1D, 6.1D, 1.98D, 6.92D, rail);
            mesh.box(.08D, 2.0D, .08D, 6.92D, 2.18D, 6.92D, dark);
            // Four 0.55 square corner posts at 0.15 and 6.30, each with a collar near the top.
            for (double px : new double[]{.15D, 6.30D}) for (double pz : new double[]{.15D, 6.30D}) { mesh.box(px, .85D, pz, px + .55D, 14.85D, pz + .55D, dark); mesh.box(px - .08D, 13.90D, pz - .08D, px + .63D, 14.25D, pz + .63D, rail); }
            mesh.box(.15D, 14.35D, .15D, 6.85D, 14.80D, .70D, dark); mesh.box(.15D, 14.35D, 6.30D, 6.85D, 14.80D, 6.85D, dark); mesh.box(.15D, 14.35D, .70D, .70D, 14.80D, 6.30D, dark); mesh.box(6.30D, 14.35D, .70D, 6.85D, 14.80D, 6.30D, dark);
            // Each tube starts where the previous one ends, 2.18 + 1.60 = 3.78, then 4.18, 11.68,
            // 12.28 and 13.38, with radii tapering between segments.
            mesh.tube(3.5D, 2.18D, 3.5D, 1.60D, 1.22D, 1.22D, copper); mesh.tube(3.5D, 3.78D, 3.5D, .40D, 1.22D, 1.43D, steel);
            mesh.tube(3.5D, 4.18D, 3.5D, 7.50D, 1.43D, 1.43D, steel); mesh.tube(3.5D, 11.68D, 3.5D, .60D, 1.43D, 1.05D, steel);
            mesh.tube(3.5D, 12.28D, 3.5D, 1.10D, 1.05D, 1.05D, steel); mesh.tube(3.5D, 13.38D, 3.5D, .35D, 1.05D, 0.45D, steel);
            // Ring radius follows height: below 4 it is 1.28, above 12 it is 1.11, otherwise 1.49.
            for (double ry : new double[]{2.35D, 3.50D, 4.30D, 6.50D, 8.70D, 10.90D, 12.35D, 13.20D}) mesh.tube(3.5D, ry, 3.5D, .12D, ry < 4 ? 1.28D : ry > 12 ? 1.11D : 1.49D, ry < 4 ? 1.28D : ry > 12 ? 1.11D : 1.49D, rail);
            // Windows at levels 4, 6, 8 and 10; the pane colour switches with running state.
            for (int level=4; level<=10; level+=2) { mesh.box(3.29D, level+.2D, 2.045D, 3.71D, level+1.55D, 2.140D, dark); mesh.box(3.39D, level+.3D, 2.025D, 3.61D, level+1.45D, 2.040D, controller.isTowerRunning()?0xEAC575:0x75959E); }
            mesh.box(5.9D, 2.18D, 2.72D, 6.98D, 3.00D, 4.28D, rail); mesh.box(5.9D, 12.00D, 2.72D, 6.98D, 12.85D, 4.28D, rail);
            mesh.box(5.9D, 3.00D, 2.72D, 6.98D, 12.00D, 2.98D, dark); mesh.box(5.9D, 3.00D, 4.02D, 6.98D, 12.00D, 4.28D, dark); mesh.box(5.78D, 3.00D, 2.72D, 5.98D, 12.00D, 4.28D, rail);
            // Nine outlet rows at Y 3.5 to 11.5, matching the nine sockets at X 7.
            for (int t=0; t<9; t++) { double ty=t+3.5D; mesh.axle(4.7D, ty, 3.5D, 1.35D, .17D, steel); mesh.axle(5.67D, ty, 3.5D, .14D, .28D, copper); mesh.box(5.98D, ty-.50D, 2.7D, 6.99D, ty-.43D, 4.3D, steel); }
            mesh.tube(3.5D, 13.70D, 3.5D, .60D, .23D, .23D, steel); mesh.axle(3.5D, 14.07D, 3.5D, 2.05D, .23D, steel); mesh.tube(5.55D, 12.45D, 3.5D, 1.85D, .23D, .23D, steel);
            mesh.axle(3.25D, 14.07D, 3.5D, .50D, .30D, rail); mesh.axle(5.30D, 14.07D, 3.5D, .50D, .30D, rail); mesh.tube(5.55D, 12.35D, 3.5D, 1.15D, .46D, .46D, cyan);
            for (int v=0; v<4; v++) mesh.tube(5.55D, 12.40D+v*.28D, 3.5D, .09D, .51D, .51D, steel);
            mesh.axle(4.35D, 12.65D, 3.5D, 1.20D, .19D, steel);
            mesh.box(0.85D, 1.30D, 1.15D, 1.00D, 13.70D, 1.30D, rail); mesh.box(1.65D, 1.30D, 1.15D, 1.80D, 13.70D, 1.30D, rail);
            for (double h = 1.5D; h < 13.7D; h += .45D) mesh.box(0.85D, h, 1.15D, 1.80D, h + .08D, 1.30D, steel);
            // Walkways at heights 4, 8 and 12, each with a top rail and four posts.
            for (int h : new int[]{4, 8, 12}) { mesh.box(.80D,h,1.30D,4.90D,h+.14D,1.95D,rail); mesh.box(.85D,h+.95D,1.35D,4.85D,h+1.03D,1.43D,0xD3A335); for(double p:new double[]{.85D,2.00D,3.40D,4.75D}) mesh.box(p,h+.14D,1.35D,p+.07D,h+1.00D,1.43D,0xD3A335); }
            for (int t=0; t<9; t++) mesh.socket(7.0D,t+3.5D,3.5D,90.0F,"chemical");
            for (double fx:new double[]{2.5D,3.5D,4.5D}) mesh.socket(fx,1.5D,0.0D,180.0F,"chemical"); mesh.socket(0.0D,1.5D,3.5D,-90.0F,"chemical"); mesh.socket(3.5D,1.5D,7.0D,0.0F,"chemical");
            // Twelve bolts per ring, 30 degrees apart at radius 1.44.
            for (double ry:new double[]{4.3D,6.5D,8.7D,10.9D}) for (int s=0;s<12;s++) { double a=s*Math.PI/6D; mesh.tube(3.5D+Math.cos(a)*1.44D,ry+.10D,3.5D+Math.sin(a)*1.44D,.08D,.045D,.045D,dark); }
            // Twenty grating bars 0.20 apart; the last spans 4.65 to 4.705.
            for (double sy:new double[]{4.0D,8.0D,12.0D}) for (int c=0;c<20;c++) mesh.box(.85D+c*.20D,sy+.14D,1.32D,.85D+c*.20D+.055D,sy+.16D,1.91D,steel);
            mesh.bolts(.15D,1.10D,-.01D,1.80D,1.80D,steel); mesh.bolts(5.20D,1.10D,-.01D,6.70D,1.80D,steel);
            // Seven-segment masks for the channel numbers 1 to 9.
            int[] digits={0x06,0x5B,0x4F,0x66,0x6D,0x7D,0x07,0x7F,0x6F}; double[][] seg={{0,.4,.3,.45},{.25,.2,.3,.4},{.25,0,.3,.2},{0,0,.3,.05},{0,0,.05,.2},{0,.2,.05,.4},{0,.2,.3,.25}};
            // Bit s of digits[t] picks segment box s from seg, whose rows are x0, y0, x1, y1; for
            // t 0, mask 0x06 selects seg[1] and seg[2], the two right-hand strips.
            for(int t=0;t<9;t++) for(int s=0;s<7;s++) if((digits[t]&(1<<s))!=0){double[]g=seg[s]; mesh.box(6.35D+g[0],t+3.25D+g[1],2.695D,6.35D+g[2],t+3.25D+g[3],2.705D,0xD8ECF0);}
            // The marker climbs 0.025 per unit and wraps every 0.80: at time 40, 1.0 % 0.8 = 0.2,
            // so it spans 12.65 to 12.75.
            if (controller.isTowerRunning()) { double particle=(time*.025D)%.80D; mesh.box(5.43D,12.45D+particle,3.025D,5.67D,12.55D+particle,3.045D,0xC2F7FF); }
            mesh.engineeringDetails(22);
        } finally { state.close(); }
    }
}
