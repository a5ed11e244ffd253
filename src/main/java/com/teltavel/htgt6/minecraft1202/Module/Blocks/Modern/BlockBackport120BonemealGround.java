/*
 * Provides one class for two bone-meal targets, chosen by the moss flag. func_149851_a checks the
 * space the effect needs: air above for moss, air below for rooted dirt. func_149852_a always
 * agrees. func_149853_b then either runs MossBonemeal120.generate from the block above or places
 * hanging roots under rooted dirt.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.MossBonemeal120;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.World;

/**
 * Moss block (moss = true) or rooted dirt. Bone meal on moss spreads a moss patch with vegetation
 * (MossBonemeal120); on rooted dirt it grows hanging roots below.
 */
public final class BlockBackport120BonemealGround extends Block implements IGrowable {
    /**
     * Fixed at construction; it selects the material, name, hardness, sound, tool and bone-meal
     * effect.
     */
    private final boolean moss;

    public BlockBackport120BonemealGround(boolean moss) {
        super(moss ? Material.field_151583_m : Material.field_151578_c);
        this.moss = moss;
        String name = moss ? "moss_block" : "rooted_dirt";
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(moss ? 0.1F : 0.5F);
        func_149672_a(moss ? field_149779_h : field_149767_g);
        setHarvestLevel(moss ? "axe" : "shovel", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
        // Bone meal is refused when the space the effect would use is not air.
        return moss ? world.func_147437_c(x, y + 1, z) : world.func_147437_c(x, y - 1, z);
    }

    public boolean func_149852_a(World world, Random random, int x, int y, int z) { return true; }

    public void func_149853_b(World world, Random random, int x, int y, int z) {
        if (!moss) {
            // Air is checked again here, so even a call without the earlier check never overwrites
            // a block.
            if (world.func_147437_c(x, y - 1, z)) world.func_147449_b(x, y - 1, z, Backport120Content.hangingRoots);
            return;
        }
        // Starts at y + 1, the air above the moss, not at the moss itself.
        MossBonemeal120.generate(world, random, x, y + 1, z);
    }
}
