/*
 * Draws the formed electromagnetic array. After placing the model and turning it by the tile's
 * facing, it draws a rail with scrolling slats, a drum that spins about x, six indicator lights,
 * the cargo moving along the rail, and discharge arcs. A single animation time comes from
 * MultiblockAnimationClock, which is given the working flag, and that time drives the slats, the
 * drum and the arcs. Each entity from getShockTargetsForRender gets an arc aimed at it, after its
 * position is mapped into the model's turned frame.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.electromagnetic.MultiTileElectromagneticArray;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

public final class ElectromagneticArrayRenderer extends TileEntitySpecialRenderer {
    private final MultiblockAnimationClock clock = new MultiblockAnimationClock();
    private final MachineCargoRenderer cargo = new MachineCargoRenderer();

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partialTicks) {
        // Nothing is drawn for other tile types or when func_145831_w() returns null, and the next
        // check also skips an unformed structure.
        if (!(tile instanceof MultiTileElectromagneticArray) || tile.func_145831_w() == null) return;
        MultiTileElectromagneticArray em = (MultiTileElectromagneticArray) tile;
        if (!em.isStructureFormed()) return;
        boolean working = em.isElectromagneticRunning();
        double time = clock.sample(tile,MultiblockAnimationClock.frameTime(tile.func_145831_w().func_82737_E(),partialTicks),working);
        // The mesh is built from the value func_72802_i returns for the position two blocks above
        // the tile.
        MachineModelMesh mesh = new MachineModelMesh(tile.func_145831_w().func_72802_i(tile.field_145851_c,tile.field_145848_d + 2,tile.field_145849_e,0));
        mesh.material("electronics");
        MultiblockRenderState state = new MultiblockRenderState("centrifuge");
        // The finally block makes state.close() run even if drawing throws.
        try {
            GL11.glTranslated(x + 0.5,y,z + 0.5);
            int facing = tile.func_145832_p();
            // Turns the model about y by facing: 3 gives 180 degrees, 4 gives 90, 5 gives 270 and
            // anything else 0. The shock-target mapping below undoes exactly these turns.
            GL11.glRotatef(facing == 3 ? 180F : facing == 4 ? 90F : facing == 5 ? 270F : 0F,0F,1F,0F);
            GL11.glTranslated(-0.5,-1,-0.5);
            // Base rail with slats that scroll along it over time.
            mesh.box(2,2,1,5,2.13,7.15,0x32352f);
            for (int i = 0; i < 28; ++i) {
                // Each slat sits 0.22 after the previous one, and all of them move 0.035 per time
                // unit, wrapping inside z 1.0 to 7.1. At time 0, slat 0 is at 1.0 and slat 27 at
                // 6.94.
                double zz = 1.0 + ((i * 0.22 + time * 0.035) % 6.1);
                mesh.box(2.08,2.13,zz,4.92,2.18,zz + 0.07,0x686b61);
            }
            // Rotating drum with fins around it.
            GL11.glPushMatrix();
            GL11.glTranslated(3.5,3.0,7.5);
            // The drum turns 9 degrees per time unit about x, around its centre.
            GL11.glRotated(time * 9.0,1,0,0);
            mesh.axle(-1.5,0,0,3.0,0.76,0x9b9e93);
            for (int i = 0; i < 12; ++i) {
                GL11.glPushMatrix();
                // Twelve fins 30 degrees apart cover a full turn, and fins 0, 3, 6 and 9 take the
                // first colour.
                GL11.glRotatef(i * 30,1,0,0);
                mesh.box(-1.42,0.73,-0.07,1.42,0.79,0.07,i % 3 == 0 ? 0xb7984c : 0x494e43);
                GL11.glPopMatrix();
            }
            mesh.axle(-1.62,0,0,3.24,0.19,0x41463d);
            GL11.glPopMatrix();
            // Indicator lights on both sides, lit while the machine is running.
            for (double zz : new double[]{2.5,4.5,6.5}) for (double xx : new double[]{1.07,5.83}) {
                int color = working ? 0xd2b363 : 0x625d48;
                mesh.box(xx,4.5,zz - 0.48 ,xx + 0.1,4.7,zz - 0.45,color);
            }
            if (em.getCurrentRecipeItemInputCount() > 0) {
                double fraction = em.getProcessProgressFraction(partialTicks);
                // Until 78% progress the first input rides from z 1.0 to about 6.85. After that
                // the primary output goes on from 7.4 and reaches 8.5 at completion.
                if (fraction < 0.78) cargo.drawStack(em,em.getCurrentRecipeItemInputForRender(0),3.5,2.20,1.0 + fraction * 7.5,0.22);
                else cargo.drawStack(em,em.getCurrentRecipePrimaryOutputForRender(),3.5,2.20,7.4 + (fraction - 0.78) * 5.0,0.22);
                double arcZ = 1.0 + fraction * 7.5;
                // The cargo arc shows only while running, before the 0.78 switch and within z 1.8
                // to 6.9, which starts at about 10.7% progress.
                if (working && fraction < 0.78 && arcZ >= 1.8 && arcZ <= 6.9)
                    ElectromagneticDischargeRenderer.draw(time,arcZ);
            }
            for (int targetId : em.getShockTargetsForRender()) {
                Entity target = tile.func_145831_w().func_73045_a(targetId);
                // A target is skipped if it is missing, has field_70128_L set, or its
                // field_70121_D no longer meets getShockBounds.
                if (target == null || target.field_70128_L || !target.field_70121_D.func_72326_a(em.getShockBounds())) continue;
                // Interpolates between the previous and current position by partialTicks, measured
                // from the tile's block centre.
                double sx = target.field_70142_S + (target.field_70165_t - target.field_70142_S) * partialTicks - tile.field_145851_c - 0.5;
                double sz = target.field_70136_U + (target.field_70161_v - target.field_70136_U) * partialTicks - tile.field_145849_e - 0.5;
                // Inverts the facing turn: for facing 4 (90 degrees), localX is -sz and localZ is
                // sx.
                double localX = facing == 3 ? -sx : facing == 4 ? -sz : facing == 5 ? sz : sx;
                double localZ = facing == 3 ? -sz : facing == 4 ? sx : facing == 5 ? -sx : sz;
                // The +1.0 cancels the earlier -1 translation, and the aim point is 45% of
                // field_70131_O above field_72338_b.
                double localY = target.field_70121_D.field_72338_b - tile.field_145848_d + 1.0 + target.field_70131_O * 0.45;
                // Clamping keeps the arc end inside the machine body (x 2.05 to 4.95, y 2.4 to
                // 4.7, z 1.8 to 6.9), and the +0.5 matches the -0.5 translation.
                ElectromagneticDischargeRenderer.drawAt(tile.func_145831_w().func_82737_E() + partialTicks,
                    Math.max(2.05,Math.min(4.95,localX + 0.5)),Math.max(2.4,Math.min(4.7,localY)),
                    Math.max(1.8,Math.min(6.9,localZ + 0.5)),em.machineTier,true);
            }
        } finally { state.close(); }
    }
}
