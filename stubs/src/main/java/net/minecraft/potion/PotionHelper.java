// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class PotionHelper {
    /**
     * The effects of a potion damage value: bits 0-3 choose the potion, bit 5 (32) makes it level II (half as long),
     * bit 6 (64) extended (8/3 as long), bit 14 (16384) a splash potion (3/4 as long); instant ones last 1 tick.
     * Null for a value with no effect (water and the unused potion numbers).
     */
    public static java.util.List<PotionEffect> func_77917_b(int a0, boolean a1) {
        int id, ticks = 3600;
        switch (a0 & 15) {
            case 1 -> { id = Potion.field_76428_l.field_76415_H; ticks = 900; }
            case 2 -> id = Potion.field_76424_c.field_76415_H;
            case 3 -> id = Potion.field_76426_n.field_76415_H;
            case 4 -> { id = Potion.field_76436_u.field_76415_H; ticks = 900; }
            case 5 -> { id = 6; ticks = 0; } // instant health (the game's id; Potion has no field for it here)
            case 6 -> id = Potion.field_76439_r.field_76415_H;
            case 8 -> { id = Potion.field_76437_t.field_76415_H; ticks = 1800; }
            case 9 -> id = Potion.field_76420_g.field_76415_H;
            case 10 -> { id = Potion.field_76421_d.field_76415_H; ticks = 1800; }
            case 12 -> { id = 7; ticks = 0; } // instant damage (likewise)
            case 13 -> id = Potion.field_76427_o.field_76415_H;
            case 14 -> id = Potion.field_76441_p.field_76415_H;
            default -> { return null; }
        }
        boolean strong = (a0 & 32) != 0;
        if (ticks == 0) ticks = 1;
        else ticks = ticks * ((a0 & 64) != 0 ? 8 : 3) * ((a0 & 16384) != 0 ? 3 : 4) / (3 * 4 * (strong ? 2 : 1));
        java.util.List<PotionEffect> effects = new java.util.ArrayList<>();
        effects.add(new PotionEffect(id, ticks, strong ? 1 : 0));
        return effects;
    }
}
