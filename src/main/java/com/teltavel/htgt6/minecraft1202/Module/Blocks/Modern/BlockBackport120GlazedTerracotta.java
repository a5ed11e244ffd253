package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Glazed terracotta of one colour; metadata 0..3 is the facing (north, east, south, west). */
public final class BlockBackport120GlazedTerracotta extends Block {
    public BlockBackport120GlazedTerracotta(String color) {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20." + color + "_glazed_terracotta");
        func_149658_d("htgt6:1_20_backport/" + color + "_glazed_terracotta");
        func_149711_c(1.4F);
        func_149672_a(field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    /** The pattern faces the player: the facing is the opposite of where the placer looks. */
    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        int look = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        world.func_72921_c(x, y, z, look, 2);
    }

    @Override public int func_149692_a(int metadata) { return 0; }
}
