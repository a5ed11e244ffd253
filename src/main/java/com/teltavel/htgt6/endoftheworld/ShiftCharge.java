/*
 * Keeps EU arithmetic within 0 to 15,000,000,000,000. clamp bounds a value, packets counts how
 * many packets of a voltage the remaining room needs (rounded up), and charged adds them without
 * multiplying past the room.
 */
package com.teltavel.htgt6.endoftheworld;

/** Overflow-safe numerical core for the Java long EU storage used by this mod. */
public final class ShiftCharge {
    private ShiftCharge() {}

    public static long clamp(long eu) {
        return Math.max(0L, Math.min(15000000000000L, eu));
    }

    public static long packets(long stored, long voltage, long offered) {
        if (voltage <= 0L || offered <= 0L) return 0L;
        long missing = 15000000000000L - clamp(stored);
        long enough = missing / voltage + (missing % voltage == 0L ? 0L : 1L);
        return Math.min(offered, enough);
    }

    public static long charged(long stored, long voltage, long packets) {
        stored = clamp(stored);
        if (voltage <= 0L || packets <= 0L) return stored;
        long missing = 15000000000000L - stored;
        // Example: with 10 missing at voltage 4, 3 packets is more than 10/4=2, so the result is
        // full; 2 packets add 8.
        return packets > missing / voltage ? 15000000000000L : stored + packets * voltage;
    }
}
