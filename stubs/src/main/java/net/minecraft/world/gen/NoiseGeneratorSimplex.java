// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

public class NoiseGeneratorSimplex {
    private static final int[][] GRAD = {{1,1},{-1,1},{1,-1},{-1,-1},{1,0},{-1,0},{1,0},{-1,0},{0,1},{0,-1},{0,1},{0,-1}};
    private final int[] perm = new int[512];

    /** 2D simplex noise over a permutation shuffled by the random. */
    public NoiseGeneratorSimplex(java.util.Random random) {
        // Unlike Minecraft, which first draws three offset doubles from the random, this stub
        // shuffles straight away, so one seed gives another permutation.
        for (int i = 0; i < 256; i++) perm[i] = i;
        for (int i = 0; i < 256; i++) { int j = random.nextInt(256 - i) + i; int t = perm[i]; perm[i] = perm[j]; perm[j] = t; perm[i + 256] = perm[i]; }
    }

    public double func_151605_a(double a0, double a1) {
        double f = 0.5D * (Math.sqrt(3.0D) - 1.0D), g = (3.0D - Math.sqrt(3.0D)) / 6.0D;
        double s = (a0 + a1) * f;
        int i = (int) Math.floor(a0 + s), j = (int) Math.floor(a1 + s);
        double t = (i + j) * g, x0 = a0 - (i - t), y0 = a1 - (j - t);
        int i1 = x0 > y0 ? 1 : 0, j1 = x0 > y0 ? 0 : 1;
        double x1 = x0 - i1 + g, y1 = y0 - j1 + g, x2 = x0 - 1.0D + 2.0D * g, y2 = y0 - 1.0D + 2.0D * g;
        int ii = i & 255, jj = j & 255;
        return 70.0D * (corner(perm[ii + perm[jj]] % 12, x0, y0) + corner(perm[ii + i1 + perm[jj + j1]] % 12, x1, y1)
            + corner(perm[ii + 1 + perm[jj + 1]] % 12, x2, y2));
    }

    private static double corner(int gradient, double x, double y) {
        double t = 0.5D - x * x - y * y;
        return t < 0.0D ? 0.0D : t * t * t * t * (GRAD[gradient][0] * x + GRAD[gradient][1] * y);
    }
}
