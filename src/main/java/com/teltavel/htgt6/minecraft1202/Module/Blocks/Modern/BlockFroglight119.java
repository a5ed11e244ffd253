/*
 * Froglight: a full-brightness pillar block whose axis handling comes from the rotated-pillar
 * parent; this class supplies only the textures, with the side icon on the long faces and the top
 * icon on the two end faces.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;

public final class BlockFroglight119 extends BlockRotatedPillar {
    private final String texture;
    /**
     * End-face icon, set during registration and read by the top-icon override.
     */
    @SideOnly(Side.CLIENT) private IIcon end;

    public BlockFroglight119(String name) {
        super(Material.field_151592_s);
        // Texture base path; "_side" and "_top" are added when icons are registered.
        texture = "htgt6:1_20_backport/" + name;
        func_149663_c("backport_1_20." + name);
        func_149711_c(0.3F);
        func_149715_a(1.0F);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @SideOnly(Side.CLIENT) @Override public void func_149651_a(IIconRegister register) {
        // The side icon goes in the inherited block icon field, which the side-icon override
        // returns.
        field_149761_L = register.func_94245_a(texture + "_side");
        end = register.func_94245_a(texture + "_top");
    }
    @SideOnly(Side.CLIENT) @Override protected IIcon func_150163_b(int meta) { return field_149761_L; }
    @SideOnly(Side.CLIENT) @Override protected IIcon func_150161_d(int meta) { return end; }
}
