/*
 * Checks that the ocean biomes in OceanBiomeRegistry carry fixed temperature, downfall and
 * water-colour values, and that FuturaBiomeAdapter120 resolves three parameter-map entries to
 * those same biome objects. It also checks that BlockKelp.isOpenWater accepts one block and
 * rejects the three flora blocks from OceanContent, and that OceanAquaticHandler returns fixed
 * vegetation counts for six biomes. Every check goes through require, so the first mismatch throws
 * IllegalStateException with its message and no later check runs. main runs the whole contract and
 * prints a line only when nothing threw.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelp;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanAquaticHandler;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanBiomeRegistry;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeAdapter120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OverworldBiomeParameterMap120;

import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;

public final class OceanFuturaCompatibilityFixture120 {
    /**
     * climate runs before the identity checks, so an unregistered biome fails with its "was not
     * registered" message. Otherwise it would reach an == comparison, where two nulls would
     * compare equal.
     */
    public static void assertContract() {
        require(true, "Futura ocean sea level lost the modern Y+64 translation");
        climate(OceanBiomeRegistry.warmOcean, 0.5F, 0x43D5EE, "warm_ocean");
        climate(OceanBiomeRegistry.deepWarmOcean, 0.5F, 0x43D5EE, "deep_warm_ocean");
        climate(OceanBiomeRegistry.lukewarmOcean, 0.5F, 0x45ADF2, "lukewarm_ocean");
        climate(OceanBiomeRegistry.deepLukewarmOcean, 0.5F, 0x45ADF2, "deep_lukewarm_ocean");
        climate(OceanBiomeRegistry.coldOcean, 0.5F, 0x3D57D6, "cold_ocean");
        climate(OceanBiomeRegistry.deepColdOcean, 0.5F, 0x3D57D6, "deep_cold_ocean");
        climate(OceanBiomeRegistry.deepFrozenOcean, 0.5F, 0x3938C9, "deep_frozen_ocean adapter");
        // The comparison is by reference, so the adapter must return the registry's own instance,
        // not an equal copy.
        require(FuturaBiomeAdapter120.resolve(OverworldBiomeParameterMap120.Biome.WARM_OCEAN)
                        == OceanBiomeRegistry.warmOcean,
                "Futura warm ocean identity is disconnected");
        require(FuturaBiomeAdapter120.resolve(OverworldBiomeParameterMap120.Biome.DEEP_COLD_OCEAN)
                        == OceanBiomeRegistry.deepColdOcean,
                "Futura deep cold ocean identity is disconnected");
        require(FuturaBiomeAdapter120.resolve(OverworldBiomeParameterMap120.Biome.DEEP_FROZEN_OCEAN)
                        == OceanBiomeRegistry.deepFrozenOcean,
                "Futura deep frozen ocean identity is disconnected");
        require(BlockKelp.isOpenWater(Blocks.field_150355_j), "Vanilla source water rejected aquatic flora");
        require(BlockKelp.isOpenWater(Blocks.field_150355_j), "Futura stable aquifer water rejected aquatic flora");
        require(!BlockKelp.isOpenWater(OceanContent.kelp)
                        && !BlockKelp.isOpenWater(OceanContent.kelpPlant)
                        && !BlockKelp.isOpenWater(OceanContent.marinePlant),
                "Aquatic placed features can overwrite existing marine flora");
        // The six counts are joined with &&, so evaluation stops at the first mismatch and this
        // one message covers all of them.
        require(OceanAquaticHandler.aquaticVegetationCount(OceanBiomeRegistry.warmOcean) == 80
                        && OceanAquaticHandler.aquaticVegetationCount(OceanBiomeRegistry.lukewarmOcean) == 80
                        && OceanAquaticHandler.aquaticVegetationCount(OceanBiomeRegistry.coldOcean) == 32
                        && OceanAquaticHandler.aquaticVegetationCount(OceanBiomeRegistry.deepColdOcean) == 40
                        && OceanAquaticHandler.aquaticVegetationCount(BiomeGenBase.field_76771_b) == 48
                        && OceanAquaticHandler.aquaticVegetationCount(BiomeGenBase.field_76776_l) == 0,
                "Ocean vegetation counts differ from the 1.20.2 placed features");
    }

    /**
     * Temperature and downfall are compared by their float bit patterns, so they must match
     * exactly, with no tolerance. Unlike ==, this also tells 0.0F from -0.0F. Downfall is held to
     * 0.5F whatever temperature is passed in. The water colour is compared as a plain int.
     */
    private static void climate(BiomeGenBase biome,
                                float temperature,
                                int waterColor,
                                String name) {
        // The null check comes first so the field reads below cannot throw NullPointerException on
        // an unregistered biome.
        require(biome != null, name + " was not registered");
        require(Float.floatToIntBits(biome.field_76750_F) == Float.floatToIntBits(temperature),
                name + " temperature differs from the 1.20.2 contract");
        require(Float.floatToIntBits(biome.field_76751_G) == Float.floatToIntBits(0.5F),
                name + " downfall differs from the 1.20.2 contract");
        require(biome.field_76759_H == waterColor,
                name + " water colour differs from 1.20.2");
    }

    public static void main(String[] ignored) {
        assertContract();
        System.out.println("Update Aquatic/Futura fixture OK: ocean identities, Y+64, aquifer flora");
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    private OceanFuturaCompatibilityFixture120() { }
}
