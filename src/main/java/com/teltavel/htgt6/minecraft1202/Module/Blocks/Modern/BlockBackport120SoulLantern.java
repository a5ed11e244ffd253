/*
 * Defines a lantern whose low metadata bit records whether it hangs. The placement call picks that
 * bit from the clicked side. hanging(...) is read by the neighbour callback to choose which
 * supporting space to check, and by the collision box to raise it one sixteenth.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** Soul lantern (light 10): standing on a block, or hanging under one (metadata 1). */
public final class BlockBackport120SoulLantern extends Block {
    public BlockBackport120SoulLantern() {
        super(Material.field_151573_f);
        func_149663_c("backport_1_20.soul_lantern");
        func_149658_d("htgt6:1_20_backport/soul_lantern");
        func_149711_c(3.5F);
        func_149672_a(field_149777_j);
        // 10 divided by 15 is about 0.667, the light level given as a fraction of 15.
        func_149715_a(10.0F / 15.0F);
        setHarvestLevel("pickaxe", 0);
        func_149676_a(0.3125F, 0.0F, 0.3125F, 0.6875F, 0.5625F, 0.6875F);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    public static boolean hanging(int metadata) { return (metadata & 1) != 0; }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }

    @Override
    public int func_149660_a(World world, int x, int y, int z, int side, float hx, float hy, float hz, int metadata) {
        // Side 0 is the bottom face of the clicked block, so clicking from below gives 1 (hanging)
        // and every other side gives 0.
        return side == 0 ? 1 : 0;
    }

    @Override
    public boolean func_149742_c(World world, int x, int y, int z) {
        // A block either below or above is enough here, although the metadata chosen at placement
        // decides which one later keeps the lantern in place.
        return world.func_147437_c(x, y, z) && (!world.func_147437_c(x, y - 1, z) || !world.func_147437_c(x, y + 1, z));
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block changed) {
        boolean hang = hanging(world.func_72805_g(x, y, z));
        // A hanging lantern needs y+1 occupied and a standing one needs y-1; when that space
        // empties, the lantern drops and is removed.
        if (world.func_147437_c(x, hang ? y + 1 : y - 1, z)) { func_149697_b(world, x, y, z, 0, 0); world.func_147468_f(x, y, z); }
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        double bottom = hanging(world.func_72805_g(x, y, z)) ? 0.0625D : 0.0D;
        return AxisAlignedBB.func_72330_a(x + 0.3125D, y + bottom, z + 0.3125D, x + 0.6875D, y + bottom + 0.5625D, z + 0.6875D);
    }
}
