/*
 * Decides once per world whether optional mod biomes may drive generation, and moves the stored
 * biome IDs of loaded chunks to their new values. generation() reads or creates a properties file
 * in the save folder and caches the answer in GENERATION. read() runs on chunk NBT at load: it
 * picks up or captures an original biome copy into BACKUPS and rewrites the IDs in place. write()
 * puts that copy back into the saved NBT and records which source IDs were current, so a later
 * read() can skip them. The synchronized methods share both weak maps under the class lock.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.ModBiomeEarlyConfig120;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/** Protects saves once and remaps only raw IDs that belong to newly added mods. */
public final class FuturaModBiomeWorld120 {
  /**
   * Weak keys let unloaded worlds drop out of the cache.
   */
  private static final Map<World, Boolean> GENERATION = new WeakHashMap<World, Boolean>();
  /**
   * Holds the original biome data per chunk, taken either from the stored BACKUP tag or from the
   * first remap; write() saves it again.
   */
  private static final Map<Chunk, NBTTagCompound> BACKUPS = new WeakHashMap<Chunk, NBTTagCompound>();
  private static final String BACKUP = "HTGT6ModBiomeOriginal";
  private static final String VERSION = "HTGT6ModBiomeIds";

  /**
   * Returns false without touching disk when there is no world or save handler, or when neither
   * integration flag is set.
   */
  public static synchronized boolean generation(final World world) {
    if (world == null || world.field_72995_K || world.func_72860_G() == null
        || (!ModBiomeEarlyConfig120.bop && !ModBiomeEarlyConfig120.ebxl)) {
      return false;
    }
    final Boolean cached = GENERATION.get(world);
    if (cached != null) return cached.booleanValue();
    final File directory = world.func_72860_G().func_75765_b();
    if (directory == null) return false;
    final Path metadata = new File(directory, "htgt6/futura-mod-biomes.properties").toPath();
    final Properties properties = new Properties();
    try {
      if (Files.exists(metadata)) {
        try (final InputStream in = Files.newInputStream(metadata)) {
          properties.load(in);
        }
      } else {
        // A save with no region files yet gets externalGeneration=true, while one that already has
        // .mca files keeps false so its terrain stays as it was.
        final boolean existing = hasRegions(directory);
        properties.setProperty("externalGeneration", Boolean.toString(!existing));
        properties.setProperty("profile", profile());
        properties.setProperty("version", "1");
        Files.createDirectories(metadata.getParent());
        // CREATE_NEW throws if the file appeared in the meantime, which surfaces as an
        // IllegalStateException instead of an overwrite.
        try (final OutputStream out =
            Files.newOutputStream(metadata, StandardOpenOption.CREATE_NEW)) {
          properties.store(out, "Existing saves retain their prior Futura climate distribution.");
        }
      }
      final boolean external = Boolean.parseBoolean(properties.getProperty("externalGeneration", "false"));
      // Only worlds that generate with external biomes must keep the profile they were created
      // with; a changed profile throws, and nothing is cached.
      if (external && !properties.getProperty("profile", profile()).equals(profile())) {
        throw new IllegalStateException("Optional biome selection changed for existing world "
            + directory + "; restore its mod integration settings to avoid terrain seams");
      }
      GENERATION.put(world, Boolean.valueOf(external));
      return external;
    } catch (final IOException failure) {
      throw new IllegalStateException("Cannot establish biome policy for " + directory, failure);
    }
  }

  private static String profile() {
    // Sorting the IDs keeps the comparison free of set order, giving a value shaped like
    // "true:false:[40, 41]".
    return HTGT6Config.BOP_COMPATIBILITY + ":" + HTGT6Config.EBXL_COMPATIBILITY
        + ":" + new TreeSet<Integer>(ModBiomeEarlyConfig120.enabledIds);
  }

  /**
   * Descends only into directories named region or starting with DIM; a .mca file at any visited
   * level counts.
   */
  private static boolean hasRegions(final File directory) {
    final File[] children = directory.listFiles();
    if (children == null) return false;
    for (final File child : children) {
      if (child.isDirectory() && (child.getName().equals("region") || child.getName().startsWith("DIM"))
          && hasRegions(child)) {
        return true;
      }
      if (child.isFile() && child.getName().endsWith(".mca")) return true;
    }
    return false;
  }

  public static synchronized void read(final NBTTagCompound nbt, final Chunk chunk) {
    if (nbt.func_150297_b(BACKUP, 10)) {
      BACKUPS.put(chunk, (NBTTagCompound) nbt.func_74775_l(BACKUP).func_74737_b());
    }
    // Without a legacy mapping, only the backup above is loaded.
    if (ModBiomeEarlyConfig120.legacyIds.isEmpty()) return;
    final Set<Integer> previous = new HashSet<Integer>();
    for (final int id : nbt.func_74759_k("HTGT6ModBiomeSources")) previous.add(Integer.valueOf(id));
    // With legacy keys {40, 41} and stored sources [40], the chunk is processed, but remap()
    // leaves any 40 untouched.
    if (previous.containsAll(ModBiomeEarlyConfig120.legacyIds.keySet())) return;
    final NBTTagCompound backup = new NBTTagCompound();
    boolean changed = false;
    // The extended int array is preferred; byte IDs are widened unsigned, so byte -1 becomes 255
    // and the result is written as BiomesExt.
    int[] ids = nbt.func_150297_b("BiomesExt", 11) ? nbt.func_74759_k("BiomesExt").clone() : null;
    if (ids == null && nbt.func_150297_b("Biomes", 7)) {
      final byte[] bytes = nbt.func_74770_j("Biomes");
      ids = new int[bytes.length];
      for (int i = 0; i < bytes.length; i++) ids[i] = bytes[i] & 255;
    }
    if (ids != null) {
      // The copy is taken before remapping, so the backup holds the values as loaded.
      backup.func_74783_a("BiomesExt", ids.clone());
      changed |= remap(ids, previous);
      nbt.func_74783_a("BiomesExt", ids);
    }
    if (nbt.func_150297_b("HTGT6BiomeVolume118", 10)) {
      final NBTTagCompound volume = (NBTTagCompound) nbt.func_74775_l("HTGT6BiomeVolume118")
          .func_74737_b();
      backup.func_74782_a("Volume", volume.func_74737_b());
      final int[] cells = volume.func_74759_k("Cells").clone();
      changed |= remap(cells, previous);
      volume.func_74783_a("Cells", cells);
      nbt.func_74782_a("HTGT6BiomeVolume118", volume);
    }
    // An existing backup is never replaced, so an original from an earlier session is not
    // overwritten by already-remapped data.
    if (changed) {
      if (!BACKUPS.containsKey(chunk)) BACKUPS.put(chunk, backup);
      chunk.func_76630_e();
    }
    nbt.func_74768_a(VERSION, 1);
  }

  /**
   * Applies every legacy mapping with no exclusions and does not take the class lock.
   */
  public static boolean remap(final int[] values) {
    return remap(values, Collections.<Integer>emptySet());
  }

  /**
   * Each value is looked up once, so a mapped result is not remapped again in the same pass:
   * {40→170} turns [1, 40] into [1, 170] and returns true.
   */
  private static boolean remap(final int[] values, final Set<Integer> previous) {
    boolean changed = false;
    for (int i = 0; i < values.length; i++) {
      final Integer next = ModBiomeEarlyConfig120.legacyIds.get(Integer.valueOf(values[i]));
      if (next != null && !previous.contains(Integer.valueOf(values[i]))) {
        values[i] = next.intValue();
        changed = true;
      }
    }
    return changed;
  }

  public static synchronized void write(final NBTTagCompound nbt, final Chunk chunk) {
    // A stored original is carried before the early return, as read() carries it in.
    final NBTTagCompound backup = BACKUPS.get(chunk);
    if (backup != null) nbt.func_74782_a(BACKUP, backup.func_74737_b());
    // Without either integration, no version or source list is written.
    if (!ModBiomeEarlyConfig120.bop && !ModBiomeEarlyConfig120.ebxl) return;
    nbt.func_74768_a(VERSION, 1);
    // The IDs recorded here count as already handled the next time read() loads this chunk.
    final int[] sources = new int[ModBiomeEarlyConfig120.legacyIds.size()];
    int i = 0;
    for (final int id : ModBiomeEarlyConfig120.legacyIds.keySet()) sources[i++] = id;
    nbt.func_74783_a("HTGT6ModBiomeSources", sources);
  }

  private FuturaModBiomeWorld120() {}
}
