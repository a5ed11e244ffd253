/*
 * Turns block coordinates into a smooth value in [0,1) that depends on the seed, and sorts that
 * value into three area kinds. noise and kind use only the seed and the coordinates, so repeated
 * calls give the same answer.
 */
package com.teltavel.htgt6.endoftheworld;

/** Deterministic climate field for future chunks. */
public final class FutureClimate {
  public static final int WASTELAND = 0;
  public static final int CITY = 1;
  public static final int SWAMP = 2;
  private final long seed;

  public FutureClimate(long seed) { this.seed = seed; }

  /**
   * Hashes one lattice point to [0,1): the final unsigned shift leaves 53 bits, and the constant
   * scales them below 1.
   */
  private double value(int x, int z) {
    long n = seed + x * 341873128712L + z * 132897987541L;
    n = (n ^ (n >>> 30)) * -4658895280553007687L;
    n = (n ^ (n >>> 27)) * -7723592293110705685L;
    return ((n ^ (n >>> 31)) >>> 11) * 1.1102230246251565E-16D;
  }

  double vertexValue(int gridX, int gridZ) {
    return value(gridX, gridZ);
  }

  /**
   * Bilinear value noise over a 192-block lattice with smoothstep weights; floorDiv and floorMod
   * put x = -1 in cell -1 at fraction 191/192.
   */
  public double noise(int x, int z) {
    final int size = 192;
    int gx = Math.floorDiv(x, size), gz = Math.floorDiv(z, size);
    double fx = Math.floorMod(x, size) / (double) size;
    double fz = Math.floorMod(z, size) / (double) size;
    fx = fx * fx * (3 - 2 * fx);
    fz = fz * fz * (3 - 2 * fz);
    double a = value(gx, gz) * (1 - fx) + value(gx + 1, gz) * fx;
    double b = value(gx, gz + 1) * (1 - fx) + value(gx + 1, gz + 1) * fx;
    return a * (1 - fz) + b * fz;
  }

  /**
   * Values below 0.32 give SWAMP, values above 0.64 give CITY, and everything else gives
   * WASTELAND.
   */
  public int kind(int x, int z) {
    double n = noise(x, z);
    return n < 0.32D ? SWAMP : n > 0.64D ? CITY : WASTELAND;
  }

  public static long chunkSeed(long seed, int x, int z) {
    return seed ^ (x * 341873128712L) ^ (z * 132897987541L) ^ 0x454F5457L;
  }
}
