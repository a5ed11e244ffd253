/*
 * Decides whether a box or an entity's eyes count as being in water, and what current it feels,
 * when the water comes from blocks that report themselves waterlogged rather than from real water
 * blocks. Each public check takes the vanilla result and only adds to it: a true result, or a
 * material other than water, passes straight through. wet() finds waterlogged cells, top() gives
 * the water surface inside such a cell, and material() scans every cell a box covers using both.
 * addCurrent() runs material() as a gate and then sums current() over the same cells into the
 * caller's vector.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** Waterlogged fluid checks used by fluid queries, eye checks and current. */
public final class WaterloggedFluid150 {
    private WaterloggedFluid150() {
    }

    /**
     * False for cells above or below the world's height range and for unloaded cells, so callers
     * can probe any coordinate without loading anything.
     */
    public static boolean wet(World world, int x, int y, int z) {
        if (y < 0 || y >= world.func_72800_K() || !world.func_72899_e(x, y, z)) return false;
        Block block = world.func_147439_a(x, y, z);
        return block instanceof IWaterloggedBlock150
                && ((IWaterloggedBlock150) block).isWaterlogged(world, x, y, z);
    }

    /**
     * The surface sits a full block up when water or another waterlogged cell is directly above;
     * otherwise it sits at 8/9, so y=64 gives 64.888.
     */
    private static double top(World world, int x, int y, int z) {
        boolean liquidAbove = world.func_72899_e(x, y + 1, z)
                && (world.func_147439_a(x, y + 1, z).func_149688_o() == Material.field_151586_h
                || wet(world, x, y + 1, z));
        return (double) y + (liquidAbove ? 1.0D : 8.0D / 9.0D);
    }

    /**
     * Only promotes a false water result to true; an empty or inverted box, a null world or a null
     * box gives false.
     */
    public static boolean material(boolean original, World world, AxisAlignedBB box, Material material) {
        if (original || material != Material.field_151586_h) return original;
        if (world == null || box == null || box.field_72336_d <= box.field_72340_a
                || box.field_72337_e <= box.field_72338_b || box.field_72334_f <= box.field_72339_c) {
            return false;
        }

        int minX = MathHelper.func_76128_c(box.field_72340_a);
        // The tiny offset keeps a box whose edge lies exactly on a block boundary out of the next
        // block: a max of 5.0 floors to 4, not 5.
        int maxX = MathHelper.func_76128_c(box.field_72336_d - 0.0000001D);
        int minY = Math.max(0, MathHelper.func_76128_c(box.field_72338_b));
        int maxY = Math.min(world.func_72800_K() - 1, MathHelper.func_76128_c(box.field_72337_e - 0.0000001D));
        int minZ = MathHelper.func_76128_c(box.field_72339_c);
        int maxZ = MathHelper.func_76128_c(box.field_72334_f - 0.0000001D);
        // Guards huge coordinates where the floor saturates at the int limits, which would make
        // the loops below overflow or never end.
        if (maxX == Integer.MAX_VALUE || maxZ == Integer.MAX_VALUE || minX == Integer.MIN_VALUE
                || minZ == Integer.MIN_VALUE) {
            return false;
        }

        long sizeX = (long) maxX - minX + 1L;
        long sizeY = (long) maxY - minY + 1L;
        long sizeZ = (long) maxZ - minZ + 1L;
        // Caps the scan at 4096 blocks per axis and 1,048,576 cells in total, and requires the
        // whole range to be loaded, so an oversized box returns false instead of stalling.
        if (sizeX <= 0L || sizeY <= 0L || sizeZ <= 0L
                || sizeX > 4096L || sizeY > 4096L || sizeZ > 4096L
                || sizeX * sizeY * sizeZ > 1048576L
                || !world.func_72904_c(minX, minY, minZ, maxX, maxY, maxZ)) {
            return false;
        }

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // A cell counts only when its water surface lies above the box's bottom, so a
                    // box resting on top of the water is not wet.
                    if (wet(world, x, y, z) && box.field_72338_b < top(world, x, y, z)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Changes the given vector in place and returns that same object; when the gate fails it is
     * returned untouched.
     */
    public static Vec3 addCurrent(Vec3 sum, World world, AxisAlignedBB box, Material material) {
        if (material != Material.field_151586_h || sum == null || !material(false, world, box, material)) {
            return sum;
        }
        // The bounds match material(), whose size and loaded checks have already passed for this
        // box by this point.
        int minX = MathHelper.func_76128_c(box.field_72340_a);
        int maxX = MathHelper.func_76128_c(box.field_72336_d - 0.0000001D);
        int minY = Math.max(0, MathHelper.func_76128_c(box.field_72338_b));
        int maxY = Math.min(world.func_72800_K() - 1, MathHelper.func_76128_c(box.field_72337_e - 0.0000001D));
        int minZ = MathHelper.func_76128_c(box.field_72339_c);
        int maxZ = MathHelper.func_76128_c(box.field_72334_f - 0.0000001D);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (wet(world, x, y, z) && box.field_72338_b < top(world, x, y, z)) {
                        Vec3 flow = current(world, x, y, z);
                        sum.field_72450_a += flow.field_72450_a;
                        sum.field_72448_b += flow.field_72448_b;
                        sum.field_72449_c += flow.field_72449_c;
                    }
                }
            }
        }
        return sum;
    }

    /**
     * Water level of a cell in ninths: a waterlogged cell or falling water (meta 8 and up) is 8/9,
     * while flowing water is (8 - meta)/9, so meta 3 gives 5/9; anything else is 0.
     */
    private static double ownHeight(World w, int x, int y, int z) {
        if (y < 0 || y >= w.func_72800_K() || !w.func_72899_e(x, y, z)) return 0.0D;
        if (wet(w, x, y, z)) return 8.0D / 9.0D;
        if (w.func_147439_a(x, y, z).func_149688_o() != Material.field_151586_h) return 0.0D;
        int meta = w.func_72805_g(x, y, z);
        int level = meta >= 8 ? 8 : 8 - meta;
        return level / 9.0D;
    }

    /**
     * Horizontal push out of a waterlogged cell toward lower neighbours, built from the four
     * horizontal faces and normalized.
     */
    public static Vec3 current(World w, int x, int y, int z) {
        if (!wet(w, x, y, z)) return Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
        double dx = 0.0D;
        double dz = 0.0D;
        for (int side : new int[] {2, 3, 4, 5}) {
            ForgeDirection dir = ForgeDirection.getOrientation(side);
            int nx = x + dir.offsetX;
            int nz = z + dir.offsetZ;
            // A face that WaterloggedFlow116 reports closed adds no push.
            if (!WaterloggedFlow116.openFace(w, x, y, z, side)) continue;

            double nearby = ownHeight(w, nx, y, nz);
            double delta = 0.0D;
            if (nearby > 0.0D) {
                // Pushes toward a lower neighbour: water with meta 3 to the east gives 8/9 - 5/9 =
                // 3/9 added to dx.
                delta = 8.0D / 9.0D - nearby;
            } else if (w.func_72899_e(nx, y, nz)
                    && !w.func_147439_a(nx, y, nz).func_149688_o().func_76230_c()
                    && WaterloggedFlow116.openFace(w, nx, y, nz, 0)) {
                // A neighbour that does not block movement and is open at its bottom lets water
                // drop, so the drop is measured against the cell below it. 16/9 - 8/9 gives a push
                // of 8/9 toward a full cell below.
                double below = ownHeight(w, nx, y - 1, nz);
                if (below > 0.0D) {
                    delta = 16.0D / 9.0D - below;
                }
            }
            dx += dir.offsetX * delta;
            dz += dir.offsetZ * delta;
        }
        return Vec3.func_72443_a(dx, 0.0D, dz).func_72432_b();
    }

    /**
     * Only water is checked here, since waterlogged cells hold no other liquid.
     */
    public static boolean anyLiquid(boolean original, World world, AxisAlignedBB box) {
        return material(original, world, box, Material.field_151586_h);
    }

    /**
     * The eye cell is taken from the entity's position plus its eye height. It is wet only when
     * that cell is waterlogged and the eye sits below its water surface.
     */
    public static boolean eyes(boolean original, Entity entity, Material material) {
        if (original || material != Material.field_151586_h || entity.field_70170_p == null) return original;
        double eye = entity.field_70163_u + entity.func_70047_e();
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int y = MathHelper.func_76128_c(eye);
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        return wet(entity.field_70170_p, x, y, z) && eye < top(entity.field_70170_p, x, y, z);
    }
}
