/*
 * Dispatches a feature type string to the placement of kelp, seagrass, sea pickles or coral around
 * a given position. handles must accept exactly the types generate recognises, since generate
 * throws for anything else. Kelp, seagrass and sea pickles find their own seabed with floor and
 * ignore the given y, while coral receives it unchanged.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelp;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPlacementData120;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/** Places kelp, seagrass, sea pickles and coral for data-driven aquatic features. */
public final class FuturaAquaticFeatures120
{
    private FuturaAquaticFeatures120() {}

    public static boolean handles(String type)
    {
        return type.equals("minecraft:kelp") || type.equals("minecraft:seagrass")
            || type.equals("minecraft:sea_pickle") || type.startsWith("minecraft:coral_");
    }

    public static void generate(World world, Random random, String type, JsonObject config, int x, int y, int z)
    {
        if (type.startsWith("minecraft:coral_"))
        {
            // The suffix picks the variant: "claw" gives 1, "mushroom" gives 2, and any other
            // coral type gives 0. A random value from 0 to 4 is passed along as well.
            int variant = type.endsWith("claw") ? 1 : type.endsWith("mushroom") ? 2 : 0;
            WorldGenCoralFeature120.generate(world, random, x, y, z, random.nextInt(5), variant);
            return;
        }
        if (type.equals("minecraft:kelp"))
        {
            kelp(world, random, x, z);
            return;
        }
        if (type.equals("minecraft:seagrass"))
        {
            // Each axis shifts by -7 to 7, the difference of two draws from 0 to 7.
            x += random.nextInt(8) - random.nextInt(8);
            z += random.nextInt(8) - random.nextInt(8);
            y = floor(world, x, z);
            if (!water(world, x, y, z)) return;
            // The tall roll is drawn before the support check, so the random sequence advances the
            // same way whether or not a plant is placed.
            boolean tall = random.nextDouble() < config.get("probability").getAsFloat();
            if (!support(world, x, y - 1, z)) return;
            if (tall)
            {
                // A tall plant needs water in both blocks; otherwise nothing is placed, not even a
                // short one. Meta 0 is the short plant, and 1 and 2 are the lower and upper
                // halves.
                if (water(world, x, y + 1, z))
                {
                    world.func_147465_d(x, y, z, OceanContent.marinePlant, 1, 2);
                    world.func_147465_d(x, y + 1, z, OceanContent.marinePlant, 2, 2);
                }
            }
            else world.func_147465_d(x, y, z, OceanContent.marinePlant, 0, 2);
            return;
        }
        if (type.equals("minecraft:sea_pickle"))
        {
            // Each attempt scatters on its own around the centre, with meta 8 plus 0 to 3.
            int attempts = FuturaPlacementData120.count(random, config.get("count"));
            for (int i = 0; i < attempts; i++)
            {
                int px = x + random.nextInt(8) - random.nextInt(8);
                int pz = z + random.nextInt(8) - random.nextInt(8);
                int py = floor(world, px, pz);
                int pickleMeta = random.nextInt(4);
                if (water(world, px, py, pz) && support(world, px, py - 1, pz))
                {
                    world.func_147465_d(px, py, pz, OceanContent.marinePlant, 8 + pickleMeta, 2);
                }
            }
            return;
        }
        throw new IllegalArgumentException("Unknown aquatic feature: " + type);
    }

    private static void kelp(World world, Random random, int x, int z)
    {
        int y = floor(world, x, z);
        if (!water(world, x, y, z)) return;
        // height is 1 to 10 and the loop runs height + 1 times, so up to 11 blocks; the last gets
        // a top meta from 10 to 13.
        int height = 1 + random.nextInt(10);
        for (int i = 0; i <= height; i++, y++)
        {
            if (water(world, x, y, z) && water(world, x, y + 1, z) && support(world, x, y - 1, z))
            {
                if (i == height) world.func_147465_d(x, y, z, OceanContent.kelp, 10 + random.nextInt(4), 2);
                else world.func_147465_d(x, y, z, OceanContent.kelpPlant, 0, 2);
            }
            else if (i > 0)
            {
                // When a check fails after at least one plant, the last plant at y - 1 becomes a
                // top, unless the block under it is a BlockKelp. A failure at i = 0 places nothing
                // and does not end the loop.
                if (support(world, x, y - 2, z) && !(world.func_147439_a(x, y - 2, z) instanceof BlockKelp))
                {
                    world.func_147465_d(x, y - 1, z, OceanContent.kelp, 10 + random.nextInt(4), 2);
                }
                break;
            }
        }
    }

    private static boolean support(World world, int x, int y, int z)
    {
        Block block = world.func_147439_a(x, y, z);
        // Kelp blocks count as support, so each segment can rest on the one below it.
        return BlockKelp.isKelp(block) || block.func_149688_o().func_76230_c();
    }

    private static boolean water(World world, int x, int y, int z)
    {
        // The y bound keeps lookups between 0 and the world's func_72800_K value.
        return y >= 0 && y < world.func_72800_K() && BlockKelp.isOpenWater(world.func_147439_a(x, y, z));
    }

    private static int floor(World world, int x, int z)
    {
        // Starts at the column height from func_72976_f and walks down until the block below has a
        // material that passes the same check support uses; it returns 0 if no block does.
        int y = world.func_72976_f(x, z);
        while (y > 0 && !world.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c()) y--;
        return y;
    }
}
