/*
 * Declares the flotation chamber's casing as a formed machine part that shows one solid texture.
 * It shows that texture whether drawn from side and metadata or looked up at a world position. It
 * registers two icons and makes the solid one the block's default icon.
 */
package com.teltavel.htgt6.common.flotation;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

public final class BlockFlotationChamberCasing extends BlockFormedMachinePart {
    @SideOnly(Side.CLIENT)
    private IIcon solid;
    @SideOnly(Side.CLIENT)
    private IIcon rib;

    public BlockFlotationChamberCasing() {
        super(Material.field_151573_f);
        func_149663_c("flotation_chamber_casing");
        // Hardness 7 and blast resistance 35.
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        solid = register.func_94245_a("htgt6:multiblock_v2_mixer_casing");
        rib = register.func_94245_a("htgt6:multiblock_v2_mixer_rib");
        // Setting the inherited default icon too means any code that reads it directly gets the
        // same texture that the two getters below return.
        this.field_149761_L = solid;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        return solid;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149673_e(IBlockAccess world, int x, int y, int z, int side) {
        return solid;
    }
}
