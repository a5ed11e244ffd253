/*
 * Computes one burn step for a fluid generator: how many mB to drain and how much EU to emit. The
 * fractional remainder is carried between calls in hundredths of an EU, so callers store
 * Step.reserveHundredths and pass it back as oldReserve on the next call.
 */
package com.teltavel.htgt6.api.hitech6.fuelconfigs;

/** Remainder-safe fuel-burn math for fluid-burning machines. */
public final class FluidFuelAccounting
{
    /** Upper bound of the carried-over reserve, in hundredths of an EU. */
    public static final long MAX_RESERVE = 4_503_599_627_370_496L;

    public static final class Step
    {
        public final int consumedMb; public final long generatedEu; public final long reserveHundredths;
        private Step(int c, long g, long r) { consumedMb = c; generatedEu = g; reserveHundredths = r; }
    }

    public static long sanitize(long reserve)
    {
        if (reserve < 0) return 0;
        if (reserve > MAX_RESERVE) return MAX_RESERVE;
        return reserve;
    }

    public static Step plan(long oldReserve, int fuelMb, int euPerMb, int efficiencyPercent, long voltage, long freeBuffer)
    {
        long reserve = sanitize(oldReserve);
        // The target is capped by voltage, free buffer space and MAX_RESERVE/100, so target*100
        // cannot overflow; negative inputs give 0.
        long target = Math.max(0L, Math.min(Math.min(voltage, freeBuffer), MAX_RESERVE / 100L));
        int consumed = 0;
        // This is EU per mB times the percent, which is the same as hundredths of an EU per mB;
        // the percent is clamped to 0..10,000.
        long valuePerMb = (long) Math.max(0, euPerMb) * Math.max(0, Math.min(10_000, efficiencyPercent));
        long needed = target * 100L - reserve;
        if (target > 0 && needed > 0 && valuePerMb > 0 && fuelMb > 0)
        {
            // Ceiling of needed/valuePerMb, clipped to the fuel on hand. Example: reserve 150,
            // euPerMb 10, 80% gives valuePerMb 800; target 32, needed 3050, consumed 4, reserve
            // 3350, generated 32, new reserve 150.
            consumed = (int) Math.min(fuelMb, 1L + (needed - 1) / valuePerMb);
            reserve += (long) consumed * valuePerMb;
        }
        // If fuel ran short, generated stays below target and whatever is left stays in the
        // reserve.
        long generated = Math.min(target, reserve / 100L);
        return new Step(consumed, generated, reserve - generated * 100L);
    }

    private FluidFuelAccounting() {}
}
