/*
 * Holds a banner's base colour and its pattern list, written under "Base" and "Patterns" and read
 * back under the same keys.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;

/** A banner's base colour and its pattern layers. */
public final class TileEntityBountifulBanner extends TileEntity {
    /**
     * Stays 0 until setBannerData or a read sets it.
     */
    private int base;
    private NBTTagList patterns = new NBTTagList();

    public void setBannerData(int base, NBTTagList patterns) {
        this.base = base;
        // A null argument becomes an empty list, so patterns is never null after this call.
        this.patterns = patterns == null ? new NBTTagList() : (NBTTagList) patterns.func_74737_b();
        func_70296_d();
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74768_a("Base", base);
        tag.func_74782_a("Patterns", patterns);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        base = tag.func_74762_e("Base");
        patterns = tag.func_150295_c("Patterns", 10);
    }
}
