/*
 * A tile entity for one cell of a multiblock model. It records the owning controller's position
 * and kind, the cell's local coordinates and the facing at bind time, and caches that cell's boxes
 * from ModelCollisionGeometry.cell. owner() checks that this record still matches a loaded
 * controller, and getBoxes returns boxes only while that controller reports a formed structure.
 * The same NBT fields serve both saving and the update packet, so each side rebuilds the boxes
 * from identical data.
 */
package com.teltavel.htgt6.common.multiblock.model;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.refinery.OilRefineryGeometry;

import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/** Holds the model collision of one cell of a multiblock, bound to its owning controller. */
public final class TileModelCollision extends TileEntity {
    /**
     * bound stays false until bind() runs or a read finds a valid Owner array.
     */
    private int kind, ownerX, ownerY, ownerZ, u, y, v, facing; private boolean bound;
    private List<double[]> boxes = Collections.emptyList();

    /**
     * Never ticks; state changes only through bind and NBT reads.
     */
    @Override public boolean canUpdate() { return false; }
    public boolean isBound() { return bound; }

    /**
     * Computes the boxes here so getBoxes does not recompute them, then calls func_70296_d and
     * func_147471_g on this tile's position.
     */
    public void bind(MultiTileEntityBase owner, int u, int y, int v) {
        kind = ModelCollisionContent.kind(owner);
        ownerX = owner.field_145851_c; ownerY = owner.field_145848_d; ownerZ = owner.field_145849_e;
        this.u = u; this.y = y; this.v = v;
        facing = field_145850_b.func_72805_g(ownerX, ownerY, ownerZ); bound = true;
        boxes = ModelCollisionGeometry.cell(kind, u, y, v, facing);
        func_70296_d(); field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
    }

    /**
     * An unbound tile never matches; otherwise position and kind must both agree.
     */
    public boolean belongsTo(MultiTileEntityBase owner) {
        return bound && owner.field_145851_c == ownerX && owner.field_145848_d == ownerY
                && owner.field_145849_e == ownerZ && kind == ModelCollisionContent.kind(owner);
    }

    /**
     * Checks that the world is set and func_72899_e reports the owner position before any tile
     * lookup there.
     */
    public boolean ownerLoaded() {
        return bound && field_145850_b != null && field_145850_b.func_72899_e(ownerX, ownerY, ownerZ);
    }

    public MultiTileEntityBase owner() {
        if (!ownerLoaded()) return null;
        TileEntity te = field_145850_b.func_147438_o(ownerX, ownerY, ownerZ);
        if (!(te instanceof MultiTileEntityBase) || te.func_145837_r()) return null;
        MultiTileEntityBase owner = (MultiTileEntityBase) te;
        if (!belongsTo(owner)) return null;
        // Mapping the stored cell back through the owner must land on this tile, and the owner's
        // facing must be unchanged, or the cached boxes would fit another cell or rotation.
        int[] world = owner.localToWorld(u, y, v);
        return world[0] == field_145851_c && world[1] == field_145848_d && world[2] == field_145849_e
                && field_145850_b.func_72805_g(ownerX, ownerY, ownerZ) == facing ? owner : null;
    }

    public List<double[]> getBoxes() {
        MultiTileEntityBase owner = owner();
        // Refinery boxes depend on the current gateLift(), so they are built on every call instead
        // of cached.
        if (owner instanceof MultiTileOilRefinery && owner.isStructureFormed())
            return OilRefineryGeometry.cell(u, y, v, facing, ((MultiTileOilRefinery) owner).gateLift());
        // A missing or unformed owner gives no collision.
        return owner != null && owner.isStructureFormed() ? boxes : Collections.emptyList();
    }

    @Override public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag); tag.func_74768_a("Kind", kind); tag.func_74757_a("Bound", bound);
        // Owner holds seven ints in this order; boxes are not stored and get rebuilt on read.
        tag.func_74783_a("Owner", new int[]{ownerX, ownerY, ownerZ, u, y, v, facing});
    }

    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag); kind = tag.func_74762_e("Kind"); int[] o = tag.func_74759_k("Owner");
        // Any Owner length other than seven leaves the tile unbound with no boxes.
        bound = tag.func_74767_n("Bound") && o.length == 7;
        if (bound) { ownerX = o[0]; ownerY = o[1]; ownerZ = o[2]; u = o[3]; y = o[4]; v = o[5]; facing = o[6];
            boxes = ModelCollisionGeometry.cell(kind, u, y, v, facing);
        } else boxes = Collections.emptyList();
    }

    /**
     * The update packet carries the same tag, and onDataPacket reads it back, so the receiving
     * side rebuilds its boxes.
     */
    @Override public Packet func_145844_m() { NBTTagCompound tag = new NBTTagCompound(); func_145841_b(tag); return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, tag); }
    @Override public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet) { func_145839_a(packet.func_148857_g()); }
}
