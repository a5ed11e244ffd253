package com.teltavel.htgt6.api.hitech6.Misc;

import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Machine tiers 1..16: tier 1 runs without a module (32 EU/t), each tier module from MV (2) to MAX
 * (16) raises it, but only as far as the transformer in the machine allows. Each of the five
 * transformers carries three more tiers.
 */
public final class MachineTierSystem {

    /** VOLTAGES[tier - 1]: 32 EU/t at tier 1, four times more per tier. */
    public static final long[] VOLTAGES = new long[16];

    static {
        for (int i = 0; i < VOLTAGES.length; i++) {
            VOLTAGES[i] = 32L << (2 * i);
        }
    }

    private MachineTierSystem() {
    }

    public static long voltage(int tier) {
        return VOLTAGES[Math.max(1, Math.min(VOLTAGES.length, tier)) - 1];
    }

    /** EU/t of a recipe run above its minimum tier: four times more per extra tier. */
    public static long overclockEUt(long eut, int min, int tier) {
        long result = eut;
        for (int t = Math.max(1, min); t < tier; t++) {
            if (result > Long.MAX_VALUE / 4L) {
                return Long.MAX_VALUE;
            }
            result *= 4L;
        }
        return result;
    }

    /** 0 when the item is no tier module. */
    public static int moduleTier(Item item) {
        if (item == null) {
            return 0;
        }
        Item[] modules = {Tmodules.TierModuleMV, Tmodules.TierModuleHV, Tmodules.TierModuleEV, Tmodules.TierModuleIV,
            Tmodules.TierModuleLuV, Tmodules.TierModuleZPM, Tmodules.TierModuleUV, Tmodules.TierModulePUV1,
            Tmodules.TierModuleUX, Tmodules.TierModuleOLV, Tmodules.TierModuleOMV, Tmodules.TierModuleOHV,
            Tmodules.TierModuleOEV, Tmodules.TierModuleOIV, Tmodules.TierModuleMAX};
        for (int i = 0; i < modules.length; i++) {
            if (modules[i] == item) {
                return i + 2;
            }
        }
        return 0;
    }

    /** Highest tier the transformer carries; 0 when the stack is no transformer. */
    public static int transformerMaxTier(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) {
            return 0;
        }
        Item item = stack.func_77973_b();
        Item[] transformers = {Tmodules.LowLevelTransformer, Tmodules.MediumLevelTransformer,
            Tmodules.HighLevelTransformer, Tmodules.UltimateLevelTransformer, Tmodules.OmegaTransformer};
        for (int i = 0; i < transformers.length; i++) {
            if (transformers[i] == item) {
                return 4 + 3 * i;
            }
        }
        return 0;
    }

    public static int resolveMachineTier(ItemStack module, ItemStack transformer) {
        int tier = module == null ? 0 : moduleTier(module.func_77973_b());
        return Math.max(1, Math.min(tier, transformerMaxTier(transformer)));
    }
}
