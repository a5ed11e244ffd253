/*
 * Defines a sticky block whose collision box is inset on four sides and lowered at the top, so
 * entities can press into its space. On each contact it cuts horizontal speed, caps a fast fall
 * and resets field_70143_R.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** Honey block: sticky (slows walking and sliding) and a little lower than a full block. */
public final class BlockBackport120Honey extends Block {
    public BlockBackport120Honey() {
        super(Material.field_151571_B);
        func_149663_c("backport_1_20.honey_block");
        func_149658_d("htgt6:1_20_backport/honey_block");
        func_149711_c(0.0F);
        func_149672_a(field_149775_l);
        field_149765_K = 0.8F;
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override public boolean func_149662_c() { return false; }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Each side sits 0.0625 in from the block edge and the top is at 0.9375, so the box is
        // 0.875 wide on both axes.
        return AxisAlignedBB.func_72330_a(x + 0.0625D, y, z + 0.0625D, x + 0.9375D, y + 0.9375D, z + 0.9375D);
    }

    /** Entities inside slow to 40% and slide down the sides slowly. */
    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        entity.field_70159_w *= 0.4D;
        entity.field_70179_y *= 0.4D;
        // Only a downward speed below -0.13 is replaced, with -0.05, and the player completion
        // call fires only in that case. Slower descent, such as -0.1, is left alone.
        if (entity.field_70181_x < -0.13D) {
            entity.field_70181_x = -0.05D;
            if (entity instanceof EntityPlayer) BackportAchievements120.complete((EntityPlayer) entity, "sticky_situation");
        }
        entity.field_70143_R = 0.0F;
    }
}
