/*
 * A bush that grows through ages 0 to 3 by random ticks or bone meal, and hurts moving entities
 * once past age 0. From age 2 it yields berries, either by a right-click or when broken. Growth
 * writes age+1 and picking writes 1, both with flag 3, so neighbours and clients see each change.
 * Placement and survival check the same soil list.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.BerryMovement147;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.IGrowable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Sweet berry bush whose age (0 to 3) is kept in the low two metadata bits.
 * From age 2 on it can be picked for berries, which resets it to age 1.
 */
public final class BlockBackport120SweetBerryBush extends BlockBush implements IGrowable {
    private static final DamageSource THORNS = new DamageSource("sweetBerryBush");

    public BlockBackport120SweetBerryBush() {
        func_149663_c("backport_1_20.sweet_berry_bush");
        func_149658_d("htgt6:1_20_backport/sweet_berry_bush_stage0");
        func_149711_c(0f);
        func_149672_a(field_149779_h);
        func_149675_a(true);
        // These bounds shape the outline. Movement collision is removed by the null box below.
        func_149676_a(0.1f, 0f, 0.1f, 0.9f, 0.8f, 0.9f);
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    protected boolean func_149854_a(Block block) {
        // Accepted soils are four vanilla blocks plus the mod's moss, mud, rooted dirt and muddy
        // mangrove roots.
        return block == Blocks.field_150349_c
            || block == Blocks.field_150346_d
            || block == Blocks.field_150458_ak
            || block == Backport120Content.mossBlock
            || block == Backport120Content.mud
            || block == Backport120Content.rootedDirt
            || block == Blocks.field_150391_bh
            || block == Backport120Content.muddyMangroveRoots;
    }

    @Override
    public boolean func_149718_j(World world, int x, int y, int z) {
        // The y range check keeps the soil lookup at y-1 inside the world.
        return y > 0
            && y < world.func_72800_K()
            && func_149854_a(world.func_147439_a(x, y - 1, z));
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // With no collision box, entities walk into the bush, which lets the collision handler
        // run.
        return null;
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        int age = world.func_72805_g(x, y, z) & 3;

        // At age 1 in light 12, a bush advances on about one random tick in five.
        if (!world.field_72995_K
            && age < 3
            && world.func_72957_l(x, y + 1, z) >= 9
            && random.nextInt(5) == 0) {
            world.func_72921_c(x, y, z, age + 1, 3);
        }
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        if (!BerryMovement147.affected(entity)) return;
        BerryMovement147.touch(entity);

        // Only a moving entity is hurt by a bush that is past its first stage
        if (!world.field_72995_K
            && (world.func_72805_g(x, y, z) & 3) > 0
            && (Math.abs(entity.field_70165_t - entity.field_70142_S) >= 0.003000000026077032D
                || Math.abs(entity.field_70161_v - entity.field_70136_U) >= 0.003000000026077032D)) {
            // Only X and Z change since the last tick count, so falling straight down is spared.
            // An entity that moved 0.002 on X and nothing on Z takes no damage.
            entity.func_70097_a(THORNS, 1f);
        }
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player,
                                 int side, float hitX, float hitY, float hitZ) {
        int age = world.func_72805_g(x, y, z) & 3;
        ItemStack held = player.func_70694_bm();

        // Let bone meal be used on a bush that can still grow
        if (age < 3 && held != null && held.func_77973_b() == Items.field_151100_aR && held.func_77960_j() == 15) {
            // Returning false leaves the click to the held item, so bone meal reaches the growth
            // hooks below.
            return false;
        }
        // At ages 0 and 1 the click is not consumed.
        if (age < 2) return false;

        if (!world.field_72995_K) {
            // The bush drops back to age 1 first. If that write fails, nothing is given.
            if (!world.func_72921_c(x, y, z, 1, 3)) return false;

            // Age 2 gives 1 or 2 berries; age 3 gives 2 or 3.
            int count = 1 + world.field_73012_v.nextInt(2) + (age == 3 ? 1 : 0);
            func_149642_a(world, x, y, z, new ItemStack(Backport120Content.sweetBerries, count));
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                "htgt6:block.sweet_berry_bush.pick_berries", 1f,
                0.8f + world.field_73012_v.nextFloat() * 0.4f);
        }
        // The client also returns true without changing anything.
        return true;
    }

    @Override
    public int func_149692_a(int metadata) {
        return 0;
    }

    @Override
    public Item func_149694_d(World world, int x, int y, int z) {
        return Backport120Content.sweetBerries;
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        return Backport120Content.sweetBerries;
    }

    @Override
    public int quantityDropped(int metadata, int fortune, Random random) {
        // Breaking follows the same rules as picking. Fortune adds 0 to fortune extra berries, and
        // negative fortune counts as 0. Example: age 3 with fortune 2 gives 2 + (0..1) + (0..2),
        // so 2 to 5.
        int age = metadata & 3;
        if (age < 2) return 0;

        int amount = age == 2 ? 1 + random.nextInt(2) : 2 + random.nextInt(2);
        int bonus = Math.max(0, fortune);
        return amount + random.nextInt(bonus + 1);
    }

    @Override
    public boolean func_149851_a(World world, int x, int y, int z, boolean wouldUseBonemeal) {
        // Bone meal applies until age 3, and every application succeeds.
        return (world.func_72805_g(x, y, z) & 3) < 3;
    }

    @Override
    public boolean func_149852_a(World world, Random random, int x, int y, int z) {
        return true;
    }

    @Override
    public void func_149853_b(World world, Random random, int x, int y, int z) {
        // Each application raises the age by one.
        int age = world.func_72805_g(x, y, z) & 3;
        if (!world.field_72995_K && age < 3) {
            world.func_72921_c(x, y, z, age + 1, 3);
        }
    }
}
