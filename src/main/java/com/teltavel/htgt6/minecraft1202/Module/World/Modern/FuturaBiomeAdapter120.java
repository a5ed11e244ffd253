/*
 * Resolves each climate-key constant to a BiomeGenBase through one switch. Most keys map straight
 * onto a static BiomeGenBase field, and several keys share one target. Keys for the variant oceans
 * prefer the biome held in OceanBiomeRegistry and fall back to a static field when that slot is
 * null. Twelve keys read FuturaBiomeRegistry120 by ids 5000 to 5011, and any key not listed throws
 * IllegalArgumentException instead of returning null.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanBiomeRegistry;
import net.minecraft.world.biome.BiomeGenBase;

/** Maps a climate key onto the registered biome that stands for it in this world. */
public final class FuturaBiomeAdapter120 {
    private FuturaBiomeAdapter120() {}

    /**
     * A null key throws NullPointerException at the enum switch, before any case is tried.
     */
    public static BiomeGenBase resolve(OverworldBiomeParameterMap120.Biome key) {
        switch (key) {
            case MUSHROOM_FIELDS: return BiomeGenBase.field_76789_p;
            // The registry field is read on every call, so a value set in OceanBiomeRegistry after
            // startup takes effect on the next resolve.
            case DEEP_FROZEN_OCEAN: return or(OceanBiomeRegistry.deepFrozenOcean, BiomeGenBase.field_76776_l);
            case DEEP_COLD_OCEAN: return or(OceanBiomeRegistry.deepColdOcean, BiomeGenBase.field_150575_M);
            case DEEP_OCEAN: return BiomeGenBase.field_150575_M;
            case DEEP_LUKEWARM_OCEAN: return or(OceanBiomeRegistry.deepLukewarmOcean, BiomeGenBase.field_150575_M);
            case FROZEN_OCEAN: return BiomeGenBase.field_76776_l;
            case COLD_OCEAN: return or(OceanBiomeRegistry.coldOcean, BiomeGenBase.field_76771_b);
            case OCEAN: return BiomeGenBase.field_76771_b;
            case LUKEWARM_OCEAN: return or(OceanBiomeRegistry.lukewarmOcean, BiomeGenBase.field_76771_b);
            case WARM_OCEAN: return or(OceanBiomeRegistry.warmOcean, BiomeGenBase.field_76771_b);
            case BEACH: return BiomeGenBase.field_76787_r;
            case SNOWY_BEACH: return BiomeGenBase.field_150577_O;
            case STONY_SHORE: return BiomeGenBase.field_150576_N;
            case RIVER: return BiomeGenBase.field_76781_i;
            case FROZEN_RIVER: return BiomeGenBase.field_76777_m;
            // Grouped labels merge keys: SNOWY_PLAINS and ICE_SPIKES both resolve to
            // field_76774_n, so the two cannot be told apart after resolution.
            case SNOWY_PLAINS: case ICE_SPIKES: return BiomeGenBase.field_76774_n;
            case SNOWY_TAIGA: return BiomeGenBase.field_150584_S;
            case PLAINS: case SUNFLOWER_PLAINS: return BiomeGenBase.field_76772_c;
            case FOREST: case FLOWER_FOREST: return BiomeGenBase.field_76767_f;
            case TAIGA: return BiomeGenBase.field_76768_g;
            case OLD_GROWTH_PINE_TAIGA: return BiomeGenBase.field_150578_U;
            case BIRCH_FOREST: return BiomeGenBase.field_150583_P;
            case DARK_FOREST: return BiomeGenBase.field_150585_R;
            case SAVANNA: case WINDSWEPT_SAVANNA: return BiomeGenBase.field_150588_X;
            case SAVANNA_PLATEAU: return BiomeGenBase.field_150587_Y;
            case JUNGLE: case SPARSE_JUNGLE: return BiomeGenBase.field_76782_w;
            case DESERT: return BiomeGenBase.field_76769_d;
            case BADLANDS: case ERODED_BADLANDS: case WOODED_BADLANDS: return BiomeGenBase.field_150589_Z;
            case SWAMP: return BiomeGenBase.field_76780_h;
            case WINDSWEPT_HILLS: case WINDSWEPT_GRAVELLY_HILLS: return BiomeGenBase.field_76770_e;
            case WINDSWEPT_FOREST: return BiomeGenBase.field_150580_W;
            // Whatever FuturaBiomeRegistry120.get returns is passed on as is, with no fallback
            // like the one the ocean cases use.
            case BAMBOO_JUNGLE: return FuturaBiomeRegistry120.get(5000);
            case MANGROVE_SWAMP: return FuturaBiomeRegistry120.get(5001);
            case MEADOW: return FuturaBiomeRegistry120.get(5002);
            case CHERRY_GROVE: return FuturaBiomeRegistry120.get(5003);
            case GROVE: return FuturaBiomeRegistry120.get(5004);
            case SNOWY_SLOPES: return FuturaBiomeRegistry120.get(5005);
            case JAGGED_PEAKS: return FuturaBiomeRegistry120.get(5006);
            case FROZEN_PEAKS: return FuturaBiomeRegistry120.get(5007);
            case STONY_PEAKS: return FuturaBiomeRegistry120.get(5008);
            case LUSH_CAVES: return FuturaBiomeRegistry120.get(5009);
            case DRIPSTONE_CAVES: return FuturaBiomeRegistry120.get(5010);
            // FuturaDeepDarkRuntime120 recognises the deep dark by comparing a biome's
            // field_76756_M with this same id, 5011.
            case DEEP_DARK: return FuturaBiomeRegistry120.get(5011);
            // Reaching this means the enum holds a constant with no case above; the exception
            // names that constant.
            default: throw new IllegalArgumentException("Unmapped Futura biome " + key);
        }
    }

    /**
     * Null only selects the fallback; a non-null preferred biome is always returned.
     */
    private static BiomeGenBase or(BiomeGenBase preferred, BiomeGenBase fallback) {
        return preferred != null ? preferred : fallback;
    }
}
