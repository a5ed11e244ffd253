/*
 * Creates the seven 1.13 ocean variants as BiomeGenFuturaClimate120 biomes at ids read from
 * HTGT6Config. register() first checks that every id is free and throws before building any biome,
 * then builds them in ids() order through ocean(). The public fields stay null until that
 * succeeds, so isWarm and isLukewarm return false before registration.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.BiomeGenFuturaClimate120;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * The 1.13 ocean temperature variants. All share temperature and downfall 0.5; the water colour
 * sets them apart, and each deep variant keeps its shallow partner's colour.
 */
public final class OceanBiomeRegistry {
    /**
     * These are set together by register() and null before it.
     */
    public static BiomeGenBase warmOcean, deepWarmOcean, lukewarmOcean, deepLukewarmOcean, coldOcean, deepColdOcean, deepFrozenOcean;
    private static boolean registered;

    private OceanBiomeRegistry() {}

    public static synchronized void register() {
        // The flag is only set at the end, so after a thrown clash a later call checks all seven
        // ids again.
        if (registered) return;
        // All ids are checked before any biome is constructed, so a clash leaves no partly built
        // set.
        for (int id : ids()) {
            BiomeGenBase occupied = HTGT6Transformer.getRegisteredBiomeExact(id);
            if (occupied != null) throw new IllegalStateException("Ocean biome ID " + id + " is already occupied by " + occupied.field_76791_y);
        }
        // The offset picks the id from ids(). Each deep variant passes a different source biome
        // from the shallow ones.
        warmOcean = ocean(0, "Warm Ocean", BiomeGenBase.field_76771_b, 0x43D5EE);
        deepWarmOcean = ocean(1, "Deep Warm Ocean", BiomeGenBase.field_150575_M, 0x43D5EE);
        lukewarmOcean = ocean(2, "Lukewarm Ocean", BiomeGenBase.field_76771_b, 0x45ADF2);
        deepLukewarmOcean = ocean(3, "Deep Lukewarm Ocean", BiomeGenBase.field_150575_M, 0x45ADF2);
        coldOcean = ocean(4, "Cold Ocean", BiomeGenBase.field_76771_b, 0x3D57D6);
        deepColdOcean = ocean(5, "Deep Cold Ocean", BiomeGenBase.field_150575_M, 0x3D57D6);
        // The only variant without a shallow partner here.
        deepFrozenOcean = ocean(6, "Deep Frozen Ocean", BiomeGenBase.field_150575_M, 0x3938C9);
        registered = true;
    }

    private static BiomeGenBase ocean(int offset, String name, BiomeGenBase source, int waterColor) {
        // The two 0.5F values are the shared temperature and downfall.
        return new BiomeGenFuturaClimate120(ids()[offset], name, source, 0.5F, 0.5F, false, false, waterColor);
    }

    /** The seven ids from the settings, in the order of the oceans above. */
    private static int[] ids() {
        // HTGT6Config is read afresh on every call, so register() and ocean() see the current
        // settings.
        return new int[] {HTGT6Config.WARM_OCEAN_BIOME_ID, HTGT6Config.DEEP_WARM_OCEAN_BIOME_ID, HTGT6Config.LUKEWARM_OCEAN_BIOME_ID,
                HTGT6Config.DEEP_LUKEWARM_OCEAN_BIOME_ID, HTGT6Config.COLD_OCEAN_BIOME_ID, HTGT6Config.DEEP_COLD_OCEAN_BIOME_ID, HTGT6Config.DEEP_FROZEN_OCEAN_BIOME_ID};
    }

    public static boolean isWarm(BiomeGenBase biome) {
        // The null test is needed because before registration both fields are null and a null
        // argument would otherwise match.
        return biome != null && (biome == warmOcean || biome == deepWarmOcean);
    }

    public static boolean isLukewarm(BiomeGenBase biome) {
        return biome != null && (biome == lukewarmOcean || biome == deepLukewarmOcean);
    }
}
