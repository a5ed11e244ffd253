/*
 * Renders the formed dryer or vacuum furnace multiblock, chosen by a flag passed to the
 * constructor. Each frame it rotates to the controller's facing, then draws the fixed parts, a box
 * for each casing block found in the footprint, the animated drive, and a status lamp, all into
 * one MachineModelMesh. The animation time comes from a MultiblockAnimationClock that the renderer
 * keeps, sampled with the world time, the partial tick and whether the machine is processing.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.thermal.DehydratorContent;
import com.teltavel.htgt6.common.thermal.ThermalMachineGeometry;
import com.teltavel.htgt6.common.thermal.VacuumFurnaceContent;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

/** Animated dryer drive and vacuum pump. */
public final class ThermalMachineRenderer extends TileEntitySpecialRenderer {
    private final boolean dryer; private final List<double[]> parts; private final MultiblockAnimationClock clock = new MultiblockAnimationClock();
    /**
     * The part list is built once for each renderer and reused on every frame.
     */
    public ThermalMachineRenderer(boolean dryer) { this.dryer = dryer; parts = ThermalMachineGeometry.parts(dryer); }
    @Override public void func_147500_a(TileEntity entity, double x, double y, double z, float tick) {
        MultiTileChemicalPlant plant = (MultiTileChemicalPlant) entity; if (entity.func_145831_w() == null || !plant.isStructureFormed()) return;
        MultiblockRenderState current = new MultiblockRenderState("mixer");
        try {
            // Move to the block centre, rotate by facing, then offset to the model origin.
            GL11.glTranslated(x + 0.5D, y, z + 0.5D);
            int meta = entity.func_145832_p();
            // Facing meta 3 turns the model 180 degrees, 4 turns it 90, 5 turns it 270, and any
            // other value leaves it unturned.
            GL11.glRotatef(meta == 3 ? 180F : meta == 4 ? 90F : meta == 5 ? 270F : 0F, 0F, 1F, 0F);
            GL11.glTranslated(-2.5D, 0D, -0.5D);
            // The mesh is lit with the light value sampled at the block just above the controller.
            MachineModelMesh mesh = new MachineModelMesh(entity.func_145831_w().func_72802_i(entity.field_145851_c,entity.field_145848_d + 1,entity.field_145849_e,0)); mesh.material("mixer");
            // Each part holds six box coordinates followed by a colour stored as a double.
            for (double[] p : parts) mesh.box(p[0],p[1],p[2],p[3],p[4],p[5],(int)p[6]);
            // Render the physical 5x5/5x7 casing plane supporting the animated drive.
            for (int x0 = 0; x0 < 5; x0++) for (int z0 = 0; z0 < (dryer ? 5 : 7); z0++) { int[] c = plant.localToWorld(x0 - 2, 0, z0); Block block = entity.func_145831_w().func_147439_a(c[0], c[1], c[2]); if (block == (dryer ? DehydratorContent.casing : VacuumFurnaceContent.casing)) mesh.box(x0,0D,z0,x0+1D,1D,z0+1D,0x46515B); }
            boolean running = plant.isMachineActive() && plant.getStructureDiagnostic().startsWith("PROCESSING:");
            // The clock is sampled with world time plus the partial tick, together with the
            // running state.
            double at = clock.sample(entity, MultiblockAnimationClock.frameTime(entity.func_145831_w().func_82737_E(),tick), running);
            if (dryer) renderDryerDrive(mesh, at, running); else renderVacuumPump(mesh, at, running);
            mesh.box(2.15,0.60,-0.015,2.35,0.73,0.0,running?0x57CA99:0x756C4B);
        } finally { current.close(); }
    }
    private void renderDryerDrive(MachineModelMesh mesh, double time, boolean active) {
        GL11.glPushMatrix(); try { GL11.glTranslated(1.5,5.94,2.0); GL11.glRotated(time * 12.0, 0,1,0); mesh.box(-0.43,-0.025,-0.075,0.43,0.025,0.075,0xABB6BD); mesh.box(-0.075,-0.025,-0.43,0.075,0.025,0.43,0xABB6BD); } finally { GL11.glPopMatrix(); }
        // Four droplets spaced a quarter cycle apart each fall 2.5 from y 4.65, and a full cycle
        // takes 40 time units. At time 0, droplet 1 is at 4.65 - 0.25 * 2.5 = 4.025.
        if (active) for (int i = 0; i < 4; i++) { double yy = 4.65 - ((time * 0.025 + i * 0.25) % 1.0) * 2.5; mesh.box(4.39,yy,2.025,4.61,yy+0.10,2.045,0x74CDDD); }
    }
    private void renderVacuumPump(MachineModelMesh mesh, double time, boolean active) {
        GL11.glPushMatrix(); try { GL11.glTranslated(4.0,1.5,3.14); GL11.glRotated(time * 16.0,0,0,1); mesh.box(-0.38,-0.06,-0.03,0.38,0.06,0.03,0xABB6BD); mesh.box(-0.06,-0.38,-0.03,0.06,0.38,0.03,0xABB6BD); } finally { GL11.glPopMatrix(); }
        // While running, the bright lamp moves along one step every 4 time units, so time 9 lights
        // index 2. Stopped lamps are all dark.
        for (int i = 0; i < 5; i++) mesh.box(0.8+i*0.28,2.45,0.175,1.0+i*0.28,2.55,0.195,active && (int)(time / 4.0) % 5 == i ? 0xFFB35A : (active ? 0xB65B32 : 0x493D37));
    }
}
