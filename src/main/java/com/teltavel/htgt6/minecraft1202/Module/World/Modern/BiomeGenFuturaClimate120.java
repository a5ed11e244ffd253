/*
 * Builds a biome that copies a source biome's settings and spawn lists but takes its own
 * temperature, rainfall and water colour, then adjusts creature spawns for particular ids.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Climate variant of a source biome, with spawn lists copied into its own
 * lists so one climate cannot contaminate another.
 */
public final class BiomeGenFuturaClimate120 extends BiomeGenBase {
    public BiomeGenFuturaClimate120(int id, String name, BiomeGenBase source, float temperature,
                                    float rainfall, boolean snowy, boolean dry, int waterColor) {
        super(id);
        func_76735_a(name); func_76739_b(source.field_76790_z);
        field_150609_ah = source.field_150609_ah; field_76752_A = source.field_76752_A;
        field_76753_B = source.field_76753_B; field_150604_aj = source.field_150604_aj;
        field_76754_C = source.field_76754_C; field_76748_D = source.field_76748_D;
        field_76749_E = source.field_76749_E; field_76750_F = temperature;
        field_76751_G = rainfall; field_76759_H = waterColor;
        // The lists are emptied before copying, so only the source's entries end up here; id 5011
        // skips the copy and is left with no spawns at all.
        field_76761_J.clear(); field_76762_K.clear(); field_76755_L.clear(); field_82914_M.clear();
        if (id != 5011) {
            field_76761_J.addAll(source.func_76747_a(EnumCreatureType.monster));
            field_76762_K.addAll(source.func_76747_a(EnumCreatureType.creature));
            field_76755_L.addAll(source.func_76747_a(EnumCreatureType.waterCreature));
            field_82914_M.addAll(source.func_76747_a(EnumCreatureType.ambient));
        }
        // This runs before the rabbit is added, so id 5005 ends with that rabbit as its only
        // creature spawn. Id 5004 keeps the source creatures plus the rabbit, which has weight 4
        // and groups of 2 to 3.
        if (id == 5005 || id == 5006 || id == 5007 || id == 5008 || id == 5010) field_76762_K.clear();
        if (id == 5005 || id == 5004) field_76762_K.add(new SpawnListEntry(EntityBountifulRabbit.class, 4, 2, 3));
        if (snowy) func_76742_b();
        if (dry) func_76745_m();
    }
}
