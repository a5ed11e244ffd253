/*
 * Casing block for the precision sawmill structure, with fixed hardness and blast resistance. It
 * always renders one solid texture on every side, whether the icon is looked up by metadata or by
 * world position.
 */
package com.teltavel.htgt6.common.sawmill;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

/** Metal casing block for precision sawmills. */
public final class BlockPrecisionSawmillCasing extends BlockFormedMachinePart {
    @SideOnly(Side.CLIENT)
    private IIcon solid;
    @SideOnly(Side.CLIENT)
    private IIcon rib;

    public BlockPrecisionSawmillCasing() {
        super(Material.field_151573_f);
        func_149663_c("precision_sawmill_casing");
        func_149711_c(7.0f);
        func_149752_b(35.0f);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        solid = register.func_94245_a("htgt6:multiblock_v2_mining_casing");
        rib = register.func_94245_a("htgt6:multiblock_v2_mining_rib");
        // field_149761_L is the block's default icon, so code that reads the base icon gets the
        // same texture the overrides return.
        field_149761_L = solid;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        return solid;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149673_e(IBlockAccess world, int x, int y, int z, int side) {
        // The world-aware lookup ignores position and side, so the formed and unformed metadata
        // both draw the same texture.
        return solid;
    }

}
