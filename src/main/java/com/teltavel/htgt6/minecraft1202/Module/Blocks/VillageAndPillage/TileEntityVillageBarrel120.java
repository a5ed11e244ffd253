package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntityChest;

/** The barrel's 27 slots, saved in the chest's "Items" format so old chest tiles convert. */
public final class TileEntityVillageBarrel120 extends TileEntityChest {
    @Override public String func_145825_b() { return "container.village_pillage_barrel"; }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < func_70302_i_(); i++) {
            if (func_70301_a(i) == null) continue;
            NBTTagCompound slot = func_70301_a(i).func_77955_b(new NBTTagCompound());
            slot.func_74774_a("Slot", (byte) i);
            list.func_74742_a(slot);
        }
        tag.func_74782_a("Items", list);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        NBTTagList list = tag.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound slot = list.func_150305_b(i);
            int s = slot.func_74771_c("Slot") & 255;
            if (s < func_70302_i_()) func_70299_a(s, ItemStack.func_77949_a(slot));
        }
    }
}
