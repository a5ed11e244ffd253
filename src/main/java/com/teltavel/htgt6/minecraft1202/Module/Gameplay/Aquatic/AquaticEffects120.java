package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PotionMarker;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

/** The 1.13 aquatic effects: Dolphin's Grace (from dolphins) and Conduit Power (from conduits). */
public final class AquaticEffects120 {
    /** Potion IDs come from the config ("aquatic_potion_ids") and must be free on both sides. */
    public static final Potion dolphinsGrace = new PotionMarker(PotionMarker.free(HTGT6Config.DOLPHINS_GRACE_POTION_ID, "Dolphin's Grace"),
            false, 0x88A3BE, "potion.dolphinsGrace");
    public static final Potion conduitPower = new PotionMarker(PotionMarker.free(HTGT6Config.CONDUIT_POWER_POTION_ID, "Conduit Power"),
            false, 0x1DC2D1, "potion.conduitPower");

    private AquaticEffects120() {}

    /** Loading this class registers both potions. */
    public static void init() {
    }

    public static boolean hasConduitPower(EntityLivingBase entity) {
        return entity != null && entity.func_70644_a(conduitPower);
    }

    public static boolean hasDolphinsGrace(EntityLivingBase entity) {
        return entity != null && entity.func_70644_a(dolphinsGrace);
    }

    /** A dolphin near a swimming player renews its Dolphin's Grace for five seconds. */
    public static void grant(EntityPlayer player) {
        if (player == null || player.field_70170_p.field_72995_K) return;
        player.func_70690_d(new PotionEffect(dolphinsGrace.field_76415_H, 100, 0));
    }

    /** Grants Conduit Power to an entity in water or rain, as an active conduit does every 2 seconds. */
    public static void grantConduitPower(EntityLivingBase entity) {
        if (entity == null || entity.field_70170_p.field_72995_K) return;
        entity.func_70690_d(new PotionEffect(conduitPower.field_76415_H, 260, 0));
    }

    /** Water drag: Dolphin's Grace lowers the slow-down in water to 0.96. */
    public static double drag(double drag, EntityLivingBase entity) {
        return hasDolphinsGrace(entity) && entity.func_70090_H() ? Math.max(drag, 0.96D) : drag;
    }
}
