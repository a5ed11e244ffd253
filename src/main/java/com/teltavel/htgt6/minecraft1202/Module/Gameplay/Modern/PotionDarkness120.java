package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import net.minecraft.potion.Potion;

/** The Darkness effect (a harmful effect in a dark grey); its id is chosen by Backport120Content. */
public final class PotionDarkness120 extends Potion {
    public PotionDarkness120(int id) {
        super(id, true, 0x292721);
        func_76390_b("potion.backport_1_20.darkness");
    }
}
