package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import net.minecraft.potion.Potion;

/** A potion whose effect is read where it matters (glowing, luck, aquatic effects): it has no tick of its own. */
public class PotionMarker extends Potion {
    public PotionMarker(int id, boolean bad, int color, String name) {
        super(id, bad, color);
        func_76390_b(name);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }
}
