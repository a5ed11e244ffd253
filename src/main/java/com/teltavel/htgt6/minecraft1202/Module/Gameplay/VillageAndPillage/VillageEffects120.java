package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PotionMarker;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

/** The 1.14 village effects: Bad Omen (from a slain patrol captain) and Hero of the Village (from a won raid). */
public final class VillageEffects120 {
    /** Potion IDs come from the config and must be free on both sides. */
    public static final Potion badOmen = new PotionMarker(PotionMarker.free(HTGT6Config.BAD_OMEN_POTION_ID, "Bad Omen"),
            true, 0x0B6138, "potion.badOmen");
    public static final Potion heroOfTheVillage = new PotionMarker(PotionMarker.free(HTGT6Config.HERO_OF_VILLAGE_POTION_ID, "Hero of the Village"),
            false, 0x44FF44, "potion.heroOfTheVillage");

    private VillageEffects120() {}

    /** Loading this class registers both potions. */
    public static void init() {
    }

    /** Bad Omen level (1 to 5), or 0 without the effect. */
    public static int omenLevel(EntityLivingBase entity) {
        PotionEffect effect = entity == null ? null : entity.func_70660_b(badOmen);
        return effect == null ? 0 : effect.func_76458_c() + 1;
    }

    /** Hero of the Village level (1 to 5), or 0 without the effect. */
    public static int heroLevel(EntityLivingBase entity) {
        PotionEffect effect = entity == null ? null : entity.func_70660_b(heroOfTheVillage);
        return effect == null ? 0 : effect.func_76458_c() + 1;
    }
}
