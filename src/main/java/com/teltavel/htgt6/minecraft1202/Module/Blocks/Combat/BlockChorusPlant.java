/*
 * A stem's survival is decided by canSurvive and acted on in two steps. A neighbour change with
 * failed support asks for a tick with a delay of 1, and the tick breaks the block only if support
 * is still missing. The same test gates placement. BlockChorusFlower turns itself into
 * CombatContent.chorusPlant when it grows or branches.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.world.World;

/** Chorus plant stem: stands on end stone or on another stem and breaks when it loses support. */
public final class BlockChorusPlant extends Block {
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    public BlockChorusPlant() {
        super(Material.field_151585_k);
        func_149663_c("chorus_plant");
        func_149658_d("htgt6:combat_update/chorus_plant");
        func_149711_c(0.4F);
        func_149672_a(Block.field_149766_f);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    /** A stem survives on end stone or a stem below, or beside a stem that is itself grounded. */
    public static boolean canSurvive(World world, int x, int y, int z) {
        // above and below are true when those spaces are filled.
        boolean above = !world.func_147437_c(x, y + 1, z);
        boolean below = !world.func_147437_c(x, y - 1, z);
        for (int[] s : SIDES) {
            Block side = world.func_147439_a(x + s[0], y, z + s[1]);
            if (side != CombatContent.chorusPlant) continue;
            // A stem filled both above and below fails at the first side stem it finds, even when
            // the block below is a stem. For example, stem below, a block above and one side stem
            // give false.
            if (above && below) return false;
            // A side stem counts only if it stands on a stem or end stone; otherwise the loop goes
            // on to the next side.
            Block under = world.func_147439_a(x + s[0], y - 1, z + s[1]);
            if (under == CombatContent.chorusPlant || under == Blocks.field_150377_bs) return true;
        }
        Block down = world.func_147439_a(x, y - 1, z);
        // With no grounded side stem, the stem's own block below decides.
        return down == CombatContent.chorusPlant || down == Blocks.field_150377_bs;
    }

    @Override public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (!canSurvive(world, x, y, z)) world.func_147464_a(x, y, z, this, 1);
    }

    @Override public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Breaks only if support is still missing when the tick runs, so a change undone before
        // then leaves the stem.
        if (!world.field_72995_K && !canSurvive(world, x, y, z)) world.func_147480_a(x, y, z, true);
    }

    @Override public boolean func_149742_c(World world, int x, int y, int z) {
        return world.func_147437_c(x, y, z) && canSurvive(world, x, y, z);
    }

    @Override public Item func_149650_a(int meta, Random random, int fortune) { return CombatContent.chorusFruit; }
    /**
     * Returns 0 or 1 with equal odds, paired with CombatContent.chorusFruit as the item.
     */
    @Override public int func_149745_a(Random random) { return random.nextInt(2); }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return CombatContent.getChorusRenderId(); }
}
