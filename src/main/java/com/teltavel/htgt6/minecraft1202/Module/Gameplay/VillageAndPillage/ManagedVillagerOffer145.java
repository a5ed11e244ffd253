package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import net.minecraft.item.ItemStack;
import net.minecraft.village.MerchantRecipe;

/** A 1.14 trade offer that carries the experience it gives the villager. */
public class ManagedVillagerOffer145 extends MerchantRecipe {
    public final int villagerXp;

    public ManagedVillagerOffer145(ItemStack buy, ItemStack buyB, ItemStack sell, int villagerXp) {
        super(buy, buyB, sell);
        this.villagerXp = villagerXp;
    }
}
