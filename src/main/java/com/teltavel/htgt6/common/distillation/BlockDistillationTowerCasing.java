/*
 * An iron-material casing for the distillation tower. It registers the chemical casing and rib
 * textures, but every side renders the solid casing, whatever the metadata or position.
 */
package com.teltavel.htgt6.common.distillation;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

public final class BlockDistillationTowerCasing extends BlockFormedMachinePart {

    @SideOnly(Side.CLIENT)
    private IIcon solid;
    @SideOnly(Side.CLIENT)
    private IIcon rib;

    public BlockDistillationTowerCasing() {
        super(Material.field_151573_f);
        func_149663_c("distillation_tower_casing");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister registry) {
        // Both textures are loaded; the solid one is also the default icon.
        solid = registry.func_94245_a("htgt6:multiblock_v2_chemical_casing");
        rib = registry.func_94245_a("htgt6:multiblock_v2_chemical_rib");
        field_149761_L = solid;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int meta) { return solid; }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149673_e(IBlockAccess world, int x, int y, int z, int side) { return solid; }
}
