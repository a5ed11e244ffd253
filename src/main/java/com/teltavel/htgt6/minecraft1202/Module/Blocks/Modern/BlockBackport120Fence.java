/*
 * Defines a wooden fence whose texture path comes from the texture argument and whose name comes
 * from the name argument, and overrides the joining test the fence base class uses.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.IBlockAccess;

/** A wooden fence of a backport wood; it joins other fences, gates and solid full blocks. */
public final class BlockBackport120Fence extends BlockFence {
    public BlockBackport120Fence(String name, String texture) {
        super("htgt6:1_20_backport/" + texture, Material.field_151575_d);
        func_149663_c("backport_1_20." + name);
        func_149711_c(2.0F);
        func_149752_b(5.0F);
        func_149672_a(field_149766_f);
        setHarvestLevel("axe", 0);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override
    public boolean func_149826_e(IBlockAccess world, int x, int y, int z) {
        Block b = world.func_147439_a(x, y, z);
        // Any fence or fence gate joins; any other block must pass its material's func_76218_k
        // test, report true from func_149686_d, and not use Material.field_151572_C.
        return b instanceof BlockFence || b instanceof BlockFenceGate
                || b.func_149688_o().func_76218_k() && b.func_149686_d() && b.func_149688_o() != Material.field_151572_C;
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
}
