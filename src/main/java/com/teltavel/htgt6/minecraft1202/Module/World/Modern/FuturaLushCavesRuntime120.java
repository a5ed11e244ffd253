/*
 * Decorates lush caves during chunk population, using feature and patch settings that are read
 * once from a bundled JSON resource. populateFeature sets a per-thread write window around the
 * chunk. It then passes each configured feature, or only the one whose id is given, to
 * FuturaPlacementExecutor120, whose callback sends each chosen position to glow lichen, vines, or
 * the local generate dispatcher. Those generators build moss and clay patches, cave vines,
 * dripleaves, spore blossoms and rooted azalea root systems, and check the shared window through
 * inside and insideMargin before writing columns. configFingerprint reduces the loaded config to a
 * 64-bit FNV-style hash.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CaveVines;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SmallDripleaf;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWaterPlant117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class FuturaLushCavesRuntime120 {
   private static final String RESOURCE = "/assets/htgt6/worldgen/lush_caves/1_20_2.json";
   /**
    * Loaded during static initialisation: a missing or malformed resource throws
    * IllegalStateException there, so the class cannot be used at all.
    */
   private static final Config CONFIG = load();
   // Block-space bounds {minX, maxX, minZ, maxZ} that the current population pass may write to.
   private static final ThreadLocal<int[]> POPULATION_BOUNDS = new ThreadLocal<>();
   /**
    * Handed to a new FuturaUndergroundFeatures120 on every pass; only the private constructor
    * leaves it null.
    */
   private final FuturaMountainDensityRouter120 terrain;
   public void populate(World world, Random random, int chunkX, int chunkZ, int cave) {
      this.populateFeature(world, random, chunkX, chunkZ, cave, null);
   }
   /**
    * A null selected runs every configured feature in list order; otherwise only the feature whose
    * id equals selected runs.
    */
   public void populateFeature(World world, Random random, int chunkX, int chunkZ, int cave, String selected) {
      // Nothing is placed unless the world's func_72959_q result is a FuturaWorldChunkManager120.
      if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) {
         return;
      }
      // The window covers the chunk plus overlap on each side, inclusive: chunkX 2 gives x 32 and
      // X bounds 16..63.
      int x = chunkX << 4, z = chunkZ << 4, overlap = 16;
      POPULATION_BOUNDS.set(new int[]{x - overlap, x + 15 + overlap, z - overlap, z + 15 + overlap});
      FuturaUndergroundFeatures120 biomes = new FuturaUndergroundFeatures120(this.terrain);
      // The finally block clears the window even if a feature throws; a stale array would
      // otherwise clip later writes on this thread that run outside any pass.
      try { for (Feature feature : CONFIG.features) {
         if (selected != null && !selected.equals(feature.id)) {
            continue;
         }
         // Ids are cut by the length of "minecraft:" before the check, so the helper sees the bare
         // name; matching features are left out of this loop.
         if (FuturaVegetationPlacement120.supported(feature.id.substring("minecraft:".length()))) {
            continue;
         }
         // The callback runs once for each placement the executor chooses, with that call's world,
         // random and coordinates.
         FuturaPlacementExecutor120.execute(world, chunkX, chunkZ, 9,
               feature.id, biomes, (w, r, px, py, pz) -> {
            // Glow lichen is only attempted when the position passes func_147437_c.
            if ("minecraft:glow_lichen".equals(feature.id)) {
               if (w.func_147437_c(px, py, pz)) {
                  placeGlowLichen(w, r, px, py, pz);
               }
            } else if ("minecraft:classic_vines_cave_feature".equals(feature.id)) {
               FuturaMiscFeatures120.generate(w, r, "minecraft:vines", null, px, py, pz);
            } else {
               generate(feature.id, w, r, px, py, pz);
            }
         });
      }
      } finally {
         POPULATION_BOUNDS.remove();
      }
   }
   /**
    * Linear scan for an exact id match; an empty feature list or a null key gives false.
    */
   public static boolean owns(String key) {
      for (Feature feature : CONFIG.features) {
         if (feature.id.equals(key)) {
            return true;
         }
      }
      return false;
   }
   /**
    * Ids not listed here place nothing. Spore blossom needs a solid DOWN side on the block above.
    * Rooted azalea needs the position at least 4 blocks inside the window: bounds 16..63 allow x
    * 20..59.
    */
   private static void generate(String id, World world, Random random, int x, int y, int z) {
      if ("minecraft:lush_caves_vegetation".equals(id)) {
         vegetationPatch(world, random, x, y, z, false, false);
      } else if ("minecraft:lush_caves_ceiling_vegetation".equals(id)) {
         vegetationPatch(world, random, x, y, z, true, false);
      } else if ("minecraft:lush_caves_clay".equals(id)) {
         vegetationPatch(world, random, x, y, z, false, true);
      } else if ("minecraft:cave_vines".equals(id)) {
         caveVine(world, random, x, y, z, false);
      } else if ("minecraft:spore_blossom".equals(id) && world.isSideSolid(x, y + 1, z, ForgeDirection.DOWN)) {
         world.func_147465_d(x, y, z, Backport120Content.sporeBlossom, 0, 2);
      } else if ("minecraft:rooted_azalea_tree".equals(id) && insideMargin(x, z, 4)) {
         rootSystem(world, random, x, y, z);
      }
   }
   /**
    * Clay picks the clay or clayPool patch at even odds. The radius square is cut to a disc: with
    * radius 2, (2,1) is dropped because 5 > 4, and (2,0) is an edge cell kept only when the roll
    * does not exceed edgeChance. step is +1 for ceilings and -1 for floors, so layers go away from
    * the cave.
    */
   private static void vegetationPatch(World world, Random random, int cx, int cy, int cz, boolean ceiling, boolean clay) {
      Patch p = clay ? (random.nextBoolean() ? CONFIG.clay : CONFIG.clayPool)
            : (ceiling ? CONFIG.mossCeiling : CONFIG.moss);
      int radius = between(random, p.radiusMin, p.radiusMax), step = ceiling ? 1 : -1;
      for (int dx = -radius; dx <= radius; dx++) {
         for (int dz = -radius; dz <= radius; dz++) {
            if (!inside(cx + dx, cz + dz) || dx * dx + dz * dz > radius * radius
                  || isEdge(dx, dz, radius) && random.nextFloat() > p.edgeChance) {
               continue;
            }
            // findSurface returns -1 when it finds no surface; the check below also rejects a
            // surface at y 0.
            int surface = findSurface(world, cx + dx, cy, cz + dz, ceiling, p.verticalRange);
            if (surface < 1) {
               continue;
            }
            // Layers run from the surface into the rock: on a floor, surface 40 with depth 3
            // writes y 40, 39 and 38, and the optional extra layer lands on 37.
            int depth = between(random, p.depthMin, p.depthMax);
            for (int d = 0; d < depth; d++) {
               int y = surface + step * d;
               Block old = world.func_147439_a(cx + dx, y, cz + dz);
               // Only blocks accepted by replaceableGround are overwritten, so other blocks inside
               // the disc survive.
               if (replaceableGround(old, clay)) {
                  world.func_147465_d(cx + dx, y, cz + dz, clay ? Blocks.field_150435_aG : Backport120Content.mossBlock, 0, 2);
               }
            }
            if (random.nextFloat() < p.extraBottomChance) {
               int y = surface + step * depth;
               Block old = world.func_147439_a(cx + dx, y, cz + dz);
               if (replaceableGround(old, clay)) {
                  world.func_147465_d(cx + dx, y, cz + dz, clay ? Blocks.field_150435_aG : Backport120Content.mossBlock, 0, 2);
               }
            }
            if (random.nextFloat() < p.vegetationChance) {
               // Vegetation goes one block on the cave side of the surface: y 41 for a floor
               // surface at 40, y 39 for a ceiling surface at 40.
               int y = surface - step;
               if (ceiling) {
                  caveVine(world, random, cx + dx, y, cz + dz, true);
               } else if (clay) {
                  dripleaf(world, random, cx + dx, y, cz + dz);
               } else {
                  mossVegetation(world, random, cx + dx, y, cz + dz);
               }
            }
         }
      }
   }
   /**
    * Checks range + 1 positions from y toward the rock and returns the first that fails
    * func_147437_c. A floor search from y 50 with range 5 checks 50 down to 45.
    */
   private static int findSurface(World world, int x, int y, int z, boolean ceiling, int range) {
      int dy = ceiling ? 1 : -1, cursor = y;
      for (int i = 0; i <= range; i++, cursor += dy) {
         if (!world.func_147437_c(x, cursor, z)) {
            return cursor;
         }
      }
      return -1;
   }
   /**
    * A fixed set of block references. The moss block counts only when clay is false, so clay
    * patches never overwrite moss but moss patches can rewrite it.
    */
   private static boolean replaceableGround(Block b, boolean clay) {
      return b == Blocks.field_150348_b || b == Backport120Content.deepslate
            || b == Blocks.field_150346_d || b == Blocks.field_150349_c || b == Blocks.field_150435_aG
            || b == Blocks.field_150351_n || b == Backport120Content.rootedDirt
            || !clay && b == Backport120Content.mossBlock;
   }
   private static void mossVegetation(World world, Random random, int x, int y, int z) {
      if (!world.func_147437_c(x, y, z)) {
         return;
      }
      // Out of 96: 0-3 flowering azalea (4), 4-10 azalea (7), 11-35 moss carpet (25), 36-85
      // field_150329_H (50). Rolls 86-95 place the two-block field_150398_cm only if y + 1 is
      // under the interaction height and passes func_147437_c; otherwise nothing is placed.
      int roll = random.nextInt(96);
      if (roll < 4) {
         world.func_147465_d(x, y, z, Backport120Content.floweringAzalea, 0, 2);
      } else if (roll < 11) {
         world.func_147465_d(x, y, z, Backport120Content.azalea, 0, 2);
      } else if (roll < 36) {
         world.func_147465_d(x, y, z, Backport120Content.mossCarpet, 0, 2);
      } else if (roll < 86) {
         world.func_147465_d(x, y, z, Blocks.field_150329_H, 1, 2);
      } else if (y + 1 < FuturaHeight120.interactionHeight(world) && world.func_147437_c(x, y + 1, z)) {
         world.func_147465_d(x, y, z, Blocks.field_150398_cm, 2, 2);
         world.func_147465_d(x, y + 1, z, Blocks.field_150398_cm, 8 | 2, 2);
      }
   }
   private static void caveVine(World world, Random random, int x, int y, int z, boolean ceiling) {
      // The start position must pass func_147437_c and hang under a block whose DOWN side is
      // solid.
      if (!world.func_147437_c(x, y, z) || !world.isSideSolid(x, y + 1, z, ForgeDirection.DOWN)) {
         return;
      }
      int length;
      if (ceiling) {
         // Ceiling vines draw 1..7 one time in six and 0..3 otherwise. Floor-feature vines draw
         // 0..19 for rolls 0-1, 0..2 for rolls 2-4 and 0..6 otherwise. Adding one gives a length
         // of 1..20.
         length = random.nextInt(6) == 0 ? between(random, 1, 7) : between(random, 0, 3);
      } else {
         int roll = random.nextInt(15);
         length = roll < 2 ? between(random, 0, 19) : roll < 5 ? between(random, 0, 2) : between(random, 0, 6);
      }
      length = Math.max(1, length + 1);
      int placed = 0;
      // Counts free positions straight down, stopping at the drawn length or at the first one that
      // fails func_147437_c.
      while (placed < length && world.func_147437_c(x, y - placed, z)) {
         placed++;
      }
      if (placed == 0) {
         return;
      }
      // Body pieces fill every placed cell but the lowest, which takes the head: with placed 3,
      // body goes at y and y - 1 and the head at y - 2.
      for (int i = 0; i < placed - 1; i++) {
         world.func_147465_d(x, y - i, z, Backport120Content.caveVinesPlant,
               random.nextInt(5) == 0 ? 8 : 0, 2);
      }
      // The head's low three metadata bits hold age & 7, so ages 23, 24 and 25 give 7, 0 and 1.
      // Bit 8 is added one time in five.
      int age = between(random, 23, 25);
      world.func_147465_d(x, y - placed + 1, z, BlockBackport120CaveVines.head(age),
            age & 7 | (random.nextInt(5) == 0 ? 8 : 0), 2);
   }
   private static void dripleaf(World world, Random random, int x, int y, int z) {
      // Needs room at the spot and a block below that BlockBackport120SmallDripleaf.isSoil
      // accepts; the two-block small dripleaf branch also needs room above and canRoot.
      if (!BlockWaterPlant117.room(world, x, y, z)
            || !BlockBackport120SmallDripleaf.isSoil(world.func_147439_a(x, y - 1, z))) {
         return;
      }
      int facing = random.nextInt(4);
      boolean wet = world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
      if (random.nextInt(5) == 0 && BlockWaterPlant117.room(world, x, y + 1, z)
            && BlockBackport120SmallDripleaf.canRoot(world.func_147439_a(x, y - 1, z), wet)) {
         boolean upperWet = world.func_147439_a(x, y + 1, z).func_149688_o() == Material.field_151586_h;
         world.func_147465_d(x, y, z, Backport120Content.smallDripleaf, facing | (wet ? 8 : 0), 2);
         world.func_147465_d(x, y + 1, z, Backport120Content.smallDripleaf, facing | 4 | (upperWet ? 8 : 0), 2);
         return;
      }
      // stems is 0 one time in three, else 0..4. available counts cells with room upward, up to
      // stems + 1. Stems 2 with room from y to y + 5 gives 3 cells: stems at y and y + 1, leaf at
      // y + 2. Because room at y was checked already, at least the leaf is placed.
      int stems = random.nextInt(3) == 0 ? 0 : random.nextInt(5);
      int available = 0;
      while (available <= stems && BlockWaterPlant117.room(world, x, y + available, z)) {
         available++;
      }
      for (int i = 0; i < available; i++) {
         boolean water = world.func_147439_a(x, y + i, z).func_149688_o() == Material.field_151586_h;
         Block block = i == available - 1
               ? (water ? Backport120Content.bigDripleafWet : Backport120Content.bigDripleaf)
               : Backport120Content.bigDripleafStem;
         // Only stem cells whose material matches get bit 4; the top leaf carries facing alone.
         int data = facing | (i < available - 1 && water ? 4 : 0);
         world.func_147465_d(x, y + i, z, block, data, 2);
      }
   }
   private static void rootSystem(World world, Random random, int x, int caveY, int z) {
      int surface = -1;
      // Scans upward for the first y that passes func_147437_c, sits on replaceable ground and has
      // requiredTreeSpace passing cells from y up. The scan stops early once the tree would reach
      // the interaction height.
      for (int dy = 1; dy <= CONFIG.rootColumnMax; dy++) {
         int y = caveY + dy;
         if (y + CONFIG.requiredTreeSpace >= FuturaHeight120.interactionHeight(world)) {
            break;
         }
         if (world.func_147437_c(x, y, z)
               && replaceableGround(world.func_147439_a(x, y - 1, z), false)) {
            boolean clear = true;
            for (int space = 0; space < CONFIG.requiredTreeSpace; space++) {
               clear &= world.func_147437_c(x, y + space, z);
            }
            if (clear) {
               surface = y;
               break;
            }
         }
      }
      if (surface < 0) {
         return;
      }
      // Fills the column between cave and surface: caveY 20 with surface 27 turns replaceable
      // blocks at 21..26 into rooted dirt.
      for (int y = caveY + 1; y < surface; y++) {
         if (replaceableGround(world.func_147439_a(x, y, z), false)) {
            world.func_147465_d(x, y, z, Backport120Content.rootedDirt, 0, 2);
         }
      }
      for (int i = 0; i < CONFIG.rootAttempts; i++) {
         int rx = x + between(random, -CONFIG.rootRadius, CONFIG.rootRadius);
         int rz = z + between(random, -CONFIG.rootRadius, CONFIG.rootRadius);
         if (!inside(rx, rz)) {
            continue;
         }
         // Scattered rooted dirt goes between caveY and the block under the surface; attempts
         // whose column falls outside the window are skipped.
         int ry = between(random, caveY, Math.max(caveY, surface - 1));
         if (replaceableGround(world.func_147439_a(rx, ry, rz), false)) {
            world.func_147465_d(rx, ry, rz, Backport120Content.rootedDirt, 0, 2);
         }
      }
      for (int i = 0; i < CONFIG.hangingAttempts; i++) {
         int rx = x + between(random, -CONFIG.hangingRadius, CONFIG.hangingRadius);
         int rz = z + between(random, -CONFIG.hangingRadius, CONFIG.hangingRadius);
         if (!inside(rx, rz)) {
            continue;
         }
         // Hanging roots go from caveY up to hangingSpan above it, only at positions that pass
         // func_147437_c and sit under a solid DOWN face.
         int ry = caveY + between(random, 0, CONFIG.hangingSpan);
         if (world.func_147437_c(rx, ry, rz)
               && world.isSideSolid(rx, ry + 1, rz, ForgeDirection.DOWN)) {
            world.func_147465_d(rx, ry, rz, Backport120Content.hangingRoots, 0, 2);
         }
      }
      // The azalea tree is grown on the surface cell found by the upward scan.
      FuturaTreeFeatureRuntime120.azalea(world, random, x, surface, z);
   }
   private static void placeGlowLichen(World world, Random random, int x, int y, int z) {
      // Tries all six faces in order, starting at a random index and wrapping; start 4 tries 4, 5,
      // 0, 1, 2, 3. It stops at the first face that add accepts.
      int start = random.nextInt(6);
      for (int i = 0; i < 6; i++) {
         ForgeDirection face = ForgeDirection.VALID_DIRECTIONS[(start + i) % 6];
         if (BlockBackport120GlowLichen.add(world, x, y, z, face, 2)) {
            return;
         }
      }
   }
   public static Config config() { return CONFIG; }
   public static long configFingerprint() {
      // FNV-1a with the 64-bit offset basis and prime. Values are hashed in a fixed order, so
      // reordering features changes the result. A null scan is hashed as "".
      long h = 0xcbf29ce484222325L;
      h = fnv(h, CONFIG.minAboveBottom);
      h = fnv(h, CONFIG.maxAbsolute);
      h = fnv(h, CONFIG.scanSteps);
      for (Feature f : CONFIG.features) {
         h = fnv(h, f.id);
         h = fnv(h, f.min);
         h = fnv(h, f.max);
         h = fnv(h, f.scan == null ? "" : f.scan);
         h = fnv(h, f.offsetY);
         h = fnv(h, f.oceanFloorOffset);
         h = fnv(h, f.rarity);
         h = fnv(h, f.heightmap ? 1 : 0);
      }
      h = patchFingerprint(h, CONFIG.moss);
      h = patchFingerprint(h, CONFIG.mossCeiling);
      h = patchFingerprint(h, CONFIG.clay);
      h = patchFingerprint(h, CONFIG.clayPool);
      h = fnv(h, CONFIG.rootColumnMax);
      h = fnv(h, CONFIG.requiredTreeSpace);
      h = fnv(h, CONFIG.rootRadius);
      h = fnv(h, CONFIG.rootAttempts);
      h = fnv(h, CONFIG.hangingRadius);
      h = fnv(h, CONFIG.hangingAttempts);
      return fnv(h, CONFIG.hangingSpan);
   }
   private static long patchFingerprint(long h, Patch p) {
      h = fnv(h, p.depthMin);
      h = fnv(h, p.depthMax);
      h = fnv(h, p.radiusMin);
      h = fnv(h, p.radiusMax);
      h = fnv(h, p.verticalRange);
      // Floats enter by their bit pattern, so any change in a chance value, however small, changes
      // the hash.
      h = fnv(h, Float.floatToIntBits(p.edgeChance));
      h = fnv(h, Float.floatToIntBits(p.extraBottomChance));
      return fnv(h, Float.floatToIntBits(p.vegetationChance));
   }
   private static long fnv(long h, String value) {
      // Each char goes through the int overload, adding four bytes, the upper two of which are
      // zero.
      for (int i = 0; i < value.length();) { h = fnv(h, value.charAt(i)); i++; }
      return h;
   }
   private static long fnv(long h, int value) {
      for (int i = 0; i < 4; i++) {
         // Bytes are fed low byte first: 0x01020304 is hashed as 04, 03, 02, 01.
         h ^= (value >>> (i * 8)) & 0xffL;
         h *= 0x100000001b3L;
      }
      return h;
   }
   /**
    * True on the outer ring of the (2r+1)-wide square, such as (3,0) or (0,-3) for r 3.
    */
   private static boolean isEdge(int x, int z, int r) { return Math.abs(x) == r || Math.abs(z) == r; }
   private static boolean inside(int x, int z) {
      // A null window, meaning no pass is running on this thread, allows every column; bounds are
      // inclusive.
      int[] b = POPULATION_BOUNDS.get();
      return b == null || x >= b[0] && x <= b[1] && z >= b[2] && z <= b[3];
   }
   private static boolean insideMargin(int x, int z, int overlap) {
      int[] b = POPULATION_BOUNDS.get();
      // Shrinks the window by overlap on every side before the inclusive test.
      return b == null || x >= b[0] + overlap && x <= b[1] - overlap
            && z >= b[2] + overlap && z <= b[3] - overlap;
   }
   /**
    * Inclusive on both ends, so min equal to max returns min; max below min makes nextInt throw
    * IllegalArgumentException.
    */
   private static int between(Random r, int min, int max) { return min + r.nextInt(max - min + 1); }
   private static Config load() {
      // A missing resource fails before the try, with its own message; parse errors and missing
      // keys are wrapped, and the stream is closed either way.
      InputStream input = FuturaLushCavesRuntime120.class.getResourceAsStream(RESOURCE);
      if (input == null) {
         throw new IllegalStateException("Missing " + RESOURCE);
      }
      try {
         JsonObject root = new JsonParser().parse(new InputStreamReader(input, "UTF-8")).getAsJsonObject();
         JsonObject height = root.getAsJsonObject("height");
         List<Feature> features = new ArrayList<>();
         for (JsonElement e : root.getAsJsonArray("features")) {
            features.add(new Feature(e.getAsJsonObject()));
         }
         JsonObject configured = root.getAsJsonObject("configured");
         return new Config(height, features, configured);
      } catch (Exception e) {
         throw new IllegalStateException("Invalid official Lush Caves config", e);
      } finally {
         try { input.close(); } catch (Exception ignored) {}
      }
   }
   /**
    * count_min and count_max fall back to count, max defaults to min, rarity to 1 and offsets to
    * 0; heightmap is false when absent.
    */
   public static final class Feature {
      public final String id, scan; public final int min, max, offsetY, oceanFloorOffset, rarity;
      public final boolean heightmap;
      Feature(JsonObject o) {
         id = o.get("id").getAsString();
         scan = o.has("scan") ? o.get("scan").getAsString() : null;
         min = o.has("count_min") ? o.get("count_min").getAsInt() : o.get("count").getAsInt();
         max = o.has("count_max") ? o.get("count_max").getAsInt() : min;
         offsetY = o.has("offset_y") ? o.get("offset_y").getAsInt() : 0;
         oceanFloorOffset = o.has("ocean_floor_max_offset") ? o.get("ocean_floor_max_offset").getAsInt() : 0;
         rarity = o.has("rarity") ? o.get("rarity").getAsInt() : 1;
         heightmap = o.has("heightmap") && o.get("heightmap").getAsBoolean();
      }
      /**
       * Inclusive draw between min and max; a fixed count gives the same number every time.
       */
      int count(Random r) { return between(r, min, max); }
   }
   public static final class Config {
      public final int minAboveBottom, maxAbsolute, scanSteps;
      public final List<Feature> features;
      final Patch moss, mossCeiling, clay, clayPool;
      public final int rootColumnMax, requiredTreeSpace, rootRadius, rootAttempts;
      public final int hangingRadius, hangingAttempts, hangingSpan;
      /**
       * Every height and root_system key is required; a missing one throws, and load wraps the
       * error. features is kept as an unmodifiable view.
       */
      Config(JsonObject height, List<Feature> features, JsonObject c) {
         minAboveBottom = height.get("min_above_bottom").getAsInt();
         maxAbsolute = height.get("max_absolute").getAsInt();
         scanSteps = height.get("environment_scan_steps").getAsInt();
         this.features = Collections.unmodifiableList(features);
         moss = new Patch(c.getAsJsonObject("moss_patch"));
         mossCeiling = new Patch(c.getAsJsonObject("moss_patch_ceiling"));
         clay = new Patch(c.getAsJsonObject("clay_with_dripleaves"));
         clayPool = new Patch(c.getAsJsonObject("clay_pool_with_dripleaves"));
         JsonObject root = c.getAsJsonObject("root_system");
         rootColumnMax = root.get("root_column_max_height").getAsInt();
         requiredTreeSpace = root.get("required_vertical_space_for_tree").getAsInt();
         rootRadius = root.get("root_radius").getAsInt();
         rootAttempts = root.get("root_attempts").getAsInt();
         hangingRadius = root.get("hanging_root_radius").getAsInt();
         hangingAttempts = root.get("hanging_root_attempts").getAsInt();
         hangingSpan = root.get("hanging_roots_vertical_span").getAsInt();
      }
   }
   public static final class Patch {
      final int depthMin, depthMax, radiusMin, radiusMax, verticalRange;
      final float edgeChance, extraBottomChance, vegetationChance;
      /**
       * depth_min and depth_max fall back to depth. A missing extra_bottom_chance is 0, and since
       * nextFloat never returns below 0, no extra layer is placed.
       */
      Patch(JsonObject o) {
         depthMin = o.has("depth_min") ? o.get("depth_min").getAsInt() : o.get("depth").getAsInt();
         depthMax = o.has("depth_max") ? o.get("depth_max").getAsInt() : depthMin;
         radiusMin = o.get("radius_min").getAsInt();
         radiusMax = o.get("radius_max").getAsInt();
         verticalRange = o.get("vertical_range").getAsInt();
         edgeChance = o.get("edge_chance").getAsFloat();
         extraBottomChance = o.has("extra_bottom_chance") ? o.get("extra_bottom_chance").getAsFloat() : 0;
         vegetationChance = o.get("vegetation_chance").getAsFloat();
      }
   }
   /**
    * Used only where no terrain exists; the public constructor rejects a null terrain with
    * NullPointerException.
    */
   private FuturaLushCavesRuntime120() { this.terrain = null; }
   public FuturaLushCavesRuntime120(FuturaMountainDensityRouter120 terrain) {
      if (terrain == null) {
         throw new NullPointerException("terrain");
      }
      this.terrain = terrain;
   }
}
