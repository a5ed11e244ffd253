package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.PotionEffect;

/** Levitation: the entity rises at 0.05 blocks per tick per level instead of falling. */
public class PotionLevitation extends PotionMarker {
    public PotionLevitation(int id) {
        super(id, true, 0xCEFFFF, "potion.levitation");
    }

    /**
     * Takes the place of the air gravity that moveEntityWithHeading subtracts from motionY: while
     * levitating, the subtracted value pulls motionY toward the rising speed instead.
     */
    public static double gravityAdjustment(double gravity, EntityLivingBase entity) {
        PotionEffect effect = CombatContent.levitation == null ? null : entity.func_70660_b(CombatContent.levitation);
        if (effect == null) return gravity;
        entity.field_70143_R = 0.0F;
        return -(0.05D * (effect.func_76458_c() + 1) - entity.field_70181_x) * 0.2D;
    }
}
