/*
 * Spreads a patch of moss over the ground around a point, then scatters plants on top of it. The
 * World overload wraps the world in an Access adapter and delegates to the Access overload, which
 * does all the work through that interface, so the same logic runs against any block source that
 * implements it. Moss goes down first over the whole patch. Vegetation is placed only afterwards,
 * on the air cells recorded above each moss block.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CaveVines;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * 苔藓块催熟：在周围地面铺设苔藓块，并随机生成表面植被。
 */
public final class MossBonemeal120 {
    /**
     * Block access needed by the patch logic; callers check valid before making any of the other
     * queries at a position.
     */
    public interface Access {
        boolean valid(int x, int y, int z);

        boolean air(int x, int y, int z);

        boolean solidTop(int x, int y, int z);

        Block block(int x, int y, int z);

        int metadata(int x, int y, int z);

        void set(int x, int y, int z, Block block, int metadata);
    }

    public static int generate(final World world, Random random, int x, int y, int z) {
        Access access = new Access() {
            @Override
            public boolean valid(int x, int y, int z) {
                // A position is valid only inside the world's height range and in a chunk the
                // provider reports as present, using chunk coordinates x>>4 and z>>4.
                return y >= 0 && y < world.func_72800_K() && world.func_72863_F()
                        .func_73149_a(x >> 4, z >> 4);
            }

            @Override
            public boolean air(int x, int y, int z) {
                return world.func_147437_c(x, y, z);
            }

            @Override
            public boolean solidTop(int x, int y, int z) {
                return world.isSideSolid(x, y, z, ForgeDirection.UP);
            }

            @Override
            public Block block(int x, int y, int z) {
                return world.func_147439_a(x, y, z);
            }

            @Override
            public int metadata(int x, int y, int z) {
                return world.func_72805_g(x, y, z);
            }

            @Override
            public void set(int x, int y, int z, Block block, int metadata) {
                world.func_147465_d(x, y, z, block, metadata, 3);
            }
        };
        return generate(access, random, x, y, z);
    }

    public static int generate(Access world, Random random, int x, int y, int z) {
        // Half-widths of 2 or 3 give a patch from 5×5 up to 7×7 cells.
        int rx = 2 + random.nextInt(2), rz = 2 + random.nextInt(2);
        List<int[]> patch = new ArrayList<int[]>();
        for (int dx = -rx; dx <= rx; dx++) for (int dz = -rz; dz <= rz; dz++) {
            boolean oz = Math.abs(dx) == rx, oc = Math.abs(dz) == rz;
            // Corner cells are always skipped, and other rim cells are skipped one time in four.
            if (oz && oc || (oz || oc) && random.nextFloat() > .75F) continue;
            int sx = x + dx, sz = z + dz; int cy = y;
            // Walks down up to five cells through air, then up to five cells through non-air, so
            // cy ends on the first air above the ground. For y 64 with the ground top at 62, the
            // first loop stops at 62 and the second at 63.
            for (int i = 0; i < 5 && world.valid(sx, cy, sz) && world.air(sx, cy, sz); i++, cy--) ;
            for (int i = 0; i < 5 && world.valid(sx, cy, sz) && !world.air(sx, cy, sz); i++, cy++) ;
            // Skips the column unless the cell found is air and the cell below has a solid top,
            // with both inside the valid range.
            int py = cy - 1; if (!world.valid(sx, cy, sz) || !world.valid(sx, py, sz)
                    || !world.air(sx, cy, sz) || !world.solidTop(sx, py, sz)) continue;
            Block old = world.block(sx, py, sz);
            if (!replaceable(old, world.metadata(sx, py, sz))) continue;
            // Existing moss counts as replaceable and is not set again, but it still joins the
            // patch.
            if (old != Backport120Content.mossBlock)
                world.set(sx, py, sz, Backport120Content.mossBlock, 0);
            // Stores the air cell above the moss, which is where vegetation goes.
            patch.add(new int[] { sx, cy, sz });
        }
        for (int[] p : patch)
            if (random.nextFloat() < .6F) vegetation(world, random, p[0], p[1], p[2]);
        // The count includes columns that were already moss.
        return patch.size();
    }

    /**
     * Null is rejected, and BountifulContent.stone qualifies only at metadata 0, 2 or 4.
     */
    public static boolean replaceable(Block block, int metadata) {
        if (block == null) return false;
        return block == Blocks.field_150348_b || block == Blocks.field_150346_d
                || block == Blocks.field_150349_c || block == Blocks.field_150391_bh
                || block == BountifulContent.coarseDirt
                || block == BountifulContent.stone && (metadata == 0
                || metadata == 2 || metadata == 4) || block == Backport120Content.tuff
                || block == Backport120Content.deepslate
                || block == Backport120Content.rootedDirt
                || block == Backport120Content.mossBlock || block == Backport120Content.mud
                || block == Backport120Content.muddyMangroveRoots
                || block instanceof BlockBackport120CaveVines;
    }

    private static void vegetation(Access world, Random random, int x, int y, int z) {
        if (!world.valid(x, y, z) || !world.air(x, y, z)) return;
        // The roll is out of 96: 4 give flowering azalea, 7 azalea, 25 moss carpet and 50
        // Blocks.field_150329_H. The last 10 give a two-cell Blocks.field_150398_cm, placed only
        // when the cell above is also valid air; otherwise nothing is placed.
        int roll = random.nextInt(96);
        if (roll < 4) world.set(x, y, z, Backport120Content.floweringAzalea, 0);
        else if (roll < 11) world.set(x, y, z, Backport120Content.azalea, 0);
        else if (roll < 36) world.set(x, y, z, Backport120Content.mossCarpet, 0);
        else if (roll < 86) world.set(x, y, z, Blocks.field_150329_H, 1);
        else if (world.valid(x, y + 1, z) && world.air(x, y + 1, z)) {
            world.set(x, y, z, Blocks.field_150398_cm, 2);
            world.set(x, y + 1, z, Blocks.field_150398_cm, 10);
        }
    }

    private MossBonemeal120() {}
}
