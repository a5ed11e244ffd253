/*
 * A deepslate pillar block that keeps its orientation in metadata through the inherited
 * rotated-pillar logic. Breaking it drops the cobbled deepslate item, always with damage 0, so
 * orientation never carries over to the item. Separate side and top textures are registered, and
 * the side texture is used for every metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;

public class BlockBackport120Deepslate extends BlockRotatedPillar {

    /**
     * Filled only during icon registration, and returned by func_150163_b.
     */
    private IIcon side;

    public BlockBackport120Deepslate() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.deepslate");
        func_149711_c(3F);
        func_149752_b(Backport120Content.legacyResistance(6F));
        func_149672_a(field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        // This goes through Item.func_150898_a because cobbledDeepslate is a block, and the drop
        // has to be its item form.
        return Item.func_150898_a(Backport120Content.cobbledDeepslate);
    }

    @Override
    public int func_149692_a(int metadata) {
        // The rotated block is placed with orientation in its metadata, but it is always dropped
        // as the plain item.
        return 0;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        side = register.func_94245_a("htgt6:1_20_backport/deepslate");
        // The top texture is stored in the inherited field, while the side texture is kept here.
        field_150164_N = register.func_94245_a("htgt6:1_20_backport/deepslate_top");
        field_149761_L = side;
    }

    @SideOnly(Side.CLIENT)
    protected IIcon func_150163_b(int metadata) {
        return side;
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }
}
