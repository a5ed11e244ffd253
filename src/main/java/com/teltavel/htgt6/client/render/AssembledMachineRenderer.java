package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;
import com.teltavel.htgt6.common.multiblock.model.MachineCasingClosure;
import com.teltavel.htgt6.common.multiblock.model.MachineSkinGeometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

/**
 * Renders a formed {@link MultiTileEntityBase} as an assembled machine shell (see {@link AssembledMachineModel}),
 * placed on the master and following its rotation.
 *
 * <p>This wraps the machine's existing renderer (the mechanism) rather than replacing it, so its content keeps
 * drawing. The shell is drawn around it.</p>
 */
public final class AssembledMachineRenderer extends TileEntitySpecialRenderer {

    /** Shell geometry is expensive to re-scan, so it is rebuilt lazily, not per frame. */
    private static final class Shell {
        /** {kind, x0, y0, z0, x1, y1, z1, extra} */
        final List<double[]> panels = new ArrayList<>();
        final List<double[]> ports = new ArrayList<>();
        /** Closure panels that seal the casing wall. */
        List<double[]> closure;
        long tick;
        int facing;
    }

    /** Renderer drawn inside the shell. */
    private final TileEntitySpecialRenderer mechanism;

    /** Cached shell per controller; weak keys let unloaded tiles go. */
    private final Map<TileEntity, Shell> shells = new WeakHashMap<>();

    /** Passes the dispatcher on to the wrapped renderer as well. */
    @Override
    public void func_147497_a(TileEntityRendererDispatcher dispatcher) {
        super.func_147497_a(dispatcher);
        mechanism.func_147497_a(dispatcher);
    }

    public AssembledMachineRenderer(TileEntitySpecialRenderer mechanism) {
        this.mechanism = mechanism;
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        // Mechanism first, lit by the block above the controller (full brightness without a world).
        int oldLight = MachineRenderLight.set(tile.func_145831_w() == null ? 15728880
                : tile.func_145831_w()
                .func_72802_i(tile.field_145851_c, tile.field_145848_d + 1, tile.field_145849_e, 0));
        // The light is restored in finally, so a mechanism that throws does not leave its override
        // on later renderers.
        try {
            mechanism.func_147500_a(tile, x, y, z, partial);
        } finally {
            MachineRenderLight.set(oldLight);
        }

        if (!(tile instanceof MultiTileEntityBase) || tile.func_145831_w() == null) return;
        MultiTileEntityBase tetra = (MultiTileEntityBase) tile;
        // Dropping the cache when the structure breaks means that re-forming always rescans.
        if (!tetra.isStructureFormed()) { shells.remove(tile); return; }
        AssembledMachineModel.Profile p = AssembledMachineModel.profile(tetra);
        if (p == null) return;

        // Rebuild the panel layout when the facing changes or the cache is stale, not every frame.
        long now = tile.func_145831_w().func_82737_E();
        int facing = tile.func_145832_p();
        Shell s = shells.get(tile);
        // Rebuild if there is no entry, the facing changed, world time went backwards, or 20 ticks
        // have passed. For example, a capture at tick 100 is reused through tick 119 and rebuilt
        // at 120.
        if (s == null || s.facing != facing || now < s.tick || now - s.tick >= 20) { // 1 s safety re-scan
            s = capture(tetra, p);
            s.tick = now; s.facing = facing;
            shells.put(tile, s);
        }

        final MultiblockRenderState structureState = new MultiblockRenderState("mixer");
        // close() runs even if drawing throws.
        try {
            GL11.glTranslated(x + 0.5, y, z + 0.5);
            // Facing 3 gives 180°, 4 gives 90°, 5 gives 270°, and any other value gives no
            // rotation.
            GL11.glRotatef(facing == 3 ? 180f : facing == 4 ? 90f : facing == 5 ? 270f : 0f, 0f, 1f, 0f);
            GL11.glTranslated(-0.5, 0, -0.5);            // local grid starts at the controller's corner
            GL11.glDisable(GL11.GL_TEXTURE_2D);          // colour-only geometry
            MachineModelMesh m = new MachineModelMesh(
                    tile.func_145831_w().func_72802_i(tile.field_145851_c, tile.field_145848_d + 1, tile.field_145849_e, 0));
            m.casingMaterial(p.material);
            m.casingPanels(s.closure);
            m.material(p.material);
            for (double[] pane : s.panels) {                       // boxes, tubes and beams
                if (pane[0] == 0) m.box(pane[1], pane[2], pane[3], pane[4], pane[5], pane[6], (int) pane[7]);
                else if (pane[0] == 1) m.tube(pane[1], pane[2], pane[3], pane[4], pane[5], pane[6], (int) pane[7]);
                else if (pane[0] == 5) m.beam(pane);
            }
            // Each ring has its own push and pop, so its translate and side rotation do not carry
            // over to the next ring.
            for (double[] pane : s.panels) {                       // rings; kind 4 is turned onto its side
                if (pane[0] != 3 && pane[0] != 4) continue;
                GL11.glPushMatrix();
                GL11.glTranslated(pane[1], pane[2], pane[3]);
                if (pane[0] == 4) GL11.glRotatef(90f, 1f, 0f, 0f);
                m.ring(pane[4], pane[5], pane[6], (int) pane[7]);
                GL11.glPopMatrix();
            }
            // A socket on each outer face that a port cell lies against, just outside the shell face.
            for (double[] pt : s.ports) {
                double u = pt[0], h = pt[1], v = pt[2];
                // A cell on a corner matches two tests and gets a socket on each face. An interior
                // cell matches none and gets no socket.
                if (v == 0) m.socket(u + 0.5, h + 0.5, v - 0.006, 180f, p.material);
                if (v == p.depth - 1) m.socket(u + 0.5, h + 0.5, v + 1.006, 0f, p.material);
                if (u == p.minU) m.socket(u - 0.006, h + 0.5, v + 0.5, -90f, p.material);
                if (u == p.minU + p.width - 1) m.socket(u + 1.006, h + 0.5, v + 0.5, 90f, p.material);
            }
            // Translucent wall panes are drawn without writing into the depth buffer.
            GL11.glDepthMask(false);
            for (double[] pane : s.panels) if (pane[0] == 2)       // transparent wall panes
                m.box(pane[1], pane[2], pane[3], pane[4], pane[5], pane[6], (int) pane[7], 0.13f);
            GL11.glDepthMask(true);
        } finally {
            structureState.close();
        }
    }

    /** Scans the structure's blocks and builds the shell parts; box and pane parts get holes at the ports. */
    private static Shell capture(MultiTileEntityBase tetra, AssembledMachineModel.Profile p) {
        Shell s = new Shell();
        // Roles are indexed from 0, while world lookups and ports add minU and minY. v has no
        // offset.
        int[][][] roles = new int[p.width][p.height][p.depth];
        for (int u = 0; u < p.width; u++) for (int h = 0; h < p.height; h++) for (int v = 0; v < p.depth; v++) {
            int[] w = tetra.localToWorld(u + p.minU, h + p.minY, v);
            // A cell that fails this check keeps role 0 and is never a port.
            if (tetra.func_145831_w().func_72899_e(w[0], w[1], w[2])) {
                roles[u][h][v] = p.role(tetra.func_145831_w().func_147439_a(w[0], w[1], w[2]),
                        tetra.func_145831_w().func_72805_g(w[0], w[1], w[2]));
                TileEntity part = tetra.func_145831_w().func_147438_o(w[0], w[1], w[2]);
                if (part instanceof IMultiblockGateway || part == tetra)
                    s.ports.add(new double[]{u + p.minU, h + p.minY, v}); // module-bearing cells, whatever their face
            }
        }
        s.closure = MachineCasingClosure.panels(roles, p.minU, p.minY);
        for (double[] pt : MachineSkinGeometry.parts(p.id)) {
            // Each port is cut from every piece left by the previous ports, so one part can split
            // into several pieces per port.
            if (pt[0] == 0 || pt[0] == 2) { // boxes and wall panes are cut open at the ports
                List<double[]> holed = new ArrayList<>();
                holed.add(pt);
                for (double[] pp : s.ports) {   // knock a hole where each port sits
                    List<double[]> next = new ArrayList<>();
                    for (double[] q : holed) cutPort(q, pp, next);
                    holed = next;
                }
                s.panels.addAll(holed);
            } else {
                s.panels.add(pt);
            }
        }
        return s;
    }

    /** Splits an axis-aligned box around an opening and discards a fully covered box. */
    private static void cutPort(double[] a, double[] b, List<double[]> out) {
        // This is the overlap of box a with the port cell widened by 0.01 on every side. A port at
        // x=2 gives the window x 1.99..3.01, clamped to the box.
        double ux = Math.max(a[1], b[0] - 0.01), uy = Math.max(a[2], b[1] - 0.01), uz = Math.max(a[3], b[2] - 0.01);
        double Ux = Math.min(a[4], b[0] + 1.01), Uy = Math.min(a[5], b[1] + 1.01), Uz = Math.min(a[6], b[2] + 1.01);
        if (ux >= Ux || uy >= Uy || uz >= Uz) { out.add(a); return; }
        // Six non-overlapping slabs around the window: left and right over the whole box, then
        // below and above within the x overlap, then front and back within the x and y overlap. A
        // box the window fully covers leaves nothing.
        piece(out, a, a[1], a[2], a[3], ux, a[5], a[6]); piece(out, a, Ux, a[2], a[3], a[4], a[5], a[6]);
        piece(out, a, ux, a[2], a[3], Ux, uy, a[6]); piece(out, a, ux, Uy, a[3], Ux, a[5], a[6]);
        piece(out, a, ux, uy, a[3], Ux, Uy, uz); piece(out, a, ux, uy, Uz, Ux, Uy, a[6]);
    }

    private static void piece(List<double[]> out, double[] a, double x0, double y0, double z0,
                              double x1, double y1, double z1) {
        // Pieces with zero or negative extent are dropped. Kind and extra are copied from the
        // original box.
        if (x1 > x0 && y1 > y0 && z1 > z0) out.add(new double[]{a[0], x0, y0, z0, x1, y1, z1, a[7]});
    }
}
