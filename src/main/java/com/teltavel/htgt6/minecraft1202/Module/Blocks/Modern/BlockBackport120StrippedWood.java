package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.List;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

/**
 * Stripped vanilla logs: the low two metadata bits pick the wood type, the upper bits the axis
 * (as a log). The wood (allBark) and log variants share one texture.
 */
public final class BlockBackport120StrippedWood extends BlockRotatedPillar {
    private final String[] types;
    private final boolean allBark;

    public BlockBackport120StrippedWood(String name, String[] types, boolean allBark) {
        super(Material.field_151575_d);
        this.types = types;
        this.allBark = allBark;
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(2.0F);
        func_149672_a(field_149766_f);
        setHarvestLevel("axe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override public int func_149692_a(int metadata) { return (metadata & 3) < types.length ? metadata & 3 : 0; }

    @Override
    public void func_149666_a(Item item, CreativeTabs tab, List list) {
        for (int i = 0; i < types.length; i++) list.add(new ItemStack(item, 1, i));
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        field_149761_L = register.func_94245_a(func_149641_N());
        // field_150164_N is the pillar's end icon: the "_top" texture, or the bark itself on wood (allBark).
        field_150164_N = allBark ? field_149761_L : register.func_94245_a(func_149641_N() + "_top");
    }

    @SideOnly(Side.CLIENT)
    @Override
    protected IIcon func_150163_b(int metadata) { return field_149761_L; }

    @Override public boolean isWood(IBlockAccess world, int x, int y, int z) { return true; }
    @Override public boolean canSustainLeaves(IBlockAccess world, int x, int y, int z) { return true; }
}
