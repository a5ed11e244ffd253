/*
 * Decorates a 16x16 nether area at (x, z) with features picked by the kind number that
 * NetherBiomes116 biomes carry. Any other biome gives -1 and fails every kind test. early places
 * pillars for kind 1 and deltas and columns for kind 4. patches scatters ground patches. decorate
 * grows fungi, plants and vines for kinds 2 and 3. Most placements go through layers: it asks
 * floor for the nth floor from the top of each sampled column, so stacked cave levels all get
 * features, and it hands each spot to a Feature that re-reads the kind there. All randomness comes
 * from the caller's Random, so the call order fixes the result for a given seed.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherPlant116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherVegetation116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Places the 1.16 nether biome features: fungi, vegetation, vines, fire patches, basalt pillars, deltas and columns.
 * Features are picked per biome kind of the column they land in.
 */
public final class NetherFeatures116 {

    /**
     * Fungi come first, so the later plant passes only fill spaces the fungi left. The count
     * passed to layers is the number of columns sampled per floor layer.
     */
    public static void decorate(World world, Random rand, int x, int z) {
        layers(world, rand, x, z, 8, new Feature() {
            public void place(int x, int y, int z) {
                // The kind is read at the sampled column rather than at x and z, so a chunk that
                // straddles two biomes gets each biome's own features.
                int kind = kind(world, x, z);
                if (kind == 2 || kind == 3) {
                    NetherVegetation116.growFungus(world, rand, x, y, z, kind == 3, true);
                }
            }
        });
        layers(world, rand, x, z, 6, new Feature() {
            public void place(int x, int y, int z) {
                if (kind(world, x, z) == 2) vegetation(world, rand, x, y, z, false, false);
            }
        });
        layers(world, rand, x, z, 5, new Feature() {
            public void place(int x, int y, int z) {
                if (kind(world, x, z) == 3) vegetation(world, rand, x, y, z, true, false);
            }
        });
        layers(world, rand, x, z, 4, new Feature() {
            public void place(int x, int y, int z) {
                if (kind(world, x, z) == 3) vegetation(world, rand, x, y, z, true, true);
            }
        });
        // Vines use ten random heights from 0 to 127 instead of floors. weeping needs a support
        // above the spot, and twisting searches down on its own.
        for (int i = 0; i < 10; i++) {
            int bx = x + rand.nextInt(16);
            int by = rand.nextInt(128);
            int bz = z + rand.nextInt(16);
            int kind = kind(world, bx, bz);
            if (kind == 2) weeping(world, rand, bx, by, bz);
            if (kind == 3) twisting(world, rand, bx, by, bz);
        }
    }

    /**
     * Pillars come first, then deltas with 40 samples per floor layer, then small columns with 4
     * samples and huge columns with 2.
     */
    public static void early(World world, Random rand, int x, int z) {
        for (int i = 0; i < 10; i++) {
            int bx = x + rand.nextInt(16);
            int by = rand.nextInt(128);
            int bz = z + rand.nextInt(16);
            if (kind(world, bx, bz) == 1) pillar(world, rand, bx, by, bz);
        }
        layers(world, rand, x, z, 40, new Feature() {
            public void place(int x, int y, int z) {
                if (kind(world, x, z) == 4) delta(world, rand, x, y, z);
            }
        });
        layers(world, rand, x, z, 4, new Feature() {
            public void place(int x, int y, int z) {
                if (kind(world, x, z) == 4) columns(world, rand, x, y, z, false);
            }
        });
        layers(world, rand, x, z, 2, new Feature() {
            public void place(int x, int y, int z) {
                if (kind(world, x, z) == 4) columns(world, rand, x, y, z, true);
            }
        });
    }

    /**
     * Each of the two patch types gets 0 to 5 tries at y 4 to 123. Type 0 has no kind test and
     * runs in any biome. Type 1 is skipped only in kind 2. A final single try makes a type 2 patch
     * only in a kind 1 column.
     */
    public static void patches(World world, Random rand, int x, int z) {
        for (int type = 0; type < 2; type++) {
            int tries = rand.nextInt(6);
            for (int i = 0; i < tries; i++) {
                int px = x + rand.nextInt(16);
                int py = 4 + rand.nextInt(120);
                int pz = z + rand.nextInt(16);
                if (type != 0 && kind(world, px, pz) == 2) continue;
                patch(world, rand, px, py, pz, type);
            }
        }
        int px = x + rand.nextInt(16);
        int pz = z + rand.nextInt(16);
        if (kind(world, px, pz) == 1) patch(world, rand, px, rand.nextInt(128), pz, 2);
    }

    /**
     * Tries 96 spots spread by nextInt(8) - nextInt(8), which gives -7 to 7 horizontally and -3 to
     * 3 vertically, both peaking at 0. Type 0 and type 1 need a specific block below, while type 2
     * defers to crimsonRoots' own func_149718_j test.
     */
    private static void patch(World world, Random rand, int x, int y, int z, int type) {
        for (int i = 0; i < 96; i++) {
            int px = x + rand.nextInt(8) - rand.nextInt(8);
            int py = y + rand.nextInt(4) - rand.nextInt(4);
            int pz = z + rand.nextInt(8) - rand.nextInt(8);
            // Only spots that pass func_147437_c are used, so existing blocks are never replaced.
            if (!world.func_147437_c(px, py, pz)) continue;
            Block ground = world.func_147439_a(px, py - 1, pz);
            if (type == 0 && ground == Blocks.field_150424_aL) {
                world.func_147465_d(px, py, pz, Blocks.field_150480_ab, 0, 2);
            } else if (type == 1 && ground == EtFVanillaGapContent120.soulSoil) {
                world.func_147465_d(px, py, pz, Backport120Content.soulFire, 0, 2);
            } else if (type == 2 && NetherVegetationContent116.crimsonRoots.func_149718_j(world, px, py, pz)) {
                world.func_147465_d(px, py, pz, NetherVegetationContent116.crimsonRoots, 0, 2);
            }
        }
    }

    /**
     * The wart block counts as a support, so the lattice in weeping can keep growing off its own
     * blocks.
     */
    private static boolean wartSupport(Block block) {
        return block == Blocks.field_150424_aL || block == FrostburnContent.netherWartBlock;
    }

    /**
     * Gives 1 to 8, doubled on a 1-in-6 roll to at most 16, then forced to 1 on a 1-in-5 roll
     * whatever came before. For example, 5 doubles to 10 and stays 10 only if the last roll is
     * non-zero.
     */
    private static int vineLength(Random rand) {
        int length = 1 + rand.nextInt(8);
        if (rand.nextInt(6) == 0) length *= 2;
        if (rand.nextInt(5) == 0) length = 1;
        return length;
    }

    /**
     * A lattice of nether wart blocks, each placed next to exactly one support, with weeping vines hanging beneath.
     */
    private static void weeping(World world, Random rand, int x, int y, int z) {
        // The anchor must pass func_147437_c and have a support directly above it, so the lattice
        // starts hanging from a ceiling.
        if (!world.func_147437_c(x, y, z) || !wartSupport(world.func_147439_a(x, y + 1, z))) return;
        world.func_147465_d(x, y, z, FrostburnContent.netherWartBlock, 0, 2);
        for (int i = 0; i < 200; i++) {
            int bx = x + rand.nextInt(6) - rand.nextInt(6);
            // nextInt(2) - nextInt(5) spans -4 to 1, so the lattice spreads mostly below the
            // anchor.
            int by = y + rand.nextInt(2) - rand.nextInt(5);
            int bz = z + rand.nextInt(6) - rand.nextInt(6);
            if (!world.func_147437_c(bx, by, bz)) continue;
            int supports = 0;
            // The count only needs to tell zero, one and more than one apart, so it stops at two.
            for (ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) {
                if (wartSupport(world.func_147439_a(bx + dir.offsetX, by + dir.offsetY, bz + dir.offsetZ))) supports++;
                if (supports > 1) break;
            }
            if (supports == 1) world.func_147465_d(bx, by, bz, FrostburnContent.netherWartBlock, 0, 2);
        }
        for (int i = 0; i < 100; i++) {
            int bx = x + rand.nextInt(8) - rand.nextInt(8);
            // Vines start from -6 to 1 around the anchor and need a support directly above. Their
            // length is vineLength + 1, which gives 2 to 17.
            int by = y + rand.nextInt(2) - rand.nextInt(7);
            int bz = z + rand.nextInt(8) - rand.nextInt(8);
            if (!world.func_147437_c(bx, by, bz)) continue;
            if (wartSupport(world.func_147439_a(bx, by + 1, bz)))
                NetherVegetation116.vine(world, rand, bx, by, bz, vineLength(rand) + 1, -1, 17);
        }
    }

    /**
     * The spot must pass func_147437_c and sit on one of the three listed ground blocks.
     */
    private static boolean twistingBase(World world, int x, int y, int z) {
        Block ground = world.func_147439_a(x, y - 1, z);
        return world.func_147437_c(x, y, z) && (ground == Blocks.field_150424_aL || ground == NetherVegetationContent116.warpedNylium
                || ground == NetherVegetationContent116.warpedWart);
    }

    private static void twisting(World world, Random rand, int x, int y, int z) {
        if (!twistingBase(world, x, y, z)) return;
        for (int i = 0; i < 64; i++) {
            // Unlike the scatter loops above, these offsets are uniform: -8 to 8 horizontally and
            // -4 to 4 vertically.
            int bx = x + rand.nextInt(17) - 8;
            int by = y + rand.nextInt(9) - 4;
            int bz = z + rand.nextInt(17) - 8;
            // drop down through air to the first solid block
            while (--by > 0 && world.func_147437_c(bx, by, bz)) {
            }
            // The loop stops at the first block failing func_147437_c, or at 0. ++by runs only
            // when by > 0, thanks to the short circuit, and steps back up into the space above
            // that block.
            if (by > 0 && twistingBase(world, bx, ++by, bz))
                NetherVegetation116.vine(world, rand, bx, by, bz, vineLength(rand), 1, 17);
        }
    }

    /** Walks the nether column at (x,z) and returns the y of the (layer)th floor counted from the top, or -1. */
    public static int floor(World world, int x, int z, int layer) {
        // Scans y from 126 down to 2. A floor is a y that passes func_147437_c or holds a liquid
        // material, with a block below that is neither liquid, field_150350_a nor field_150357_h.
        // seen++ == layer compares before it increments, so layer 0 is the topmost floor and layer
        // 1 the second.
        int seen = 0;
        for (int y = 126; y > 1; y--) {
            Block below = world.func_147439_a(x, y - 1, z);
            Block at = world.func_147439_a(x, y, z);
            // Solid, non-liquid spots are skipped.
            if (!world.func_147437_c(x, y, z) && !at.func_149688_o().func_76224_d()) continue;
            if (below.func_149688_o().func_76224_d() || below == Blocks.field_150350_a
                || below == Blocks.field_150357_h) continue;
            if (seen++ == layer) return y;
        }
        return -1;
    }

    /**
     * Walks floor layers from the top, with at most 64, and samples count fresh columns per layer.
     * It stops at the first layer where none of the sampled columns has that many floors. For
     * example, with count 8, if all 8 columns at layer 2 return -1, no deeper layer is tried, even
     * if other columns have one.
     */
    private static void layers(World world, Random rand, int x, int z, int count, Feature feature) {
        for (int layer = 0; layer < 64; layer++) {
            boolean found = false;
            for (int i = 0; i < count; i++) {
                int bx = x + rand.nextInt(16);
                int bz = z + rand.nextInt(16);
                int by = floor(world, bx, bz, layer);
                if (by < 0) continue;
                found = true;
                feature.place(bx, by, bz);
            }
            if (!found) return;
        }
    }

    /**
     * Any biome that is not a NetherBiomes116 maps to -1, which matches none of the kinds 1 to 4.
     */
    private static int kind(World world, int x, int z) {
        BiomeGenBase biome = world.func_72807_a(x, z);
        return biome instanceof NetherBiomes116 ? ((NetherBiomes116) biome).kind : -1;
    }

    /**
     * The anchor must sit on either nylium, whatever the warped flag says. Each of the 64 tries
     * picks its block anew. Sprouts are fixed. Otherwise the roll passed to
     * NetherVegetation116.vegetation is 0 to 99 when warped and 0 to 98 when not. Heights are kept
     * within 1 to 126.
     */
    private static void vegetation(World world, Random rand, int x, int y, int z, boolean warped, boolean sprouts) {
        Block host = world.func_147439_a(x, y - 1, z);
        if (host != NetherVegetationContent116.crimsonNylium && host != NetherVegetationContent116.warpedNylium) return;
        for (int i = 0; i < 64; i++) {
            int bx = x + rand.nextInt(8) - rand.nextInt(8);
            int by = y + rand.nextInt(4) - rand.nextInt(4);
            int bz = z + rand.nextInt(8) - rand.nextInt(8);
            BlockNetherPlant116 block = sprouts ? NetherVegetationContent116.sprouts
                : NetherVegetation116.vegetation(warped, rand.nextInt(warped ? 100 : 99));
            if (by > 0 && by < 127 && world.func_147437_c(bx, by, bz) && block.func_149718_j(world, bx, by, bz))
                world.func_147465_d(bx, by, bz, block, 0, 2);
        }
    }

    /**
     * A cell qualifies when its block is not field_150353_l, not field_150356_k and not forbidden,
     * the space above passes func_147437_c, and the block below and all four horizontal neighbours
     * fail it.
     */
    private static boolean deltaCell(World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        if (block == Blocks.field_150353_l || block == Blocks.field_150356_k || forbidden(block)) return false;
        return world.func_147437_c(x, y + 1, z) && !world.func_147437_c(x, y - 1, z) && !world.func_147437_c(x - 1, y, z)
            && !world.func_147437_c(x + 1, y, z) && !world.func_147437_c(x, y, z - 1) && !world.func_147437_c(x, y, z + 1);
    }

    /**
     * There is a 90% chance of a rim offset, each axis 0 to 2. The half sizes are 3 to 7. Cells
     * lie in a diamond of radius max(sx, sz), clipped to the ±sx by ±sz box. For example, sx 3 and
     * sz 6 give radius 6, and at xx = 3 only |zz| up to 3 is kept.
     */
    private static void delta(World world, Random rand, int x, int y, int z) {
        boolean rim = rand.nextDouble() < 0.9;
        int ox = rim ? rand.nextInt(3) : 0;
        int oz = rim ? rand.nextInt(3) : 0;
        int sx = 3 + rand.nextInt(5);
        int sz = 3 + rand.nextInt(5);
        int radius = Math.max(sx, sz);
        for (int xx = -sx; xx <= sx; ++xx) {
            for (int zz = -sz; zz <= sz; ++zz) {
                if (Math.abs(xx) + Math.abs(zz) > radius) continue;
                if (!deltaCell(world, x + xx, y, z + zz)) continue;
                // The magma rim appears only when both offsets are non-zero. When both are 0, the
                // lava goes into the tested cell itself.
                if (ox != 0 && oz != 0) world.func_147465_d(x + xx, y, z + zz, FrostburnContent.magmaBlock, 0, 2);
                if (deltaCell(world, x + xx + ox, y, z + zz + oz)) world.func_147465_d(x + xx + ox, y, z + zz + oz, Blocks.field_150353_l, 0, 2);
            }
        }
    }

    private static boolean columnSpace(World world, int x, int y, int z) {
        // && binds tighter than ||, so the y <= 32 limit applies only to the field_150353_l case.
        return world.func_147437_c(x, y, z) || y <= 32 && world.func_147439_a(x, y, z) == Blocks.field_150353_l;
    }

    private static boolean columnForbidden(Block block) {
        return forbidden(block) || block == Blocks.field_150353_l || block == Blocks.field_150356_k
            || block == Blocks.field_150425_aM || block == FrostburnContent.magmaBlock;
    }

    /**
     * The spot must be column space, with a block below that is neither field_150350_a nor
     * columnForbidden.
     */
    private static boolean columnBase(World world, int x, int y, int z) {
        Block below = world.func_147439_a(x, y - 1, z);
        return columnSpace(world, x, y, z) && below != Blocks.field_150350_a && !columnForbidden(below);
    }

    /**
     * distanceToAir is 1 to 4, or 5 to 10 when huge. A 90% blob roll caps the spread at 5 with 50
     * centres, otherwise at 8 with 15 centres. For example, huge with 7 and a blob, a centre
     * offset by (3, 2) gets distanceToColumn 2.
     */
    private static void columns(World world, Random rand, int x, int y, int z, boolean huge) {
        if (!columnBase(world, x, y, z)) return;
        int distanceToAir = huge ? 5 + rand.nextInt(6) : 1 + rand.nextInt(4);
        boolean blob = rand.nextFloat() < 0.9;
        int maxDistance = Math.min(distanceToAir, blob ? 5 : 8);
        int successes = blob ? 50 : 15;
        for (int i = 0; i < successes; i++) {
            int bx = x + rand.nextInt(maxDistance * 2 + 1) - maxDistance;
            int bz = z + rand.nextInt(maxDistance * 2 + 1) - maxDistance;
            int distanceToColumn = distanceToAir - Math.abs(bx - x) - Math.abs(bz - z);
            if (distanceToColumn < 0) continue;
            // The footprint around each centre is 3x3, or 5x5 or 7x7 when huge, rolled per centre.
            int radius = huge ? 2 + rand.nextInt(2) : 1;
            for (int wide = -radius; wide <= radius; ++wide) {
                for (int deep = -radius; deep <= radius; ++deep) {
                    int px = bx + wide;
                    int pz = bz + deep;
                    int py = y;
                    int steps = Math.abs(wide) + Math.abs(deep);
                    // The search moves at most steps blocks. From column space it goes down to a
                    // columnBase. Otherwise it goes up through non-forbidden blocks to
                    // field_150350_a.
                    int fuel = steps;
                    boolean down = columnSpace(world, px, py, pz);
                    boolean found = false;
                    while (py > 1 && py < 128 && fuel-- > 0) {
                        Block block = world.func_147439_a(px, py, pz);
                        if (down ? columnBase(world, px, py, pz) : block == Blocks.field_150350_a) {
                            found = true;
                            break;
                        }
                        if (!down && columnForbidden(block)) break;
                        py += down ? -1 : 1;
                    }
                    if (!found) continue;
                    // Height is distanceToColumn - steps / 2, using integer division, kept below y
                    // 128. For example, 2 and steps 3 allow high 0 and 1, so two blocks. Existing
                    // basalt is passed through, and any other non-space block ends the column.
                    for (int high = 0; high <= distanceToColumn - steps / 2 && py + high < 128; ++high) {
                        if (columnSpace(world, px, py + high, pz))
                            world.func_147465_d(px, py + high, pz, EtFVanillaGapContent120.basalt, 0, 2);
                        else if (world.func_147439_a(px, py + high, pz) != EtFVanillaGapContent120.basalt) break;
                    }
                }
            }
        }
    }

    /**
     * Horizontal (x, z) offsets shared by the side strands and the foot of pillar.
     */
    private static final int[][] SIDES = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};

    private static void pillar(World world, Random rand, int x, int y, int z) {
        // The start must pass func_147437_c with a block above that fails it, so each pillar hangs
        // from a ceiling and grows down.
        if (!world.func_147437_c(x, y, z) || world.func_147437_c(x, y + 1, z)) return;
        boolean[] side = {true, true, true, true};
        while (y > 0 && world.func_147437_c(x, y, z)) {
            world.func_147465_d(x, y, z, EtFVanillaGapContent120.basalt, 0, 2);
            for (int i = 0; i < 4; i++) {
                if (!side[i]) continue;
                // Each side strand ends for good on a 1-in-10 roll, so the four strands stop at
                // random heights.
                side[i] = rand.nextInt(10) != 0;
                if (!side[i]) continue;
                world.func_147465_d(x + SIDES[i][0], y, z + SIDES[i][1], EtFVanillaGapContent120.basalt, 0, 2);
            }
            y--;
        }
        // A pillar that ran down to y 0 gets no foot.
        if (y <= 0) return;
        // After the loop, y is the first block that fails func_147437_c, so y + 1 is the pillar's
        // lowest basalt. Each side there gets basalt on a coin flip.
        for (int[] dir : SIDES) {
            if (rand.nextBoolean()) world.func_147465_d(x + dir[0], y + 1, z + dir[1], EtFVanillaGapContent120.basalt, 0, 2);
        }
        for (int bx = -3; bx <= 3; bx++) {
            for (int bz = -3; bz <= 3; bz++) {
                // A cell is kept with chance (10 - |bx|*|bz|) / 10. Cells on the axes are always
                // kept, (2, 3) keeps 4 in 10, and the corner (3, 3) keeps 1 in 10.
                if (rand.nextInt(10) >= 10 - Math.abs(bx) * Math.abs(bz)) continue;
                int by = y;
                int depth = 3;
                while (by > 1 && world.func_147437_c(x + bx, by - 1, z + bz) && depth-- > 0) by--;
                // Each foot cell drops at most 3 blocks through open space and is placed only if
                // it ends resting on a block that fails func_147437_c.
                if (!world.func_147437_c(x + bx, by - 1, z + bz))
                    world.func_147465_d(x + bx, by, z + bz, EtFVanillaGapContent120.basalt, 0, 2);
            }
        }
    }

    /**
     * Blocks that deltaCell and columnForbidden refuse to build on or replace.
     */
    private static boolean forbidden(Block block) {
        return block == Blocks.field_150357_h || block == Blocks.field_150385_bj || block == Blocks.field_150386_bk
            || block == Blocks.field_150387_bl || block == Blocks.field_150388_bm || block == Blocks.field_150486_ae
            || block == Blocks.field_150474_ac;
    }

    /**
     * Callback that layers uses to hand each found floor spot to a feature.
     */
    private interface Feature {
        void place(int x, int y, int z);
    }

    /**
     * Holds only static methods and is never instantiated.
     */
    private NetherFeatures116() {
    }
}
