package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Inverted daylight detector: its metadata holds the output power, which rises as the sky darkens.
 * It re-reads the light every second.
 */
public final class BlockInvertedDaylightDetector extends Block {
    public BlockInvertedDaylightDetector() {
        super(Material.field_151575_d);
        this.func_149663_c("daylight_detector_inverted");
        this.func_149658_d("htgt6:bountiful/daylight_detector_inverted");
        this.func_149711_c(0.2F);
        this.func_149672_a(field_149766_f);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }

    /** Power for the raw sky light at the block and the world's sky darkening, capped to 15. */
    public static int invertedPower(int skyLight, int skyDarkening) {
        return Math.min(15, 15 - skyLight + skyDarkening);
    }

    @Override
    public void func_149726_b(World world, int x, int y, int z) {
        world.func_147464_a(x, y, z, this, 20);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        int power = Math.max(0, invertedPower(world.func_72972_b(EnumSkyBlock.Sky, x, y, z), world.field_73008_k));
        if (power != world.func_72805_g(x, y, z)) world.func_72921_c(x, y, z, power, 3);
        world.func_147464_a(x, y, z, this, 20);
    }

    @Override
    public boolean func_149744_f() {
        return true;
    }

    @Override
    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        return world.func_72805_g(x, y, z);
    }
}
