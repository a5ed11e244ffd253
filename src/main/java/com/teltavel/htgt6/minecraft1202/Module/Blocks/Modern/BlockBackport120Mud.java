/*
 * Defines a full-size, dirt-material block whose only change is the collision box below. Its
 * resistance is the shared legacy conversion of 0.5.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** Mud: entities sink in a little, as its collision box is two pixels lower. */
public final class BlockBackport120Mud extends Block {
    public BlockBackport120Mud() {
        super(Material.field_151578_c);
        func_149663_c("backport_1_20.mud");
        func_149658_d("htgt6:1_20_backport/mud");
        func_149711_c(0.5F);
        func_149752_b(Backport120Content.legacyResistance(0.5F));
        func_149672_a(field_149767_g);
        setHarvestLevel("shovel", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public net.minecraft.util.AxisAlignedBB func_149668_a(net.minecraft.world.World world, int x, int y, int z) {
        // The top is at 0.875, two sixteenths below the drawn block, so entities standing on it
        // rest 0.125 lower than on a full block.
        return net.minecraft.util.AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 0.875D, z + 1);
    }
}
