package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.TileEntityShulkerBox112;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntityChest;

/** The barrel's 27 slots, saved in the chest's "Items" format so old chest tiles convert. */
public final class TileEntityVillageBarrel120 extends TileEntityChest {
    @Override public String func_145825_b() { return "container.village_pillage_barrel"; }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        TileEntityShulkerBox112.writeItems(this, tag);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        TileEntityShulkerBox112.readItems(this, tag);
    }
}
