/*
 * Marks one belt cell with the position of the crusher controller that placed it, so a crusher can
 * tell its own cells from others when it checks its structure and when it removes them. The owner
 * is kept as coordinates rather than a reference, saved to NBT along with a bound flag, and the
 * tile never ticks.
 */
package com.teltavel.htgt6.common.crusher;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/** A collision cell of a crusher's belt, bound to the crusher controller that placed it. */
public final class TileCrusherCollision extends TileEntity {
    private int ownerX, ownerY, ownerZ;
    /**
     * Stays false until bind runs, so an unbound cell matches no crusher, not even one at 0,0,0.
     */
    private boolean bound;

    @Override
    public boolean canUpdate() {
        return false;
    }

    public void bind(MultiTileIndustrialCrusher owner) {
        ownerX = owner.field_145851_c;
        ownerY = owner.field_145848_d;
        ownerZ = owner.field_145849_e;
        bound = true;
        // Marks the tile dirty so the new owner gets saved.
        func_70296_d();
    }

    public boolean belongsTo(MultiTileIndustrialCrusher owner) {
        return bound && owner.field_145851_c == ownerX && owner.field_145848_d == ownerY && owner.field_145849_e == ownerZ;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74757_a("Bound", bound);
        nbt.func_74768_a("OwnerX", ownerX);
        nbt.func_74768_a("OwnerY", ownerY);
        nbt.func_74768_a("OwnerZ", ownerZ);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        bound = nbt.func_74767_n("Bound");
        ownerX = nbt.func_74762_e("OwnerX");
        ownerY = nbt.func_74762_e("OwnerY");
        ownerZ = nbt.func_74762_e("OwnerZ");
    }
}
