package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/** Marks a coloured bed so villages can find it; the colour comes from the bed block. */
public final class TileEntityColoredBed120 extends TileEntity {
    @Override public boolean canUpdate() { return false; }

    public String getColor() {
        return field_145850_b != null && field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e) instanceof BlockColoredBed120
                ? ((BlockColoredBed120) field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e)).color : null;
    }
}
