/*
 * A pillar block with two icons, registered from "purpur_pillar" and "purpur_pillar_top". The two
 * overridden icon hooks return side or top for any meta.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;

/** Purpur pillar: a rotated pillar with a side and a top texture. */
public final class BlockPurpurPillar extends BlockRotatedPillar {
    /**
     * Both stay null until icon registration runs.
     */
    private IIcon side, top;

    public BlockPurpurPillar() {
        super(Material.field_151576_e);
        func_149663_c("purpur_pillar");
        func_149711_c(1.5F);
        func_149752_b(6.0F);
        func_149672_a(Block.field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    /**
     * Meta is ignored by both hooks, so every orientation uses the same pair of icons.
     */
    @Override protected IIcon func_150163_b(int meta) { return side; }
    @Override protected IIcon func_150161_d(int meta) { return top; }

    @Override
    public void func_149651_a(IIconRegister register) {
        side = register.func_94245_a("htgt6:combat_update/purpur_pillar");
        top = register.func_94245_a("htgt6:combat_update/purpur_pillar_top");
    }
}
