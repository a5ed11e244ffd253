/*
 * Spreads netherrack, with occasional magma, around a portal structure's box, one 16x16 chunk
 * column at a time. Each column's random is seeded from the structure seed and the column's block
 * coordinates, so results do not depend on which chunk is processed first. Rock is placed at the
 * box's bottom y, with a diamond-shaped falloff by Manhattan distance from the centre, and drips
 * of rock hang below the placed blocks. Each write goes through NetherGenerationAccess116.set
 * after the safe check passes.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public final class NetherPortalTerrain116 {
    /**
     * Indexed by distance plus offset: values 0 to 6 always place, 13 places 20% of the time, and
     * 14 or more never places.
     */
    private static final float[] CHANCE = {1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.9F, 0.9F,
            0.8F, 0.7F, 0.6F, 0.4F, 0.2F};

    public static void place(World world, long structureSeed,
                             JigsawPlacementRuntime120.Box box, int cx, int cz) {
        int centerX = (box.minX + box.maxX) / 2;
        int centerZ = (box.minZ + box.maxZ) / 2;
        // The size is the average of width and depth. A 9x7 box gives size 8, an offset bound of 4
        // and an offset of 0 to 3. A size of 14 or more forces the offset to 0.
        int size = ((box.maxX - box.minX + 1) + (box.maxZ - box.minZ + 1)) / 2;
        int offset = new Random(NetherStructures116.startSeed(structureSeed, box.minX, box.minZ))
                .nextInt(Math.max(1, 8 - size / 2));
        for (int x = cx * 16; x < cx * 16 + 16; x++) {
            for (int z = cz * 16; z < cz * 16 + 16; z++) {
                // XORing a constant into the seed keeps each column's sequence apart from the
                // offset's seed.
                Random random = new Random(NetherStructures116.startSeed(
                        structureSeed ^ 0x504f5254414cL, x, z));
                int distance = Math.abs(x - centerX) + Math.abs(z - centerZ) + offset;
                int y = box.minY;
                // nextDouble is drawn only when the distance is below 14, so farther columns
                // consume no random value here.
                if (distance < CHANCE.length && random.nextDouble() < CHANCE[distance]
                        && replaceable(world, x, y, z)) {
                    placeRock(world, random, x, y, z);
                    drip(world, random, x, y - 1, z);
                }
                // Columns strictly inside the box that are netherrack at minY drip again. This
                // includes columns that just received rock above, so such a column can drip twice.
                if (x > box.minX && x < box.maxX && z > box.minZ && z < box.maxZ
                        && world.func_147439_a(x, y, z) == Blocks.field_150424_aL) {
                    drip(world, random, x, y - 1, z);
                }
            }
        }
    }

    private static boolean replaceable(World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        // Air and the block in field_150343_Z are never replaced.
        return block != Blocks.field_150350_a && block != Blocks.field_150343_Z
                && safe(world, block, x, y, z);
    }

    private static boolean safe(World world, Block block, int x, int y, int z) {
        // The height range matches the one NetherGenerationAccess116.set accepts. Tile-entity
        // blocks, the listed vanilla blocks and crying obsidian are left alone.
        return y > 0 && y < 127 && block != Blocks.field_150357_h
                && block != Blocks.field_150384_bq && block != Blocks.field_150378_br
                && !block.hasTileEntity(world.func_72805_g(x, y, z))
                && block != EtFVanillaGapContent120.cryingObsidian;
    }

    private static void drip(World world, Random random, int x, int y, int z) {
        placeRock(world, random, x, y, z);
        // After the first block, each further block needs a 50% roll, up to 8 more, so a full drip
        // of 9 blocks happens 1 time in 256.
        for (int i = 8; i > 0 && random.nextFloat() < 0.5F; i--) {
            y--;
            placeRock(world, random, x, y, z);
        }
    }

    private static void placeRock(World world, Random random, int x, int y, int z) {
        if (!safe(world, world.func_147439_a(x, y, z), x, y, z)) return;
        // About 7% of placed blocks are magma.
        NetherGenerationAccess116.set(world, x, y, z,
                random.nextFloat() < 0.07F ? FrostburnContent.magmaBlock
                        : Blocks.field_150424_aL, 0);
    }

    private NetherPortalTerrain116() {}
}
