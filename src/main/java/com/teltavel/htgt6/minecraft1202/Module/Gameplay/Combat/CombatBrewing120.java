package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityBrewingStand;

/**
 * Lingering potions, reached through the brewing stand's canBrew and brewPotions hooks: Dragon's
 * Breath as the ingredient turns each splash potion (metadata bit 0x4000) into a lingering potion
 * of the same effect. Any other brew is left to the stand.
 */
public final class CombatBrewing120 {
    public static final int SPLASH = 0x4000;
    private static final int INGREDIENT = 3;

    private CombatBrewing120() {}

    /** The lingering potion metadata of a splash potion, or -1 when the value is not a splash potion. */
    public static int lingeringDamage(int splashDamage) {
        return (splashDamage & SPLASH) != 0 ? splashDamage & ~SPLASH : -1;
    }

    private static boolean breath(TileEntityBrewingStand stand) {
        ItemStack ingredient = stand.func_70301_a(INGREDIENT);
        return ingredient != null && CombatContent.dragonBreath != null && ingredient.func_77973_b() == CombatContent.dragonBreath;
    }

    private static boolean splash(ItemStack bottle) {
        return bottle != null && bottle.func_77973_b() == Items.field_151068_bn && lingeringDamage(bottle.func_77960_j()) >= 0;
    }

    /** True when Dragon's Breath sits over at least one splash potion. */
    public static boolean canBrew(TileEntityBrewingStand stand) {
        if (!breath(stand)) return false;
        for (int slot = 0; slot < INGREDIENT; slot++) if (splash(stand.func_70301_a(slot))) return true;
        return false;
    }

    /** Converts the splash potions and uses up one Dragon's Breath (leaving its bottle); false when this is not such a brew. */
    public static boolean brew(TileEntityBrewingStand stand) {
        if (!canBrew(stand)) return false;
        for (int slot = 0; slot < INGREDIENT; slot++) {
            ItemStack bottle = stand.func_70301_a(slot);
            if (splash(bottle)) stand.func_70299_a(slot, new ItemStack(CombatContent.lingeringPotion, 1, lingeringDamage(bottle.func_77960_j())));
        }
        ItemStack ingredient = stand.func_70301_a(INGREDIENT);
        ingredient.field_77994_a--;
        stand.func_70299_a(INGREDIENT, ingredient.field_77994_a > 0 ? ingredient : ingredient.func_77973_b().getContainerItem(ingredient));
        stand.func_70296_d();
        return true;
    }
}
