package com.teltavel.htgt6.minecraft1202.Module.World.Frostburn;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Bubble columns: water standing on soul sand or a magma block bubbles up to its surface, and an
 * entity whose head is in such a column does not run out of air.
 */
public final class FuturaBubbleColumn120 {
    /** Returned when the entity is not in a column, so the vanilla air loss runs. */
    public static final int STANDARD = Integer.MIN_VALUE;
    public static final int MAX_AIR = 300;

    private FuturaBubbleColumn120() {}

    /** The air the entity keeps this tick, or STANDARD when no bubble column is at its head. */
    public static int airSupply(EntityLivingBase entity, int air) {
        World world = entity.field_70170_p;
        if (world == null) return STANDARD;
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int y = MathHelper.func_76128_c(entity.field_70163_u + entity.func_70047_e());
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        return inColumn(world, x, y, z) ? MAX_AIR : STANDARD;
    }

    /** Whether x,y,z is water whose water column ends on soul sand or a magma block. */
    public static boolean inColumn(World world, int x, int y, int z) {
        if (world.func_147439_a(x, y, z).func_149688_o() != Material.field_151586_h) return false;
        for (int j = y - 1; j >= 0; j--) {
            Block below = world.func_147439_a(x, j, z);
            if (below.func_149688_o() == Material.field_151586_h) continue;
            return below == Blocks.field_150425_aM || below == FrostburnContent.magmaBlock;
        }
        return false;
    }
}
