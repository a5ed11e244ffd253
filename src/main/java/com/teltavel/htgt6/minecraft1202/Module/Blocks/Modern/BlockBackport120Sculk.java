package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

/** A sculk block: hoe-mined, and dropping the given experience when broken without silk touch. */
public class BlockBackport120Sculk extends BlockBackport120Simple {
    private final int experience;

    public BlockBackport120Sculk(String name, float hardness, int experience) {
        super(Material.field_151583_m, name, hardness, hardness, field_149775_l, "hoe", 0);
        this.experience = experience;
    }

    @Override public int getExpDrop(IBlockAccess world, int metadata, int fortune) { return experience; }
}
