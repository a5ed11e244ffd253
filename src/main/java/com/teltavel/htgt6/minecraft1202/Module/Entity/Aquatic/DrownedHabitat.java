/*
 * Searches the blocks around a drowned for the nearest spot it could stand on, either on shore or
 * in water, and returns it as a block-centred position. findShore and findWater both run find,
 * which walks square rings outward from the entity's floored position, tries a fixed list of
 * height offsets in each column, and keeps the passing spot with the smallest squared distance to
 * the entity's feet. Each call builds a new Search, whose block cache and read counter are shared
 * by every check in that call, so one search reads at most BLOCK_READ_LIMIT blocks from the world.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class DrownedHabitat {
    /**
     * Horizontal reach in blocks; cells outside a circle of this radius are skipped even on the
     * outer rings, so ring 8 keeps only cells with dx²+dz² ≤ 64.
     */
    private static final int RADIUS = 8;
    private static final int BLOCK_READ_LIMIT = 3000;
    /**
     * Offsets are tried in this order, and a later spot with an equal score never replaces an
     * earlier one, so earlier offsets win ties.
     */
    private static final int[] SHORE_HEIGHTS = { 0, 1, -1, 2, -2, 3, -3, 4, 5, 6 };
    private static final int[] WATER_HEIGHTS = { 0, -1, 1, -2, 2, -3, 3 };
    private static final int[][] NEIGHBORS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

    private DrownedHabitat() {}

    public static Vec3 findShore(EntityDrowned ed) {
        return find(ed, true);
    }

    public static Vec3 findWater(EntityDrowned ed) {
        return find(ed, false);
    }

    private static Vec3 find(EntityDrowned ed, boolean shore) {
        // Returns null when there is no entity or world, or when the world's field_72995_K flag is
        // set.
        if (ed == null || ed.field_70170_p == null || ed.field_70170_p.field_72995_K) {
            return null;
        }

        Search s = new Search(ed);
        int cx = MathHelper.func_76128_c(ed.field_70165_t);
        int cy = MathHelper.func_76128_c(ed.field_70121_D.field_72338_b);
        int cz = MathHelper.func_76128_c(ed.field_70161_v);
        int[] levels = shore ? SHORE_HEIGHTS : WATER_HEIGHTS;
        double bestDistance = Double.MAX_VALUE;
        Vec3 best = null;

        // Scan outward ring by ring, stopping once the block read budget is spent.
        for (int ring = 0; ring <= RADIUS && s.reads < BLOCK_READ_LIMIT; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Keeps only the border cells of the current ring, so each column is visited
                    // once; for example, ring 2 visits (2,1) but not (1,1), which ring 1 already
                    // covered.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring || dx * dx + dz * dz > RADIUS * RADIUS) {
                        continue;
                    }
                    int x = cx + dx;
                    int z = cz + dz;
                    for (int dy : levels) {
                        int y = cy + dy;
                        // Rejects y below 1 and any spot where the entity's height would reach
                        // func_72940_L or above.
                        if (y < 1 || y + ed.field_70131_O >= s.world.func_72940_L()) {
                            continue;
                        }
                        double tx = x + 0.5;
                        double tz = z + 0.5;
                        // Worked example: an entity at x=10.5, z=4.5 with feet at y=64 and a
                        // target column x=13, z=4, y=65 gives 9+1+0=10.
                        double score = sq(tx - ed.field_70165_t)
                            + sq(y - ed.field_70121_D.field_72338_b)
                            + sq(tz - ed.field_70161_v);
                        // Skipping here, before accepts runs, spends no block reads on spots that
                        // cannot beat the current best.
                        if (score >= bestDistance) {
                            continue;
                        }
                        if (s.accepts(x, y, z, shore)) {
                            best = Vec3.func_72443_a(tx, y, tz);
                            bestDistance = score;
                        }
                        // Once the budget is spent, the best spot found so far is returned at
                        // once.
                        if (s.reads >= BLOCK_READ_LIMIT) {
                            return best;
                        }
                    }
                }
            }
        }

        return best;
    }

    private static double sq(double value) {
        return value * value;
    }

    private static final class Search {
        private final EntityDrowned drowned;
        private final World world;
        /**
         * Caches blocks by packed coordinate, including null for positions that could not be read,
         * so each position is looked up at most once.
         */
        private final Map<Long, Block> blocks = new HashMap<Long, Block>();
        /**
         * Counts only reads that reached the world; cache hits and unreadable positions do not add
         * to it.
         */
        private int reads;

        Search(EntityDrowned drowned) {
            this.drowned = drowned;
            this.world = drowned.field_70170_p;
        }

        private Block block(int x, int y, int z) {
            if (y < 0 || y >= this.world.func_72940_L()) {
                return null;
            }

            // Pack the coordinates into one cache key.
            long key = ((long) (x & 0x3FFFFFF) << 38)
                | ((long) (z & 0x3FFFFFF) << 12)
                | (long) (y & 0xFFF);
            if (this.blocks.containsKey(key)) {
                return this.blocks.get(key);
            }
            // After the budget is spent, uncached positions come back as null, and accepts then
            // fails.
            if (this.reads >= BLOCK_READ_LIMIT) {
                return null;
            }

            Block block = null;
            // The world is read only when both checks pass; otherwise null is cached for the
            // position.
            if (this.world.func_72904_c(x, y, z, x, y, z) && this.world.func_72899_e(x, y, z)) {
                this.reads++;
                block = this.world.func_147439_a(x, y, z);
            }
            this.blocks.put(key, block);
            return block;
        }

        private boolean accepts(int x, int y, int z, boolean shore) {
            Block feet = block(x, y, z);
            // The feet block must have material field_151579_a for shore and field_151586_h for
            // water.
            if (feet == null || feet.func_149688_o() != (shore ? Material.field_151579_a : Material.field_151586_h)) {
                return false;
            }

            // A shore spot also needs a ground block below it whose material passes func_76230_c.
            Block ground = shore ? block(x, y - 1, z) : null;
            if (shore && (ground == null || !ground.func_149688_o().func_76230_c())) {
                return false;
            }

            // The box has the entity's width and height and is centred on the block. The 0.001
            // growth moves the floored minimum y one lower (64 becomes 63.999, which floors to
            // 63), so the block under the spot is scanned as well.
            double half = this.drowned.field_70130_N * 0.5;
            AxisAlignedBB bounds = AxisAlignedBB.func_72330_a(
                x + 0.5 - half, y, z + 0.5 - half,
                x + 0.5 + half, y + this.drowned.field_70131_O, z + 0.5 + half
            ).func_72331_e(0.001, 0.001, 0.001);

            // Fails unless func_72904_c accepts the box's floored bounds widened by one block,
            // with y clamped to the world's range.
            if (!this.world.func_72904_c(
                MathHelper.func_76128_c(bounds.field_72340_a) - 1,
                Math.max(0, MathHelper.func_76128_c(bounds.field_72338_b) - 1),
                MathHelper.func_76128_c(bounds.field_72339_c) - 1,
                MathHelper.func_76128_c(bounds.field_72336_d) + 1,
                Math.min(this.world.func_72940_L() - 1,
                    MathHelper.func_76128_c(bounds.field_72337_e) + 1),
                MathHelper.func_76128_c(bounds.field_72334_f) + 1
            )) {
                return false;
            }

            // Every block the box touches must be readable. For shore, none of them may have a
            // material for which func_76224_d holds; for water, each must be field_151586_h or
            // field_151579_a.
            for (int cx = MathHelper.func_76128_c(bounds.field_72340_a);
                cx <= MathHelper.func_76128_c(bounds.field_72336_d); cx++) {
                for (int cy = MathHelper.func_76128_c(bounds.field_72338_b);
                    cy <= MathHelper.func_76128_c(bounds.field_72337_e); cy++) {
                    for (int cz = MathHelper.func_76128_c(bounds.field_72339_c);
                        cz <= MathHelper.func_76128_c(bounds.field_72334_f); cz++) {
                        Block occupied = block(cx, cy, cz);
                        if (occupied == null) {
                            return false;
                        }
                        Material material = occupied.func_149688_o();
                        if (shore
                            ? material.func_76224_d()
                            : material != Material.field_151586_h
                                && material != Material.field_151579_a) {
                            return false;
                        }
                    }
                }
            }

            // A shore spot also needs water beside it and a ground block whose top side
            // isSideSolid reports as solid.
            if (shore && (!adjacentWater(x, y, z)
                || !ground.isSideSolid(this.world, x, y - 1, z, ForgeDirection.UP))) {
                return false;
            }

            // As a last step, the spot passes only if func_72945_a finds nothing in the box for
            // this entity.
            return this.world.func_72945_a(this.drowned, bounds).isEmpty();
        }

        private boolean adjacentWater(int x, int y, int z) {
            // Checks the four horizontal neighbours at y and then at y-1; every probe goes through
            // the cached, budgeted block lookup.
            for (int[] delta : NEIGHBORS) {
                for (int dy = 0; dy >= -1; dy--) {
                    Block neighbor = block(x + delta[0], y + dy, z + delta[1]);
                    if (neighbor != null && neighbor.func_149688_o() == Material.field_151586_h) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
