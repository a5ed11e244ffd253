package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

/**
 * The potion metadata of every strong (level II, bit 0x20) and extended (bit 0x40) drinkable
 * potion (bit 0x2000), as the 1.9 brewing and tipped arrows carry them. The low four bits are the
 * vanilla effect: 1 regeneration, 2 swiftness, 3 fire resistance, 4 poison, 5 healing, 6 night
 * vision, 8 weakness, 9 strength, 10 slowness, 11 leaping, 12 harming, 13 water breathing,
 * 14 invisibility.
 */
public final class CombatPotionVariants120 {
    public static final int DRINKABLE = 0x2000, STRONG = 0x20, EXTENDED = 0x40;
    static final int[] STRONG_EFFECTS = {1, 2, 4, 5, 9, 11, 12};
    static final int[] EXTENDED_EFFECTS = {1, 2, 3, 4, 6, 8, 9, 10, 11, 13, 14};

    private CombatPotionVariants120() {}

    public static int[] values() {
        int[] out = new int[STRONG_EFFECTS.length + EXTENDED_EFFECTS.length];
        int i = 0;
        for (int effect : STRONG_EFFECTS) out[i++] = DRINKABLE | STRONG | effect;
        for (int effect : EXTENDED_EFFECTS) out[i++] = DRINKABLE | EXTENDED | effect;
        return out;
    }
}
