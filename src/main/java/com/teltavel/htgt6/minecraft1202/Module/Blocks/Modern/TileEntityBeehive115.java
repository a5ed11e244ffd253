package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;

/** The bees inside a hive, each kept as its saved entity data; at most three. */
public final class TileEntityBeehive115 extends TileEntity {
    public static final int CAPACITY = 3;
    private final NBTTagList bees = new NBTTagList();

    public int occupants() { return bees.func_74745_c(); }

    /** Stores the bee and removes it from the world; false when the hive is full. */
    public boolean enter(Entity bee) {
        if (bee == null || occupants() >= CAPACITY) return false;
        NBTTagCompound data = new NBTTagCompound();
        bee.func_70109_d(data);
        data.func_74778_a("id", bee.getClass().getName());
        bees.func_74742_a(data);
        if (bee.field_70170_p != null) bee.func_70106_y();
        func_70296_d();
        return true;
    }

    @Override public boolean canUpdate() { return false; }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74782_a("Bees", bees.func_74737_b());
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        while (bees.func_74745_c() > 0) bees.func_74744_a(0);
        NBTTagList saved = tag.func_150295_c("Bees", 10);
        for (int i = 0; i < saved.func_74745_c(); i++) bees.func_74742_a(saved.func_150305_b(i));
    }
}
