package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage.RaidNetwork150;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.village.MerchantRecipe;

/**
 * 1.14 merchant levels: each trade gives the villager experience, which sets its rank from novice
 * (1) to master (5). Kept in the villager's entity data, so it is saved with it.
 */
public final class VillagerEconomy145 {
    public static final String XP = "HTGT6MerchantXp";
    public static final String LAST_WORK = "HTGT6MerchantWork";
    /** Experience needed for ranks 2 to 5. */
    private static final int[] THRESHOLDS = {10, 70, 150, 250};

    private VillagerEconomy145() {}

    public static int xp(EntityVillager villager) {
        return Math.max(0, villager.getEntityData().func_74762_e(XP));
    }

    public static int rank(EntityVillager villager) {
        int xp = xp(villager), rank = 1;
        for (int threshold : THRESHOLDS) if (xp >= threshold) rank++;
        return rank;
    }

    /** From the patched useRecipe: every completed trade is worth experience and marks the villager as traded. */
    public static void trade(EntityVillager villager, MerchantRecipe recipe) {
        if (villager.field_70170_p == null || villager.field_70170_p.field_72995_K) return;
        int gained = recipe instanceof ManagedVillagerOffer145 ? ((ManagedVillagerOffer145) recipe).villagerXp : 1;
        villager.getEntityData().func_74768_a(XP, xp(villager) + Math.max(0, gained));
        VillagerCareers112.setTraded(villager);
        RaidNetwork150.sendMerchant(villager, villager.func_70931_l_());
    }

    /** A villager at its claimed workstation records the day it last worked there. */
    public static void workTick(EntityVillager villager, VillagePoiData120.Entry poi) {
        if (poi == null || villager.field_70170_p == null) return;
        double dx = poi.x + 0.5D - villager.field_70165_t, dz = poi.z + 0.5D - villager.field_70161_v;
        if (dx * dx + dz * dz > 4.0D) return;
        villager.getEntityData().func_74772_a(LAST_WORK, villager.field_70170_p.func_72820_D() / 24000L);
    }

    /** Forgets the experience and work record, as for a villager whose trades were rebuilt. */
    public static void reset(EntityVillager villager) {
        NBTTagCompound data = villager.getEntityData();
        data.func_82580_o(XP);
        data.func_82580_o(LAST_WORK);
    }
}
