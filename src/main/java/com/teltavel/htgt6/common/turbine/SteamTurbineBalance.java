/*
 * Turns a per-tick EU budget into how much steam to burn, carrying leftover output between ticks
 * as a micro-EU reserve.
 */
package com.teltavel.htgt6.common.turbine;

/** Conversion of steam into EU/t with a fractional micro-EU reserve. */
public final class SteamTurbineBalance {

    public static final long SCALE = 1_000_000L;

    public static final int STEAM_PER_WATER = 200;

    private SteamTurbineBalance() {}

    public static final class Step {
        public final long reserve;
        public final long generated;
        public final int steam;

        private Step(long reserve, long generated, int steam) {
            this.reserve = reserve;
            this.generated = generated;
            this.steam = steam;
        }
    }

    /** Bound all inputs before multiplying so the products cannot overflow. */
    public static Step plan(long reserve, int available, long maxFlow, long microEuPerMb,
                            long budget) {
        reserve = Math.max(0, Math.min(100_000_000_000_000_000L, reserve));
        budget = Math.max(0, Math.min(1L << 35, budget));
        microEuPerMb = Math.max(0, Math.min(1_000_000_000L, microEuPerMb));
        long missing = budget * SCALE - reserve;
        // Burns the ceiling of missing divided by the rate, capped by available and maxFlow.
        // Budget 32, rate 500000 and reserve 0 give 1+31999999/500000=64 mb.
        int burn = missing <= 0 || microEuPerMb <= 0 || budget <= 0 ? 0
                : (int) Math.max(0L, Math.min(Math.min(available, maxFlow),
                1L + (missing - 1L) / microEuPerMb));
        reserve += (long) burn * microEuPerMb;
        // Output never exceeds the budget. Any micro-EU left over, including an oversized starting
        // reserve, stays in the returned reserve.
        long generated = Math.min(budget, reserve / SCALE);
        return new Step(reserve - generated * SCALE, generated, burn);
    }
}
