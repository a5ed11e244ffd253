package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.IBlockAccess;

/** A sculk block: hoe-mined, and dropping the given experience when broken without silk touch. */
public class BlockBackport120Sculk extends Block {
    private final int experience;

    public BlockBackport120Sculk(String name, float hardness, int experience) {
        super(Material.field_151583_m);
        this.experience = experience;
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(hardness);
        func_149752_b(hardness);
        func_149672_a(field_149775_l);
        setHarvestLevel("hoe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    public int getExperience() { return experience; }

    @Override public int getExpDrop(IBlockAccess world, int metadata, int fortune) { return experience; }
}
