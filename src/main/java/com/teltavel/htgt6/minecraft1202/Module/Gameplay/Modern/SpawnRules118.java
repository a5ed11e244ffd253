/*
 * Decides whether a spawn position is allowed, and the rules are split by spawn type. One check
 * tests sea-level water for an entity, and another matches a block material against a creature
 * type. A third combines LocalMobCaps118 caps with extra water cases before falling back to
 * SpawnerAnimals.func_77190_a. The last check is a block-light test. All methods are static and
 * share no state.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaCaveCreatureSpawns120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.SpawnerAnimals;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Server-side spawn rules.
 */
public final class SpawnRules118 {
    /** Water spawns near sea level; outside that band only amphibious spawns in biome 5009 pass. */
    public static boolean surfaceWater(Entity entity, boolean amphibious) {
        World world = entity.field_70170_p;
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int y = MathHelper.func_76128_c(entity.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        // The band ends at sea level and starts 13 blocks lower. With sea 63 (not Futura), y from
        // 50 to 63 passes, while y 49 or 64 does not. With sea 127, the band is 114 to 127.
        int sea = FuturaWorldType120.isFutura(world) ? 127 : 63;
        if (y < sea - 13 || y > sea) {
            if (!amphibious)
                return false;
            BiomeGenBase biome = FuturaCaveCreatureSpawns120.biomeAt(world, x, y, z);
            // Outside the band, the spawn passes only when it is amphibious and the biome at the
            // position exists with field_76756_M equal to 5009.
            if (biome == null || biome.field_76756_M != 5009)
                return false;
        }
        // The blocks at y-1, y and y+1 must all be field_151586_h, and then both bounding-box
        // checks on the world must pass.
        return world.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h
                && world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h
                && world.func_147439_a(x, y + 1, z).func_149688_o() == Material.field_151586_h
                && world.func_72855_b(entity.field_70121_D)
                && world.func_72945_a(entity, entity.field_70121_D).isEmpty();
    }

    public static boolean materialAllows(Material material, EnumCreatureType type) {
        // A material passes when it equals the type's own material, and monsters also pass on
        // field_151586_h.
        return material == type.func_75600_c()
                || type == EnumCreatureType.monster && material == Material.field_151586_h;
    }

    public static boolean positionAllows(EnumCreatureType type, World world, int x, int y, int z) {
        // The local mob cap is checked first, so a capped column rejects every type before any
        // block is read.
        if (!LocalMobCaps118.allows(world, type, x, z))
            return false;
        if (type != EnumCreatureType.monster && type.func_75600_c() != Material.field_151586_h)
            return SpawnerAnimals.func_77190_a(type, world, x, y, z);
        // For monsters or field_151586_h types, the vanilla rule is used unless the spawn block is
        // field_151586_h and the block above fails func_149721_r.
        if (world.func_147439_a(x, y, z).func_149688_o() != Material.field_151586_h
                || world.func_147439_a(x, y + 1, z).func_149721_r())
            return SpawnerAnimals.func_77190_a(type, world, x, y, z);
        // By precedence, this passes when the block below is field_151586_h, or when the axolotl
        // type (or waterCreature if AXOLOTLS is null) stands above Blocks.field_150435_aG.
        return world.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h || (type
                        == SpawnCategories118.AXOLOTLS
                || SpawnCategories118.AXOLOTLS == null && type == EnumCreatureType.waterCreature)
                && world.func_147439_a(x, y - 1, z) == Blocks.field_150435_aG;
    }

    public static boolean allowsBlockLight(Entity entity) {
        // Passes outright when the provider's field_76574_g is nonzero; otherwise the
        // Block-channel light at the floored entity position must be exactly 0.
        return entity.field_70170_p.field_73011_w.field_76574_g != 0 || entity.field_70170_p.func_72972_b(
                EnumSkyBlock.Block,
                MathHelper.func_76128_c(entity.field_70165_t),
                MathHelper.func_76128_c(entity.field_70121_D.field_72338_b),
                MathHelper.func_76128_c(entity.field_70161_v)) == 0;
    }

    /**
     * Only static rules, so no instances are made.
     */
    private SpawnRules118() {
    }
}
