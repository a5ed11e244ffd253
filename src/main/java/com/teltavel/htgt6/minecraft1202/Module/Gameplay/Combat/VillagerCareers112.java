package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagePoiType120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerSleep120;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.village.MerchantRecipeList;

/**
 * 1.12/1.14 villager careers, hooked into EntityVillager by the transformer: the modern profession
 * name ("" before the first assignment, "none" when unemployed, "nitwit"), whether the villager has
 * traded, and the head shake of a villager that refuses to trade. Saved in the villager's own tag.
 */
public final class VillagerCareers112 {
    static final class State { String profession = ""; boolean traded; int unhappy; }
    private static final Map<EntityVillager, State> STATES = new WeakHashMap<EntityVillager, State>();
    public static final String PROFESSION = "HTGT6Profession", TRADED = "HTGT6Traded";

    private VillagerCareers112() {}

    private static synchronized State state(EntityVillager villager) {
        State state = STATES.get(villager);
        if (state == null) STATES.put(villager, state = new State());
        return state;
    }

    public static String getModernProfession(EntityVillager villager) {
        return state(villager).profession;
    }

    public static void setModernProfession(EntityVillager villager, String profession) {
        state(villager).profession = profession == null ? "" : profession;
        refreshVisualData(villager);
    }

    public static boolean hasTraded(EntityVillager villager) {
        return state(villager).traded;
    }

    public static void setTraded(EntityVillager villager) {
        state(villager).traded = true;
    }

    /** The 1.7 profession (skin and legacy trades) follows the modern one. */
    public static void refreshVisualData(EntityVillager villager) {
        String profession = getModernProfession(villager);
        if (VillagePoiType120.isProfession(profession)) villager.func_70938_b(VillagePoiType120.legacyProfession(profession));
    }

    /** Hook at the end of entityInit: the sleep watcher belongs to every villager. */
    public static void initializeWatcher(EntityVillager villager) {
        VillagerSleep120.initializeWatcher(villager);
    }

    /** Hook in onSpawnWithEgg: a new villager has no job until it claims a workstation. */
    public static void onSpawn(EntityVillager villager) {
        if (getModernProfession(villager).length() == 0) setModernProfession(villager, "none");
    }

    /** Hook at the start of writeEntityToNBT: empty offers are not saved. */
    public static void sanitizeOffers(EntityVillager villager) {
        MerchantRecipeList offers = villager.field_70963_i;
        if (offers != null) while (offers.remove(null)) { }
    }

    /** Hook at the head of addDefaultEquipmentAndRecipies: true skips the legacy trades. */
    public static boolean populate(EntityVillager villager, int count) {
        String profession = getModernProfession(villager);
        return "none".equals(profession) || "nitwit".equals(profession);
    }

    public static void write(EntityVillager villager, NBTTagCompound tag) {
        State state = state(villager);
        tag.func_74778_a(PROFESSION, state.profession);
        tag.func_74757_a(TRADED, state.traded);
    }

    public static void read(EntityVillager villager, NBTTagCompound tag) {
        State state = state(villager);
        state.profession = tag.func_74779_i(PROFESSION);
        state.traded = tag.func_74767_n(TRADED);
        refreshVisualData(villager);
    }

    /** Hook at the head of interact: an adult without a trade (nitwit or jobless) shakes its head instead. */
    public static boolean suppressNitwitTrade(EntityVillager villager, EntityPlayer player) {
        if (villager.func_70631_g_() || !populate(villager, 0)) return false;
        state(villager).unhappy = 40;
        return true;
    }

    /** Every tick: the head shakes while the refusal lasts. */
    public static void tickUnhappy(EntityVillager villager) {
        State state = state(villager);
        if (state.unhappy <= 0) return;
        state.unhappy--;
        villager.field_70759_as = villager.field_70761_aq + (float) Math.sin(state.unhappy * 0.8F) * 30.0F;
    }

    /** The villager's current offers, for subclasses that build their trades from them. */
    public static MerchantRecipeList getOffersForEconomy(EntityVillager villager) {
        return villager.field_70963_i;
    }
}
