package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

/** The 1.9 damage rules for armour and protection. */
public final class CombatRules120 {
    private CombatRules120() {}

    /** Damage left after armour: each effective armour point (at most 20) takes 4%; toughness keeps big hits from piercing it. */
    public static float damageAfterAbsorb(float damage, float armor, float toughness) {
        float reduction = 2.0F + toughness / 4.0F;
        float effective = Math.max(0.0F, Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / reduction)));
        return damage * (1.0F - effective / 25.0F);
    }
}
