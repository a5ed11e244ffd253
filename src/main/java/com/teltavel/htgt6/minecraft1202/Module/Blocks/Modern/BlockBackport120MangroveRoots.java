package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** Mangrove roots (see-through, axe) or muddy mangrove roots (a full shovel block). */
public final class BlockBackport120MangroveRoots extends Block {
    private final boolean muddy;

    public BlockBackport120MangroveRoots(boolean muddy) {
        super(muddy ? Material.field_151578_c : Material.field_151575_d);
        this.muddy = muddy;
        String name = muddy ? "muddy_mangrove_roots" : "mangrove_roots";
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(muddy ? 0.7F : 0.7F);
        func_149752_b(Backport120Content.legacyResistance(0.7F));
        func_149672_a(muddy ? field_149767_g : field_149766_f);
        setHarvestLevel(muddy ? "shovel" : "axe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    public boolean isMuddy() { return muddy; }
    @Override public boolean func_149662_c() { return muddy; }
    @Override public boolean func_149686_d() { return muddy; }
}
