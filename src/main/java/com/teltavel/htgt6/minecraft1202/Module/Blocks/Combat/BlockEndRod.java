/*
 * Stores the clicked side as metadata and derives a thin box from it, pairing sides 0 to 5 into
 * three axes by halving. func_149645_b returns CombatContent.getEndRodRenderId().
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** End rod: a thin light source; metadata is the side it was placed on (0..5), which is its axis. */
public final class BlockEndRod extends Block {
    public BlockEndRod() {
        super(Material.field_151594_q);
        func_149663_c("end_rod");
        func_149658_d("htgt6:combat_update/end_rod");
        func_149711_c(0.0F);
        func_149715_a(0.9375F);
        func_149672_a(Block.field_149766_f);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override
    public int func_149660_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int meta) {
        // Returns the side unchanged and ignores the passed meta, so the metadata is always 0 to
        // 5.
        return side;
    }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // meta >> 1 maps 0 and 1 to axis 0 (along y), 2 and 3 to 1 (along z), and 4 and 5 to 2
        // (along x). For example, side 3 gives a rod 0.25 wide running from z 0 to 1.
        int axis = world.func_72805_g(x, y, z) >> 1;
        if (axis == 0) func_149676_a(0.375F, 0.0F, 0.375F, 0.625F, 1.0F, 0.625F);
        else if (axis == 1) func_149676_a(0.375F, 0.375F, 0.0F, 0.625F, 0.625F, 1.0F);
        else func_149676_a(0.0F, 0.375F, 0.375F, 1.0F, 0.625F, 0.625F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return CombatContent.getEndRodRenderId(); }
}
