package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/** Which faces a sculk vein covers, one bit per ForgeDirection ordinal (bit 0 = down). */
public final class TileEntityBackport120SculkVein extends TileEntity {
    private int faces = 1;

    public int getFaces() { return faces; }
    @Override public boolean canUpdate() { return false; }

    @Override
    public void func_145841_b(NBTTagCompound tag) { super.func_145841_b(tag); tag.func_74768_a("Faces", faces); }

    @Override
    public void func_145839_a(NBTTagCompound tag) { super.func_145839_a(tag); faces = tag.func_74762_e("Faces") & 63; }
}
