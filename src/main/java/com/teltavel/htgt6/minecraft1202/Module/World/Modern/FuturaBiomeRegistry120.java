/*
 * Registers twelve extra biomes at IDs 5000 to 5011 through the extended-biome ASM support, then
 * checks that the whole registration came out as intended. register needs the extended-biome
 * config flag on, and it refuses to run if any target ID is already taken. Each biome is a
 * BiomeGenFuturaClimate120 built from a vanilla source biome with its own climate values, and it
 * is stored in a fixed array slot. Once the registered flag is set, validateContract checks that
 * each slot's ID matches and that the transformer holds that same instance. It also checks each
 * climate value against the expected numbers and confirms that the listed vanilla biomes still sit
 * at their usual IDs. get hands out the stored biomes only after registration.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;

import java.util.List;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;

public final class FuturaBiomeRegistry120 {
    /**
     * Slot i holds biome ID 5000 + i, so ID 5010 is at index 10.
     */
    private static final BiomeGenBase[] NEW_BIOMES = new BiomeGenBase[12];
    /**
     * Set only after all twelve biomes are built, so get and validateContract throw if they are
     * called before that point.
     */
    private static boolean registered;

    public static synchronized void register() {
        // Checked before the registered flag, so each call throws whenever the config flag is off,
        // even after an earlier registration.
        if (!HTGT6Config.ENABLE_EXTENDED_BIOME_ASM) {
            throw new IllegalStateException("Futura requires EnableExtendedBiomeASM=true");
        }
        if (registered) return;
        // All twelve IDs are checked before any biome is created, so a clash aborts registration
        // without leaving some of the biomes half-registered.
        for (int id = 5000; id <= 5011; id++) {
            BiomeGenBase occupied = HTGT6Transformer.getRegisteredBiomeExact(id);
            if (occupied != null) {
                // The message names the biome already at that ID, using its field_76791_y.
                throw new IllegalStateException("Futura biome ID " + id
                    + " is already occupied by " + occupied.field_76791_y);
            }
        }
        add(5000, "Bamboo Jungle", BiomeGenBase.field_76782_w, 0.95F, 0.9F, false, false, 0x3F76E4, BiomeDictionary.Type.JUNGLE, BiomeDictionary.Type.HOT, BiomeDictionary.Type.WET);
        add(5001, "Mangrove Swamp", BiomeGenBase.field_76780_h, 0.8F, 0.9F, false, false, 0x3A7A6A, BiomeDictionary.Type.SWAMP, BiomeDictionary.Type.HOT, BiomeDictionary.Type.WET);
        add(5002, "Meadow", BiomeGenBase.field_76772_c, 0.5F, 0.8F, false, false, 0x0E4ECF, BiomeDictionary.Type.PLAINS, BiomeDictionary.Type.MOUNTAIN);
        add(5003, "Cherry Grove", BiomeGenBase.field_76767_f, 0.5F, 0.8F, false, false, 0x5DB7EF, BiomeDictionary.Type.FOREST, BiomeDictionary.Type.MOUNTAIN);
        add(5004, "Grove", BiomeGenBase.field_150584_S, -0.2F, 0.8F, true, false, 0x3F76E4, BiomeDictionary.Type.FOREST, BiomeDictionary.Type.SNOWY, BiomeDictionary.Type.MOUNTAIN);
        add(5005, "Snowy Slopes", BiomeGenBase.field_76775_o, -0.3F, 0.9F, true, false, 0x3F76E4, BiomeDictionary.Type.SNOWY, BiomeDictionary.Type.MOUNTAIN);
        add(5006, "Jagged Peaks", BiomeGenBase.field_76775_o, -0.7F, 0.9F, true, false, 0x3F76E4, BiomeDictionary.Type.SNOWY, BiomeDictionary.Type.MOUNTAIN);
        add(5007, "Frozen Peaks", BiomeGenBase.field_76775_o, -0.7F, 0.9F, true, false, 0x3F76E4, BiomeDictionary.Type.SNOWY, BiomeDictionary.Type.MOUNTAIN);
        add(5008, "Stony Peaks", BiomeGenBase.field_76770_e, 1.0F, 0.3F, false, false, 0x3F76E4, BiomeDictionary.Type.MOUNTAIN);
        add(5009, "Lush Caves", BiomeGenBase.field_76767_f, 0.5F, 0.5F, false, false, 0x3F76E4, BiomeDictionary.Type.WET);
        add(5010, "Dripstone Caves", BiomeGenBase.field_76770_e, 0.8F, 0.4F, false, false, 0x3F76E4, BiomeDictionary.Type.DRY);
        // No dictionary types are passed, so add skips BiomeDictionary registration for this
        // biome.
        add(5011, "Deep Dark", BiomeGenBase.field_76772_c, 0.8F, 0.4F, false, false, 0x3F76E4);
        // Index 10 is ID 5010, "Dripstone Caves"; this adds a drowned monster spawn entry with
        // weight 95 and group size 4 to 4.
        getDripstoneMonsters().add(new BiomeGenBase.SpawnListEntry(EntityDrowned.class, 95, 4, 4));
        // Has to be set before validateContract, because validateContract and the get calls it
        // makes through assertClimate throw while the flag is false.
        registered = true;
        validateContract();
    }

    /**
     * Returns the monster spawn list of the biome at index 10; register adds to it directly.
     */
    private static List getDripstoneMonsters() {
        return NEW_BIOMES[10].func_76747_a(EnumCreatureType.monster);
    }

    private static void add(
        int id,
        String name,
        BiomeGenBase source,
        float temperature,
        float rainfall,
        boolean snow,
        boolean dry,
        int waterColor,
        BiomeDictionary.Type... types
    ) {
        BiomeGenBase biome = new BiomeGenFuturaClimate120(
            id,
            name,
            source,
            temperature,
            rainfall,
            snow,
            dry,
            waterColor);
        // Stores the biome under id - 5000, so id must lie between 5000 and 5011 or the array
        // store throws.
        NEW_BIOMES[id - 5000] = biome;
        // BiomeDictionary registration happens only when at least one type is given.
        if (types.length > 0) {
            BiomeDictionary.registerBiomeType(biome, types);
        }
    }

    public static BiomeGenBase get(int id) {
        if (!registered) {
            throw new IllegalStateException("Futura biome registry is not initialized");
        }
        // IDs outside 5000 to 5011 are rejected even though the array index would still be
        // computed from them.
        if (id < 5000 || id > 5011) {
            throw new IllegalArgumentException("Not a new Futura biome ID: " + id);
        }
        return NEW_BIOMES[id - 5000];
    }

    public static void validateContract() {
        if (!registered) {
            throw new IllegalStateException("Futura biome registry is not initialized");
        }
        for (int id = 5000; id <= 5011; id++) {
            BiomeGenBase expected = NEW_BIOMES[id - 5000];
            // Each slot must be filled, must carry its own ID in field_76756_M, and must be the
            // exact instance the transformer returns for that ID; any mismatch names the first
            // failing ID.
            if (expected == null || expected.field_76756_M != id
                || HTGT6Transformer.getRegisteredBiomeExact(id) != expected) {
                throw new IllegalStateException("Futura new-biome registration mismatch at ID " + id);
            }
        }
        // Each expected climate repeats a number passed to add in register, so a change to a biome
        // in register needs the same change here.
        assertClimate(5000, 0.95F, 0.9F, 0x3F76E4, false);
        assertClimate(5001, 0.8F, 0.9F, 0x3A7A6A, false);
        assertClimate(5002, 0.5F, 0.8F, 0x0E4ECF, false);
        assertClimate(5003, 0.5F, 0.8F, 0x5DB7EF, false);
        assertClimate(5004, -0.2F, 0.8F, 0x3F76E4, true);
        assertClimate(5005, -0.3F, 0.9F, 0x3F76E4, true);
        assertClimate(5006, -0.7F, 0.9F, 0x3F76E4, true);
        assertClimate(5007, -0.7F, 0.9F, 0x3F76E4, true);
        assertClimate(5008, 1.0F, 0.3F, 0x3F76E4, false);
        assertClimate(5009, 0.5F, 0.5F, 0x3F76E4, false);
        assertClimate(5010, 0.8F, 0.4F, 0x3F76E4, false);
        assertClimate(5011, 0.8F, 0.4F, 0x3F76E4, false);
        // These checks confirm that adding the new biomes left the listed vanilla biome IDs
        // unchanged.
        assertVanilla(BiomeGenBase.field_76771_b, 0, "Ocean");
        assertVanilla(BiomeGenBase.field_76772_c, 1, "Plains");
        assertVanilla(BiomeGenBase.field_76769_d, 2, "Desert");
        assertVanilla(BiomeGenBase.field_76770_e, 3, "Extreme Hills");
        assertVanilla(BiomeGenBase.field_76767_f, 4, "Forest");
        assertVanilla(BiomeGenBase.field_76768_g, 5, "Taiga");
        assertVanilla(BiomeGenBase.field_76780_h, 6, "Swampland");
        assertVanilla(BiomeGenBase.field_76781_i, 7, "River");
        assertVanilla(BiomeGenBase.field_76776_l, 10, "Frozen Ocean");
        assertVanilla(BiomeGenBase.field_76777_m, 11, "Frozen River");
        assertVanilla(BiomeGenBase.field_76774_n, 12, "Ice Plains");
        assertVanilla(BiomeGenBase.field_76775_o, 13, "Ice Mountains");
        assertVanilla(BiomeGenBase.field_76789_p, 14, "Mushroom Island");
        assertVanilla(BiomeGenBase.field_76787_r, 16, "Beach");
        assertVanilla(BiomeGenBase.field_76782_w, 21, "Jungle");
        assertVanilla(BiomeGenBase.field_150575_M, 24, "Deep Ocean");
        assertVanilla(BiomeGenBase.field_150576_N, 25, "Stone Beach");
        assertVanilla(BiomeGenBase.field_150577_O, 26, "Cold Beach");
        assertVanilla(BiomeGenBase.field_150583_P, 27, "Birch Forest");
        assertVanilla(BiomeGenBase.field_150585_R, 29, "Roofed Forest");
        assertVanilla(BiomeGenBase.field_150584_S, 30, "Cold Taiga");
        assertVanilla(BiomeGenBase.field_150578_U, 32, "Mega Taiga");
        assertVanilla(BiomeGenBase.field_150580_W, 34, "Extreme Hills+");
        assertVanilla(BiomeGenBase.field_150588_X, 35, "Savanna");
        assertVanilla(BiomeGenBase.field_150589_Z, 37, "Mesa");
    }

    private static void assertVanilla(BiomeGenBase biome, int id, String name) {
        // Fails when the static biome field is null, when it reports a different ID, or when the
        // lookup at that ID returns a different instance.
        if (biome == null || biome.field_76756_M != id || BiomeGenBase.func_150568_d(id) != biome) {
            throw new IllegalStateException("Futura must not remap vanilla biome "
                + name + " (ID " + id + ")");
        }
    }

    private static void assertClimate(
        int id,
        float temperature,
        float downfall,
        int waterColor,
        boolean snow
    ) {
        // Goes through get, so an unregistered registry or an out-of-range ID throws from there.
        BiomeGenBase biome = get(id);
        // Compares the float bit patterns, so the values must match exactly, with no tolerance.
        if (Float.floatToIntBits(biome.field_76750_F) != Float.floatToIntBits(temperature)
            || Float.floatToIntBits(biome.field_76751_G) != Float.floatToIntBits(downfall)
            || biome.field_76759_H != waterColor
            || biome.func_76746_c() != snow) {
            throw new IllegalStateException("Futura biome JSON climate mismatch at ID " + id);
        }
    }

    private FuturaBiomeRegistry120() {}
}
