package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

/** Dragon's breath: a brewing ingredient that leaves its glass bottle behind. */
public final class ItemDragonBreath extends Item {
    public ItemDragonBreath() {
        func_77655_b("dragon_breath");
        func_111206_d("htgt6:combat_update/dragon_breath");
        func_77642_a(Items.field_151069_bo);
        func_77637_a(CreativeTabs.field_78038_k);
    }
}
