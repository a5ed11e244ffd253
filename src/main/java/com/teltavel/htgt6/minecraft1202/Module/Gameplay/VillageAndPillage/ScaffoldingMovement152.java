package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;

/** Scaffolding is climbed like a ladder: isOnLadder also holds while the entity stands in it. */
public final class ScaffoldingMovement152 {
    private ScaffoldingMovement152() {}

    /** The original ladder result, or true when the block at the entity's feet is scaffolding. */
    public static boolean onLadder(boolean ladder, EntityLivingBase entity) {
        if (ladder || entity.field_70170_p == null || entity.field_70121_D == null) return ladder;
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int y = MathHelper.func_76128_c(entity.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        return entity.field_70170_p.func_147439_a(x, y, z) == VillagePillageContent.scaffolding;
    }
}
