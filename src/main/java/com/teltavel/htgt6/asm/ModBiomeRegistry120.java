/*
 * Keeps a 65536-slot array of registered biomes indexed by ID. The array is rebuilt whenever the
 * transformer's registry revision changes and is patched in place as biomes register.
 */
package com.teltavel.htgt6.asm;

import java.util.Arrays;

import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class ModBiomeRegistry120 {
    private static int revision = -1;
    private static BiomeGenBase[] view;

    /**
     * The same array object is cleared and refilled on each rebuild, so callers holding it see
     * later changes. Biomes with IDs outside 0..65535 are left out.
     */
    public static synchronized BiomeGenBase[] all() {
      if(view == null || revision != HTGT6Transformer.biomeRegistryRevision116) {
        BiomeGenBase[] next = view == null ? new BiomeGenBase[65536] : view;
        Arrays.fill(next, null); for(BiomeGenBase biome : HTGT6Transformer
          .getRegisteredBiomesSnapshot120()) if(biome.field_76756_M >= 0
            && biome.field_76756_M < next.length) next[biome.field_76756_M] = biome;
        view = next; revision = HTGT6Transformer.biomeRegistryRevision116;
      } return view;
    }

    /**
     * Before the first call to all, this does nothing.
     */
    public static synchronized void registered(int id, BiomeGenBase biome) {
        if(view != null && id >= 0 && id < view.length) view[id] = biome;
    }

    /**
     * The biome is registered before the array store, so an out-of-range id throws only after it
     * is registered.
     */
    public static void replace(BiomeGenBase[] array, int id, BiomeGenBase biome) {
        HTGT6Transformer.registerBiome(id, biome); array[id] = biome;
    }

    public static int height(World world) { return world.func_72800_K(); }

    /**
     * Returns the first ID in 10000..10255 with no exact registration.
     */
    public static int nextBop() {
      for(int i = 10000; i < 10256; i++) if(HTGT6Transformer
          .getRegisteredBiomeExact(i) == null) return i;
      throw new IllegalStateException("BOP biome range exhausted");
    }

    private ModBiomeRegistry120() {}
}
