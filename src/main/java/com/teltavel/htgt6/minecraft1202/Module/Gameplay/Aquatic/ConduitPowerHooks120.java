package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;

/** Targets of ConduitPowerASM: Conduit Power counts as water breathing and, under water, as night vision. */
public final class ConduitPowerHooks120 {
    private ConduitPowerHooks120() {}

    /** Replaces entity.isPotionActive(waterBreathing.id) in onEntityUpdate. */
    public static boolean breathing(EntityLivingBase entity, int potionId) {
        return entity.func_82165_m(potionId) || AquaticEffects120.hasConduitPower(entity);
    }

    /** Replaces entity.isPotionActive(nightVision) in the renderer. */
    public static boolean vision(EntityLivingBase entity, Potion potion) {
        return entity.func_70644_a(potion) || underwaterConduit(entity);
    }

    /** True when only Conduit Power gives the vision: the night-vision brightness is then a steady 1.0. */
    public static boolean conduitVisionOnly(EntityLivingBase entity) {
        return underwaterConduit(entity) && !entity.func_70644_a(Potion.field_76439_r);
    }

    private static boolean underwaterConduit(EntityLivingBase entity) {
        return entity != null && entity.func_70090_H() && AquaticEffects120.hasConduitPower(entity);
    }
}
