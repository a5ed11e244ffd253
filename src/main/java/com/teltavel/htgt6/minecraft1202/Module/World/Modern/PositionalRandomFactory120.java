/*
 * Splits one seeded generator into two stored longs and from them builds fresh generators keyed by
 * a block position or by a name. Positions are mixed through coordinateSeed and XORed into the low
 * half only. Names XOR both halves with the two big-endian longs of their MD5 digest. fork turns a
 * named generator back into a factory, so a chain of names gives its own stream.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Derives independent generators for block positions and names from one seeded generator. */
public final class PositionalRandomFactory120 {
    private final long seedLo;
    private final long seedHi;

    public PositionalRandomFactory120(long seed) {
        this(new Xoroshiro128PlusPlus120(seed));
    }

    /** Takes two longs from the given generator. */
    public PositionalRandomFactory120(Xoroshiro128PlusPlus120 random) {
        this.seedLo = random.nextLong();
        this.seedHi = random.nextLong();
    }

    public Xoroshiro128PlusPlus120 at(int x, int y, int z) {
        // The high half is passed unchanged, so two positions differ only in the low seed.
        return new Xoroshiro128PlusPlus120(coordinateSeed(x, y, z) ^ seedLo, seedHi);
    }

    public Xoroshiro128PlusPlus120 fromHashOf(String name) {
        byte[] hash = md5(name);
        return new Xoroshiro128PlusPlus120(longAt(hash, 0) ^ seedLo, longAt(hash, 8) ^ seedHi);
    }

    public PositionalRandomFactory120 fork(String name) {
        return new PositionalRandomFactory120(fromHashOf(name));
    }

    /** x * 3129871 is an int product and wraps before it is widened. */
    public static long coordinateSeed(int x, int y, int z) {
        long value = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        // The final shift is arithmetic, so a negative mixed value stays negative.
        value = value * value * 42317861L + value * 11L;
        return value >> 16;
    }

    private static byte[] md5(String name) {
        try {
            // The MD5 digest is always 16 bytes, which the two longAt reads at offsets 0 and 8
            // rely on.
            return MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long longAt(byte[] bytes, int offset) {
        long value = 0L;
        // Builds a big-endian long from eight bytes; the 0xFF mask stops a negative byte from
        // sign-extending over the bits already shifted in.
        for (int i = 0; i < 8; i++) value = value << 8 | bytes[offset + i] & 0xFFL;
        return value;
    }
}
