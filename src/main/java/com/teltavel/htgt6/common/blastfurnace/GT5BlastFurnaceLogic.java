/*
 * Turns a blast-furnace recipe's base EUt and duration, the input voltage and the coil and recipe
 * temperatures into an overclocked duration and EUt, with no game types involved. calculate
 * validates its inputs, gets the tier from voltageTier and overclocks through multiplyFour. For
 * recipes above 16 EUt it stops at the threshold from voltageAtTier, and it applies the heat
 * discount last.
 */
package com.teltavel.htgt6.common.blastfurnace;

/**
 * GT5-style blast-furnace math, kept free of Minecraft types. Each overclock
 * multiplies power by four; every full 1800 K of surplus heat makes one
 * overclock perfect (1/4 time instead of 1/2), and every full 900 K of surplus
 * heat discounts the final power by 5%.
 */
public final class GT5BlastFurnaceLogic {
    public static final int HEAT_DISCOUNT_STEP = 900;
    public static final int PERFECT_OVERCLOCK_STEP = 1800;

    private GT5BlastFurnaceLogic() {}

    public static final class Result {
        public final int durationTicks;
        public final long euPerTick;

        private Result(int durationTicks, long euPerTick) {
            this.durationTicks = durationTicks;
            this.euPerTick = euPerTick;
        }
    }

    public static Result calculate(long recipeEUt, int durationTicks, long voltage, int coilHeat, int recipeHeat) {
        if (recipeEUt <= 0L || durationTicks <= 0 || voltage <= 0L || recipeEUt > voltage) {
            throw new IllegalArgumentException("Recipe requires positive duration and sufficient positive voltage");
        }
        if (recipeHeat < 0 || coilHeat < recipeHeat) {
            throw new IllegalArgumentException("Insufficient blast furnace temperature");
        }

        // A tier counts the quadruplings of 8 needed to reach the voltage: 8 gives 0, which is
        // clamped to 1; 32 gives 1; 512 gives 3.
        int tier = Math.max(1, voltageTier(voltage));
        int heatDiscountSteps = (coilHeat - recipeHeat) / HEAT_DISCOUNT_STEP;
        int duration = durationTicks;
        long eut = recipeEUt;
        // Recipes of 16 EUt or less overclock tier-1 times, and each overclock halves the
        // duration; surplus heat never makes these perfect.
        if (recipeEUt <= 16L) {
            for (int i = 1; i < tier; i++) {
                eut = multiplyFour(eut);
                duration /= 2;
            }
        } else {
            // Overclocks until EUt exceeds the voltage of the tier below, and the first
            // heatDiscountSteps/2 overclocks quarter the duration. Example: 120 EUt, 1000 ticks,
            // 512 V, coil 3600 K and recipe 1800 K give threshold 128 and 2 heat steps. One
            // perfect overclock gives 480 EUt and 250 ticks, and 0.95^2 then leaves 433 EUt.
            long threshold = voltageAtTier(tier - 1);
            int heatSteps = 0;
            while (eut <= threshold) {
                eut = multiplyFour(eut);
                duration /= heatSteps < heatDiscountSteps / 2 ? 4 : 2;
                heatSteps++;
            }
        }

        if (heatDiscountSteps > 0) {
            double multiplier = Math.pow(0.95D, heatDiscountSteps);
            // The min and max keep the discounted value at or below the overclocked EUt and at
            // least 1.
            eut = Math.max(1L, Math.min(eut, (long) (eut * multiplier)));
        }
        return new Result(Math.max(1, duration), eut);
    }

    private static long multiplyFour(long value) {
        // Refuse to overflow a long instead of wrapping around.
        if (value > Long.MAX_VALUE / 4L) {
            throw new IllegalArgumentException("Blast furnace overclock exceeds long energy range");
        }
        return value * 4L;
    }

    private static int voltageTier(long voltage) {
        int tier = 0;
        long threshold = 8L;
        while (voltage > threshold) {
            threshold = threshold > Long.MAX_VALUE / 4L ? Long.MAX_VALUE : threshold * 4L;
            tier++;
        }
        return tier;
    }

    private static long voltageAtTier(int tier) {
        long result = 8L;
        for (int i = 0; i < tier; i++) {
            result = result > Long.MAX_VALUE / 4L ? Long.MAX_VALUE : result * 4L;
        }
        return result;
    }
}
