/*
 * Decorates a generated chunk with optional pools, log structures and bushes. decorate sets rates
 * from the chunk's area kind and from two climate fields. It then asks pool or tree to build a
 * Plan of chunk-local cells from world reads, and either one returns null when the site fails a
 * check. apply writes each plan that is not null. The pool and tree generators are split from one
 * seed, so pool rolls never shift the tree and bush rolls.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** Sludge pools, dead trees and dead bushes placed in future chunks. */
public final class FutureDecorations {
  private FutureDecorations() {}

  /**
   * One block to place, with chunk-local x and z and absolute y.
   */
  static final class Cell {
    final int x, y, z, meta;
    final Block block;
    Cell(int x, int y, int z, Block block, int meta) {
      this.x = x; this.y = y; this.z = z; this.block = block; this.meta = meta;
    }
  }

  /**
   * apply writes the cells in insertion order; a replaced key keeps its first position, as
   * LinkedHashMap does.
   */
  static final class Plan {
    final String kind;
    final int waterLevel;
    final LinkedHashMap<Integer, Cell> cells = new LinkedHashMap<Integer, Cell>();
    Plan(String kind, int waterLevel) {
      this.kind = kind;
      this.waterLevel = waterLevel;
    }
    void add(int x, int y, int z, Block block, int meta) { add(new Cell(x, y, z, block, meta)); }
    // Keyed by packed chunk-local position, so a later cell replaces an earlier one.
    void add(Cell cell) { cells.put(cell.x + (cell.z << 4) + (cell.y << 8), cell); }
  }

  /**
   * Caches surface heights for the 16x16 columns of one chunk and reads each column on first use;
   * -1 marks a column not yet read, and dx and dz must be 0..15.
   */
  static final class Surface {
    final World world;
    final int x, z;
    final int[] heights = new int[256];

    Surface(World world, int x, int z) {
      this.world = world;
      this.x = x;
      this.z = z;
      Arrays.fill(heights, -1);
    }

    int height(int dx, int dz) {
      int i = dx + (dz << 4);
      if (heights[i] < 0) heights[i] = world.func_72976_f(x + dx, z + dz);
      return heights[i];
    }
  }

  private static final int[] DX = {1, 0, -1, 0}, DZ = {0, 1, 0, -1};

  public static void decorate(World world, int chunkX, int chunkZ, int biomeKind, Random random) {
    if (world.field_72995_K) return;
    int x = chunkX * 16, z = chunkZ * 16;
    // One draw from the caller's Random seeds both generators used below.
    long seed = random.nextLong();
    // Both fields are sampled at the chunk centre, so every roll in this chunk sees a single water
    // value and a single density value.
    double water = new FutureClimate(world.func_72905_C() ^ 0x504F4F4C53495445L).noise(x + 8, z + 8);
    double density = new FutureClimate(world.func_72905_C() ^ 0x4445414454524545L).noise(x + 8, z + 8);
    Random pools = new Random(seed ^ 0x504F4F4CL);
    Random trees = new Random(seed ^ 0x54524545L);

    // Swamps scale linearly with water, wasteland scales with its square, and cities get a flat
    // rate; for example, water 0.5 gives 0.36 in a swamp and 0.0425 in wasteland.
    double poolChance = biomeKind == 2 ? 0.12D + 0.48D * water
        : biomeKind == 0 ? 0.02D + 0.09D * water * water : 0.015D;
    if (pools.nextDouble() < poolChance) {
      int count = water > 0.65D && pools.nextBoolean() ? 2 : 1;
      for (int i = 0; i < count; i++) apply(world, x, z, pool(world, x, z, pools));
    }

    // For example, wasteland with density 0.8 gives 0.3 + 0.2 = 0.5; density above 0.6 allows up
    // to three structures instead of two.
    double treeChance = (biomeKind == 1 ? 0.12D : biomeKind == 2 ? 0.45D : 0.3D) + density * 0.25D;
    if (trees.nextDouble() < treeChance) {
      int count = 1 + trees.nextInt(density > 0.6D ? 3 : 2);
      for (int i = 0; i < count; i++) {
        // Rolls 0-5 give kind 0 (upright tree), 6-7 give kind 1 (stump), and 8-9 give kind 2
        // (fallen log).
        int roll = trees.nextInt(10);
        apply(world, x, z, tree(world, x, z, roll < 6 ? 0 : roll < 8 ? 1 : 2, trees));
      }
    }

    // Two bush attempts, each on a coin flip, at columns 2..13; they draw from trees after the
    // tree rolls, so any change to the tree draws moves the bushes too.
    for (int i = 0; i < 2; i++) {
      if (!trees.nextBoolean()) continue;
      int bx = x + 2 + trees.nextInt(12), bz = z + 2 + trees.nextInt(12);
      int by = world.func_72976_f(bx, bz);
      if (by > 0 && by < world.func_72940_L() - 1 && world.func_147437_c(bx, by, bz)
          && Blocks.field_150330_I.func_149718_j(world, bx, by, bz)) {
        world.func_147465_d(bx, by, bz, Blocks.field_150330_I, 0, 2);
      }
    }
  }

  /**
   * Returns null when the shape has fewer than ten cells or any column fails a terrain check;
   * draws already taken from r stay consumed.
   */
  static Plan pool(World world, int ox, int oz, Random r) {
    Surface surface = new Surface(world, ox, oz);
    boolean[] water = new boolean[256];
    boolean[] area = new boolean[256];
    // The centre lies in 5..10 and the radii in about 2..4.1; the loops clamp the shape to 2..13,
    // so banks one step out stay inside 1..14.
    double cx = 5 + r.nextDouble() * 5, cz = 5 + r.nextDouble() * 5;
    double rx = 2.1D + r.nextDouble() * 2.0D, rz = 2.0D + r.nextDouble() * 2.1D;
    double a = r.nextDouble() * Math.PI * 2.0D, p = r.nextDouble() * Math.PI * 2.0D;
    double ca = Math.cos(a), sa = Math.sin(a);
    int waterCells = 0;
    for (int z = 2; z <= 13; z++) {
      for (int x = 2; x <= 13; x++) {
        double dx = x - cx, dz = z - cz;
        // u and v are offsets in the ellipse's rotated frame, divided by its radii; the sine terms
        // give the rim three and five lobes, moving it up to 30% in or out.
        double u = (dx * ca + dz * sa) / rx;
        double v = (-dx * sa + dz * ca) / rz;
        double radius = 1.0D + 0.18D * Math.sin(Math.atan2(v, u) * 3.0D + p)
            + 0.12D * Math.sin(Math.atan2(v, u) * 5.0D - p);
        if (u * u + v * v < radius * radius) {
          water[x + (z << 4)] = true;
          waterCells++;
        }
      }
    }
    if (waterCells < 10) return null;
    int minSurface = world.func_72940_L(), maxSurface = 0;
    for (int z = 2; z <= 13; z++)
      for (int x = 2; x <= 13; x++)
        if (water[x + (z << 4)]) {
          // The area is every water cell plus its four neighbours, which act as banks.
          area[x + (z << 4)] = true;
          for (int i = 0; i < 4; i++) area[x + DX[i] + ((z + DZ[i]) << 4)] = true;
        }
    for (int z = 1; z <= 14; z++) {
      for (int x = 1; x <= 14; x++) {
        if (!area[x + (z << 4)]) continue;
        int surfaceY = surface.height(x, z);
        // A surface of at least 6 keeps waterY at 5 or more, so even a depth-2 floor has a checked
        // block beneath it at y 2 or higher.
        if (surfaceY < 6 || surfaceY >= world.func_72940_L() - 3) return null;
        Block ground = world.func_147439_a(ox + x, surfaceY - 1, oz + z);
        if (!support(ground) && !water(ground)) return null;
        minSurface = Math.min(minSurface, surfaceY);
        maxSurface = Math.max(maxSurface, surfaceY);
      }
    }
    // The site must be nearly flat: surface heights across the area may differ by at most 2.
    if (maxSurface - minSurface > 2) return null;
    // Water sits one block below the lowest surface; a lowest surface of 64 gives waterY 63, a
    // depth-1 floor at 62 and sludge at 63.
    int waterY = minSurface - 1;
    Plan plan = new Plan("pool", waterY);
    List<Cell> sludge = new ArrayList<Cell>();
    for (int z = 1; z <= 14; z++) {
      for (int x = 1; x <= 14; x++) {
        if (!area[x + (z << 4)]) continue;
        int surfaceY = surface.height(x, z);
        // Bank cells stay unchanged but must hold the pool: a support block or water at waterY,
        // and water there only if the surface is directly above it.
        if (!water[x + (z << 4)]) {
          Block bank = world.func_147439_a(ox + x, waterY, oz + z);
          if (!support(bank) && !water(bank)) return null;
          if (water(bank) && surfaceY != waterY + 1) return null;
          continue;
        }
        boolean core = true;
        // A cell is core only when all four neighbours are water, and only core cells may roll
        // depth 2, so the pool's rim is one block deep.
        for (int i = 0; i < 4; i++) core &= water[x + DX[i] + ((z + DZ[i]) << 4)];
        int depth = core && r.nextBoolean() ? 2 : 1;
        int floor = waterY - depth;
        Block bottom = world.func_147439_a(ox + x, floor, oz + z);
        if (!support(bottom) || !support(world.func_147439_a(ox + x, floor - 1, oz + z))) return null;
        for (int y = floor + 1; y < surfaceY; y++) {
          Block b = world.func_147439_a(ox + x, y, oz + z);
          if (!support(b) && !water(b)) return null;
          if (y > waterY && water(b)) return null;
        }
        // The floor block goes at floor, air fills everything from above waterY up to the surface,
        // and sludge fills floor+1..waterY.
        plan.add(x, floor, z, Blocks.field_150435_aG, 0);
        for (int y = waterY + 1; y < surfaceY; y++)
          plan.add(x, y, z, Blocks.field_150350_a, 0);
        for (int y = floor + 1; y <= waterY; y++)
          sludge.add(new Cell(x, y, z, EndOfTheWorld.sludge, 0));
      }
    }
    // Sludge keys never clash with floor or air keys, so these cells are appended and apply writes
    // them last.
    for (Cell cell : sludge) plan.add(cell);
    return plan;
  }

  /**
   * Picks a spot at 5..10 on each axis and builds kind 0 (tree), 1 (stump) or 2 (fallen log); it
   * returns null if the base height or the ground fails, or if a planned cell is outside 2..13 or
   * already occupied.
   */
  static Plan tree(World world, int ox, int oz, int kind, Random r) {
    int x = 5 + r.nextInt(6), z = 5 + r.nextInt(6);
    int base = world.func_72976_f(ox + x, oz + z);
    if (base < 2 || base > world.func_72940_L() - 12
        || !rootGround(world.func_147439_a(ox + x, base - 1, oz + z))) return null;
    Plan plan = new Plan(kind == 0 ? "tree" : kind == 1 ? "stump" : "fallen", -1);
    // wood is OR'd into every log's metadata, together with any orientation bit.
    int wood = r.nextBoolean() ? 0 : 1;
    // Log metadata 4 lies along X, 8 along Z.
    if (kind == 2) {
      // Length is 4..6 and is centred on (x, z): length 5 gives start -2 and cells -2..2.
      int direction = r.nextInt(4), length = 4 + r.nextInt(3), start = -(length / 2);
      int orient = DX[direction] != 0 ? 4 : 8;
      int minSurface = 256, maxSurface = 0;
      int supportedCells = 0;
      for (int i = start; i < start + length; i++) {
        int sx = x + DX[direction] * i, sz = z + DZ[direction] * i;
        if (!inside(sx, sz)) return null;
        int surface = world.func_72976_f(ox + sx, oz + sz);
        if (surface < 2 || !rootGround(world.func_147439_a(ox + sx, surface - 1, oz + sz)))
          return null;
        minSurface = Math.min(minSurface, surface);
        maxSurface = Math.max(maxSurface, surface);
      }
      // All logs lie at the highest surface along the line, which may be at most one above the
      // lowest.
      if (maxSurface - minSurface > 1 || maxSurface > world.func_72940_L() - 3) return null;
      for (int i = start; i < start + length; i++) {
        int sx = x + DX[direction] * i, sz = z + DZ[direction] * i;
        if (world.func_72976_f(ox + sx, oz + sz) == maxSurface) supportedCells++;
        plan.add(sx, maxSurface, sz, Blocks.field_150364_r, wood | orient);
      }
      // At least two cells must rest directly on ground at that height.
      if (supportedCells < 2) return null;
      // Operator precedence makes this (direction + 1) & 3, which is the perpendicular direction.
      int side = direction + 1 & 3;
      plan.add(x + DX[side], maxSurface, z + DZ[side], Blocks.field_150364_r,
          wood | (DX[side] != 0 ? 4 : 8));
      if (r.nextBoolean()) plan.add(x, maxSurface + 1, z, Blocks.field_150364_r, wood);
    } else if (kind == 1) {
      // A stump of 1..3 upright logs; a sideways log at its top is possible only when it is taller
      // than one.
      int height = 1 + r.nextInt(3);
      for (int y = 0; y < height; y++) plan.add(x, base + y, z, Blocks.field_150364_r, wood);
      if (height > 1 && r.nextBoolean()) {
        int d = r.nextInt(4); plan.add(x + DX[d], base + height - 1, z + DZ[d], Blocks.field_150364_r,
            wood | (DX[d] != 0 ? 4 : 8));
      }
    } else {
      // Height is 5..8; at level bendAt (2 or 3) the trunk steps one block sideways, adds a
      // horizontal log there, and continues from the new column.
      int height = 5 + r.nextInt(4), bendAt = 2 + r.nextInt(2), direction = r.nextInt(4);
      int cx = x, cz = z;
      for (int y = 0; y < height; y++) {
        plan.add(cx, base + y, cz, Blocks.field_150364_r, wood);
        if (y == bendAt) {
          cx += DX[direction]; cz += DZ[direction];
          plan.add(cx, base + y, cz, Blocks.field_150364_r, wood | (DX[direction] != 0 ? 4 : 8));
        }
      }
      // The first branch goes perpendicular or opposite to the bend, and the second goes the other
      // way, (d + 2) & 3.
      int branchDirection = direction + 1 + r.nextInt(2) & 3;
      for (int i = 0; i < 2; i++) {
        int d = branchDirection + i * 2 & 3, y = base + height - 3 + i;
        // Branches at or above the bend grow from the shifted column; with height 5 and bendAt 3
        // the lower branch is at base+2 and starts from the original column.
        int reach = 2 + r.nextInt(2), bx = y >= base + bendAt ? cx : x,
            bz = y >= base + bendAt ? cz : z;
        for (int s = 1; s <= reach; s++)
          plan.add(bx + DX[d] * s, y, bz + DZ[d] * s, Blocks.field_150364_r, wood | (DX[d] != 0 ? 4 : 8));
        if (r.nextBoolean()) plan.add(bx + DX[d] * reach, y + 1, bz + DZ[d] * reach, Blocks.field_150364_r, wood);
      }
    }
    // Validation runs only after the whole plan is built, so a bend or branch that reaches past
    // 2..13, or into a block not listed below, discards the whole structure.
    for (Cell cell : plan.cells.values()) {
      if (!inside(cell.x, cell.z) || cell.y < 1 || cell.y >= world.func_72940_L()) return null;
      Block current = world.func_147439_a(ox + cell.x, cell.y, oz + cell.z);
      // Air, the bush block from decorate and one other listed block are the only occupants
      // allowed.
      if (current != Blocks.field_150350_a && current != Blocks.field_150330_I
          && current != Blocks.field_150329_H) return null;
    }
    return plan;
  }

  /**
   * Keeps structures two blocks from every chunk edge.
   */
  private static boolean inside(int x, int z) {
    return x >= 2 && x <= 13 && z >= 2 && z <= 13;
  }

  private static boolean rootGround(Block block) {
    return block == EndOfTheWorld.ash || block == Blocks.field_150346_d || block == Blocks.field_150349_c
        || block == Blocks.field_150354_m || block == Blocks.field_150351_n || block == Blocks.field_150435_aG;
  }

  private static boolean support(Block block) {
    return rootGround(block) || block == Blocks.field_150348_b;
  }

  /**
   * Sludge is excluded explicitly even if its material matches, so existing sludge counts as
   * neither water nor support.
   */
  private static boolean water(Block block) {
    return block != EndOfTheWorld.sludge && block.func_149688_o() == Material.field_151586_h;
  }

  /**
   * Cells that already hold the same block and metadata are skipped; writing stops at the first
   * failed set and returns false, and earlier cells stay placed.
   */
  static boolean apply(World world, int ox, int oz, Plan plan) {
    if (plan == null) return false;
    for (Cell c : plan.cells.values()) {
      int x = ox + c.x, z = oz + c.z;
      if (world.func_147439_a(x, c.y, z) == c.block
          && world.func_72805_g(x, c.y, z) == c.meta) continue;
      if (!world.func_147465_d(x, c.y, z, c.block, c.meta, 2)) return false;
    }
    return true;
  }
}
