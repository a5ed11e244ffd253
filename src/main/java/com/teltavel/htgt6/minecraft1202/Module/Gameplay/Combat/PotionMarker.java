package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import net.minecraft.potion.Potion;

/** A potion whose effect is read where it matters (glowing, luck, aquatic effects): it has no tick of its own. */
public class PotionMarker extends Potion {
    public PotionMarker(int id, boolean bad, int color, String name) {
        super(id, bad, color);
        func_76390_b(name);
    }

    /** The configured id, when it lies inside the potion array and no potion holds it yet; else loading stops. */
    public static int free(int id, String name) {
        if (id < 0 || id >= Potion.field_76425_a.length || Potion.field_76425_a[id] != null)
            throw new IllegalStateException(name + " potion ID " + id + " is out of range or occupied; choose a free id in the config");
        return id;
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }
}
