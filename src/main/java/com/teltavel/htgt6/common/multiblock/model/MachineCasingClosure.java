/*
 * Builds thin closing panels for a grid of role codes indexed [x][y][z]. Roles 1, 2 and 5 count as
 * solid, and each solid cell gets a 0.1-thick slab on every face whose neighbour is not solid or
 * lies outside the grid. Panels are offset by minX and minY; z is not shifted.
 */
package com.teltavel.htgt6.common.multiblock.model;

import java.util.ArrayList;
import java.util.List;

public final class MachineCasingClosure {
    public static boolean solid(int role) { return role == 1 || role == 2 || role == 5; }

    private static int role(int[][][] grid, int x, int y, int z) {
        // Bounds come from grid[0] and grid[0][0], so the grid is taken as rectangular; anything
        // outside it reads as role 0, so outer faces always get panels.
        return x < 0 || y < 0 || z < 0 || x >= grid.length || y >= grid[0].length || z >= grid[0][0].length ? 0 : grid[x][y][z];
    }

    public static List<double[]> panels(int[][][] grid, int minX, int minY) {
        List<double[]> out = new ArrayList<double[]>();
        for (int x = 0; x < grid.length; x++) for (int y = 0; y < grid[x].length; y++)
            for (int z = 0; z < grid[x][y].length; z++) {
                if (!solid(grid[x][y][z])) continue;
                // Thin panel on every face that borders a non-solid cell
                double x0 = x + minX, y0 = y + minY, z0 = z, t = 0.1;
                if (!solid(role(grid, x - 1, y, z))) out.add(new double[]{x0, y0, z0, x0 + t, y0 + 1, z0 + 1});
                if (!solid(role(grid, x + 1, y, z))) out.add(new double[]{x0 + 1 - t, y0, z0, x0 + 1, y0 + 1, z0 + 1});
                if (!solid(role(grid, x, y - 1, z))) out.add(new double[]{x0, y0, z0, x0 + 1, y0 + t, z0 + 1});
                if (!solid(role(grid, x, y + 1, z))) out.add(new double[]{x0, y0 + 1 - t, z0, x0 + 1, y0 + 1, z0 + 1});
                if (!solid(role(grid, x, y, z - 1))) out.add(new double[]{x0, y0, z0, x0 + 1, y0 + 1, z0 + t});
                if (!solid(role(grid, x, y, z + 1))) out.add(new double[]{x0, y0, z0 + 1 - t, x0 + 1, y0 + 1, z0 + 1});
            }
        return out;
    }

    private MachineCasingClosure() {}
}
