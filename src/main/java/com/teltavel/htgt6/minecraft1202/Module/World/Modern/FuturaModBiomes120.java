/*
 * Replaces biomes from the overworld parameter map with enabled optional-mod biomes, over large
 * jittered-grid regions, and runs those biomes' own decoration. init() builds the shared,
 * ID-sorted biome list and registers one instance on the ore bus. Each seeded instance answers
 * select() through region(), with a per-thread cache, and a per-key candidate cache. decorate()
 * sets a thread-local flag while a mod biome decorates, and ore() denies ore events on that thread
 * while the flag is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.asm.ModBiomeEarlyConfig120;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.OreGenEvent;

/** Integrates registered optional-mod biomes without trusting their fixed generators. */
public final class FuturaModBiomes120 {
  /**
   * Swapped whole by init(); while it is empty, select() returns every original.
   */
  private static volatile List<BiomeGenBase> biomes = Collections.emptyList();
  private static final ThreadLocal<Boolean> legacyDecoration = new ThreadLocal<Boolean>();
  /**
   * Guards the ore-bus registration; it is read and set only under init()'s lock.
   */
  private static boolean initialized;
  private final long seed;

  private static long mix(long value) {
    value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
    value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
    return value ^ (value >>> 31);
  }

  /**
   * Width in blocks of one region grid cell.
   */
  private static final int REGION_SIZE = 384;
  /**
   * A direct-mapped table of 1024 slots; a colliding position evicts the previous entry.
   */
  private static final class RegionCache {
    final long[] coordinates = new long[1024];
    final long[] regions = new long[1024];
    final boolean[] valid = new boolean[1024];
  }

  private final ThreadLocal<RegionCache> regionCache = new ThreadLocal<RegionCache>() {
    @Override
    protected RegionCache initialValue() {
      return new RegionCache();
    }
  };

  /**
   * Finds the nearest jittered point among the 3x3 cells around (x, z) and returns that point's
   * hash as the region ID; floorDiv maps x=-1 to cell -1 and x=400 to cell 1.
   */
  private long region(final int x, final int z) {
    final long position = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    final int slot = (int) mix(position) & 1023;
    final RegionCache cache = regionCache.get();
    if (cache.valid[slot] && cache.coordinates[slot] == position) {
      return cache.regions[slot];
    }
    final int cx = Math.floorDiv(x, REGION_SIZE);
    final int cz = Math.floorDiv(z, REGION_SIZE);
    double nearest = Double.POSITIVE_INFINITY;
    long selected = 0L;
    for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
      final long id = mix(seed ^ ((long) (cx + dx) * 0x9E3779B97F4A7C15L)
          ^ ((long) (cz + dz) * 7146057691288625177L));
      // (id>>>11)*2^-53 lies in [0, 1), so each point sits between 0.25 and 0.75 of its cell.
      final double sx = (cx + dx + 0.25D + ((id >>> 11) * 0x1.0p-53 * 0.5D)) * REGION_SIZE;
      final double sz =
          (cz + dz + 0.25D + ((mix(id) >>> 11) * 0x1.0p-53 * 0.5D)) * REGION_SIZE;
      final double distance = (x - sx) * (x - sx) + (z - sz) * (z - sz);
      // Strict comparison means a tie keeps the cell visited first.
      if (distance < nearest) {
        nearest = distance;
        selected = id;
      }
    }
    cache.valid[slot] = true;
    cache.coordinates[slot] = position;
    cache.regions[slot] = selected;
    return selected;
  }
  /**
   * Filled lazily per key; concurrent misses may compute the same array twice, which is harmless.
   */
  private final Map<OverworldBiomeParameterMap120.Biome, BiomeGenBase[]> candidates =
      new ConcurrentHashMap<OverworldBiomeParameterMap120.Biome, BiomeGenBase[]>();

  public FuturaModBiomes120(final long seed) {
    this.seed = seed;
  }

  /**
   * Throws if an enabled ID has no registered biome. Only non-.sub. overworld classes of the first
   * mod, or summa classes of the second, are kept when their flag is set.
   */
  public static synchronized void init() {
    final List<BiomeGenBase> selected = new ArrayList<BiomeGenBase>();
    for (final int id : ModBiomeEarlyConfig120.enabledIds) {
      final BiomeGenBase biome = HTGT6Transformer.getRegisteredBiomeExact(id);
      if (biome == null) {
        throw new IllegalStateException("Configured optional biome was not registered: " + id);
      }
      final String type = biome.getClass().getName();
      if ((HTGT6Config.BOP_COMPATIBILITY && type.startsWith("biomesoplenty.common.biome.overworld.")
          && !type.contains(".sub."))
          || (HTGT6Config.EBXL_COMPATIBILITY && type.startsWith("extrabiomes.module.summa.biome."))) {
        selected.add(biome);
      }
    }
    // Sorting by ID makes the list order independent of enabledIds iteration.
    Collections.sort(selected, (left, right) -> Integer.compare(left.field_76756_M, right.field_76756_M));
    biomes = Collections.unmodifiableList(selected);
    if (!initialized) {
      initialized = true;
      // Only this instance's ore() handler is used, so its seed does not matter.
      MinecraftForge.ORE_GEN_BUS.register(new FuturaModBiomes120(0L));
    }
  }

  public static boolean legacyDecorating() {
    return Boolean.TRUE.equals(legacyDecoration.get());
  }

  public static boolean external(final BiomeGenBase biome) {
    return biome != null && ModBiomeEarlyConfig120.owns(biome.field_76756_M);
  }

  /**
   * The first matching test wins, so a biome tagged both OCEAN and SWAMP falls in group 1; a
   * field_76748_D above 1.0 also gives group 5.
   */
  private static int group(final BiomeGenBase biome) {
    if (BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN)) return 1;
    if (BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.RIVER)) return 2;
    if (BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.BEACH)) return 3;
    if (BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.SWAMP)) return 4;
    if (BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.MOUNTAIN) || biome.field_76748_D > 1.0F) return 5;
    return 0;
  }

  public BiomeGenBase select(final OverworldBiomeParameterMap120.Biome key, final int x, final int z) {
    final BiomeGenBase original = FuturaBiomeAdapter120.resolve(key);
    if (biomes.isEmpty() || key == OverworldBiomeParameterMap120.Biome.DEEP_DARK
        || key == OverworldBiomeParameterMap120.Biome.LUSH_CAVES
        || key == OverworldBiomeParameterMap120.Biome.DRIPSTONE_CAVES
        || key == OverworldBiomeParameterMap120.Biome.MUSHROOM_FIELDS) {
      return original;
    }
    // Optional biomes appear as broad, climatically coherent patches instead of salt-and-pepper.
    final long region = region(x, z);
    // Regions with an even ID keep the original biome.
    if ((region & 1L) == 0L) return original;
    BiomeGenBase[] options = candidates.get(key);
    if (options == null) {
      // Only biomes of the same family with a similar temperature and rainfall may replace the original.
      final int family = group(original);
      final List<BiomeGenBase> eligible = new ArrayList<BiomeGenBase>();
      for (final BiomeGenBase candidate : biomes) {
        // With an original field_76750_F of 0.8, a candidate at 1.2 passes (diff 0.4) while one at
        // 1.3 fails.
        if (group(candidate) == family
            && Math.abs(candidate.field_76750_F - original.field_76750_F) <= 0.45F
            && Math.abs(candidate.field_76751_G - original.field_76751_G) <= 0.55F) {
          eligible.add(candidate);
        }
      }
      options = eligible.toArray(new BiomeGenBase[eligible.size()]);
      candidates.put(key, options);
    }
    if (options.length == 0) return original;
    // The candidate with the highest region-and-ID hash wins, so every point in one region picks
    // the same biome.
    BiomeGenBase selected = options[0];
    long best = Long.MIN_VALUE;
    for (final BiomeGenBase candidate : options) {
      final long score = mix(region ^ ((long) candidate.field_76756_M * 0x9E3779B97F4A7C15L));
      if (score > best) {
        best = score;
        selected = candidate;
      }
    }
    return selected;
  }

  public static void decorate(final World world, final int cx, final int cz) {
    // Samples the biome at block offset 8 inside the chunk.
    final BiomeGenBase biome = world.func_72807_a((cx << 4) + 8, (cz << 4) + 8);
    if (!external(biome)) return;
    final Random random = FuturaBiomeDecorator120.featureRandom(
        world.func_72905_C(), cx, cz, FuturaBiomeDecorator120.DecorationStep.VEGETAL_DECORATION, 7000);
    // The flag lets the ore event handler suppress ore generation during the biome's own decoration.
    synchronized (biome) {
      legacyDecoration.set(Boolean.TRUE);
      try {
        biome.func_76728_a(world, random, cx << 4, cz << 4);
      } finally {
        legacyDecoration.remove();
      }
    }
  }

  /**
   * Lowest priority runs after the other subscribers, so the DENY is the result set last.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public void ore(final OreGenEvent.GenerateMinable event) {
    if (Boolean.TRUE.equals(legacyDecoration.get())) event.setResult(Event.Result.DENY);
  }
}
