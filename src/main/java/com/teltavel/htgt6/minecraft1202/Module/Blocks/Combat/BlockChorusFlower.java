/*
 * A random tick first tests support with canSurvive and breaks the flower if it fails. It then
 * reads the age from metadata and either extends upwards, branches sideways or marks itself dead
 * with age 5. Growing up turns the current spot into a CombatContent.chorusPlant stem and moves
 * the flower one block higher at the same age. Branching places flowers one age older beside it
 * and also leaves a stem. A neighbour change only passes the check on with a delay of 1, so the
 * break itself happens in the tick.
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

/**
 * Chorus flower: metadata is its age 0..5 (5 is dead). A random tick grows it upwards, leaving a
 * stem behind, or branches it sideways; each branch is one age older.
 */
public final class BlockChorusFlower extends Block {
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    public BlockChorusFlower() {
        super(Material.field_151585_k);
        func_149663_c("chorus_flower");
        func_149658_d("htgt6:combat_update/chorus_flower");
        func_149711_c(0.4F);
        func_149672_a(Block.field_149766_f);
        func_149675_a(true);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    /**
     * The answer is true at once when a stem or end stone lies below.
     */
    public static boolean canSurvive(World world, int x, int y, int z) {
        Block down = world.func_147439_a(x, y - 1, z);
        if (down == CombatContent.chorusPlant || down == Blocks.field_150377_bs) return true;
        // With nothing below, all four sides are inspected; any side that is neither a stem nor
        // empty fails.
        if (!world.func_147437_c(x, y - 1, z)) return false;
        // Exactly one side stem is required, so two side stems give stems = 2 and the flower
        // cannot survive.
        int stems = 0;
        for (int[] s : SIDES) {
            Block side = world.func_147439_a(x + s[0], y, z + s[1]);
            if (side == CombatContent.chorusPlant) stems++;
            else if (!world.func_147437_c(x + s[0], y, z + s[1])) return false;
        }
        return stems == 1;
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (world.field_72995_K) return;
        if (!canSurvive(world, x, y, z)) { world.func_147480_a(x, y, z, true); return; }
        int age = world.func_72805_g(x, y, z);
        // Stops when dead (age 5 or more), at the build top (y + 1 at 256) or when the space above
        // is filled.
        if (age >= 5 || y + 1 >= 256 || !world.func_147437_c(x, y + 1, z)) return;
        // The stem below (down to end stone) decides whether it keeps growing straight up.
        int height = 0;
        boolean grounded = false;
        while (height < 5 && world.func_147439_a(x, y - height - 1, z) == CombatContent.chorusPlant) height++;
        if (world.func_147439_a(x, y - height - 1, z) == Blocks.field_150377_bs) grounded = true;
        // Grows straight up when the stem is shorter than 2, or when it is grounded and
        // nextInt(height + 1) < 2. For example, height 3 grounded gives a 2 in 4 chance. The space
        // two blocks up must also be empty.
        if ((height < 2 || (grounded && random.nextInt(height + 1) < 2)) && world.func_147437_c(x, y + 2, z)) {
            // The stem is placed first and the flower one block higher, keeping its age, so the
            // old spot never lacks support for the new flower.
            world.func_147465_d(x, y, z, CombatContent.chorusPlant, 0, 2);
            world.func_147465_d(x, y + 1, z, this, age, 2);
            return;
        }
        // Only ages 0 to 3 branch; an age 4 flower that cannot grow up dies.
        if (age < 4) {
            int branches = 0;
            // Makes 1 to 4 tries on random sides, and the same side may come up more than once.
            // The target and the block under it must both be empty.
            for (int i = random.nextInt(4) + 1; i > 0; i--) {
                int[] s = SIDES[random.nextInt(4)];
                int bx = x + s[0], bz = z + s[1];
                if (world.func_147437_c(bx, y, bz) && world.func_147437_c(bx, y - 1, bz)) {
                    world.func_147465_d(bx, y, bz, this, age + 1, 2);
                    branches++;
                }
            }
            // The flower becomes a stem only when at least one branch was placed; otherwise it
            // falls through to dying.
            if (branches > 0) { world.func_147465_d(x, y, z, CombatContent.chorusPlant, 0, 2); return; }
        }
        // Age 5 stops all later growth through the check at the top of the tick.
        world.func_72921_c(x, y, z, 5, 2);
    }

    @Override public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        // Passes the check on with a delay of 1 instead of breaking here; the tick repeats
        // canSurvive before breaking.
        if (!canSurvive(world, x, y, z)) world.func_147464_a(x, y, z, this, 1);
    }

    @Override public boolean func_149742_c(World world, int x, int y, int z) {
        // Placement needs an empty spot and the same support rule as survival.
        return world.func_147437_c(x, y, z) && canSurvive(world, x, y, z);
    }

    @Override public Item func_149650_a(int meta, Random random, int fortune) { return Item.func_150898_a(this); }
    /**
     * Returns the same render id as BlockChorusPlant, so flower and stem share one renderer id.
     */
    @Override public int func_149645_b() { return CombatContent.getChorusRenderId(); }
    @Override public boolean func_149662_c() { return false; }
}
