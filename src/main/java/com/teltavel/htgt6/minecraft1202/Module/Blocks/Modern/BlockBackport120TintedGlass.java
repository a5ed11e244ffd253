/*
 * Defines a block whose constructor sets its names, hardness 0.3 and a resistance that
 * Backport120Content.legacyResistance derives from the same 0.3. Its getLightOpacity reports 15
 * for every position, whatever the arguments.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** Tinted glass: see-through but blocks all light; it drops itself. */
public final class BlockBackport120TintedGlass extends Block {
    public BlockBackport120TintedGlass() {
        super(Material.field_151592_s);
        func_149663_c("backport_1_20.tinted_glass");
        func_149658_d("htgt6:1_20_backport/tinted_glass");
        func_149711_c(0.3F);
        func_149752_b(Backport120Content.legacyResistance(0.3F));
        func_149672_a(field_149778_k);
        
        func_149647_a(CreativeTabs.field_78030_b);
    }
    { func_149713_g(15); }

    @Override public boolean func_149662_c() { return false; }
    @Override public int getLightOpacity(net.minecraft.world.IBlockAccess world, int x, int y, int z) { return 15; }
    @Override public int func_149701_w() { return 1; }
}
