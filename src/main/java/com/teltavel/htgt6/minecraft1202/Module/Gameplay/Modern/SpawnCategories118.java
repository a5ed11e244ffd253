/*
 * Adds three creature categories at run time with EnumHelper and divides water spawns among them
 * by entity class. init creates them once. category maps EntityAxolotl120, EntityGlowSquid120 and
 * EntityAquaticFish120 classes, subclasses included, to their category and all others to
 * waterCreature. table fetches the waterCreature list from the chunk provider when asked for a
 * custom category, and filter keeps only entries whose class maps to the requested category, so
 * one biome list is split four ways.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowSquid120;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.util.EnumHelper;

public final class SpawnCategories118 {

    public static EnumCreatureType AXOLOTLS, UNDERGROUND_WATER, WATER_AMBIENT;

    private SpawnCategories118() {
    }

    public static synchronized void init() {
        // Repeated calls return early.
        if (AXOLOTLS != null) return;
        // Fails if any of the three names is already in the enum.
        for (EnumCreatureType type : EnumCreatureType.values())
            if (type.name().equals("HTGT6_AXOLOTLS") || type.name().equals("HTGT6_UNDERGROUND_WATER") || type.name().equals("HTGT6_WATER_AMBIENT"))
                throw new IllegalStateException("Occupied spawn category: " + type.name());
        // The third argument is the maximum count: 5, 5 and 20.
        AXOLOTLS = EnumHelper.addCreatureType("HTGT6_AXOLOTLS", EntityAxolotl120.class, 5, Material.field_151586_h, true, false);
        UNDERGROUND_WATER = EnumHelper.addCreatureType("HTGT6_UNDERGROUND_WATER", EntityGlowSquid120.class, 5, Material.field_151586_h, true, false);
        WATER_AMBIENT = EnumHelper.addCreatureType("HTGT6_WATER_AMBIENT", EntityAquaticFish120.class, 20, Material.field_151586_h, true, false);
    }

    public static EnumCreatureType category(Class<?> entity) {
        // Before init every class maps to waterCreature; otherwise the first matching class below
        // wins.
        if (AXOLOTLS == null) return EnumCreatureType.waterCreature;
        if (EntityAxolotl120.class.isAssignableFrom(entity)) return AXOLOTLS;
        if (EntityGlowSquid120.class.isAssignableFrom(entity)) return UNDERGROUND_WATER;
        if (EntityAquaticFish120.class.isAssignableFrom(entity)) return WATER_AMBIENT;
        return EnumCreatureType.waterCreature;
    }

    public static boolean custom(EnumCreatureType type) {
        return type != null && (type == AXOLOTLS || type == UNDERGROUND_WATER || type == WATER_AMBIENT);
    }

    public static List table(IChunkProvider provider, EnumCreatureType type, int x, int y, int z) {
        List source = provider.func_73155_a(custom(type) ? EnumCreatureType.waterCreature : type, x, y, z);
        return filter(source, type);
    }

    public static List filter(List source, EnumCreatureType type) {
        // Lists for other categories, and all lists before init, pass through unchanged.
        if (AXOLOTLS == null || (type != EnumCreatureType.waterCreature && !custom(type))) return source;
        // A null or empty source gives an immutable empty list.
        if (source == null || source.isEmpty()) return Collections.emptyList();
        List<BiomeGenBase.SpawnListEntry> result = new ArrayList<BiomeGenBase.SpawnListEntry>();
        for (Object raw : source) {
            BiomeGenBase.SpawnListEntry entry = (BiomeGenBase.SpawnListEntry)raw;
            // Exact match means waterCreature keeps only entries not claimed by a custom category;
            // e.g. an entry whose field_76300_b is EntityGlowSquid120 appears only under
            // UNDERGROUND_WATER.
            if (category(entry.field_76300_b) == type) result.add(entry);
        }
        return result;
    }
}
