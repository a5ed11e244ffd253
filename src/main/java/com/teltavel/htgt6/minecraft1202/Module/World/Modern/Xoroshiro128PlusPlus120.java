/*
 * Provides a Random whose every override draws from a 128-bit xoroshiro128++ state held in lo and
 * hi, not from Random's own seed, which the constructor sets to zero. nextLong is the only method
 * that advances the state. next, nextInt, nextFloat and nextDouble each turn one or more nextLong
 * draws into their value. The long-seed constructor first spreads its seed over both state words
 * through mix.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** Xoroshiro128++ generator; a single long seed is spread over the 128-bit state first. */
public class Xoroshiro128PlusPlus120 extends Random {
    private static final long GOLDEN = 0x9E3779B97F4A7C15L;
    private static final long SILVER = 0x6A09E667F3BCC909L;
    private long lo;
    private long hi;

    public Xoroshiro128PlusPlus120(long seed) {
        // mix is a bijection, since each xor-shift and each multiply by an odd constant can be
        // undone, and GOLDEN is non-zero, so the two state words always come out different.
        this(mix(seed ^ SILVER), mix((seed ^ SILVER) + GOLDEN));
    }

    public Xoroshiro128PlusPlus120(long lo, long hi) {
        super(0L);
        this.lo = lo;
        this.hi = hi;
        // An all-zero state would only ever produce zeros.
        if ((this.lo | this.hi) == 0L) { this.lo = GOLDEN; this.hi = SILVER; }
    }

    /**
     * Each step xors the value with itself shifted right and then multiplies, so the high bits of
     * the input reach the low bits of the result.
     */
    static long mix(long value) {
        value = (value ^ value >>> 30) * 0xBF58476D1CE4E5B9L;
        value = (value ^ value >>> 27) * 0x94D049BB133111EBL;
        return value ^ value >>> 31;
    }

    @Override
    public long nextLong() {
        long s0 = lo, s1 = hi;
        // The output is built from the state as it was before this call; the lines below then move
        // the state on.
        long result = Long.rotateLeft(s0 + s1, 17) + s0;
        s1 ^= s0;
        lo = Long.rotateLeft(s0, 49) ^ s1 ^ s1 << 21;
        hi = Long.rotateLeft(s1, 28);
        return result;
    }

    @Override
    protected int next(int bits) {
        // Keeps the top bits of one draw; next(32), for example, returns the high half of the
        // long.
        return (int) (nextLong() >>> 64 - bits);
    }

    @Override
    public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        // The low 32 bits of a draw times bound have a high half in [0, bound), which becomes the
        // result. A draw is rejected only when the low half falls below 2^32 mod bound, which
        // keeps the result unbiased. For bound 3 the threshold is 1, so only a low half of 0 is
        // redrawn.
        long product = (nextLong() & 0xFFFFFFFFL) * bound;
        long low = product & 0xFFFFFFFFL;
        if (low < bound) {
            // ~bound + 1 is -bound, which read as unsigned is 2^32 - bound and has the same
            // remainder as 2^32.
            int threshold = Integer.remainderUnsigned(~bound + 1, bound);
            while (low < threshold) { product = (nextLong() & 0xFFFFFFFFL) * bound; low = product & 0xFFFFFFFFL; }
        }
        return (int) (product >> 32);
    }

    /** Uses the high 24 bits of one draw. */
    @Override
    public float nextFloat() { return (nextLong() >>> 40) * 0x1.0p-24f; }

    /** Uses the high 53 bits of one draw. */
    @Override
    public double nextDouble() { return (nextLong() >>> 11) * 0x1.0p-53; }
}
