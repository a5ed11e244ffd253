package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Chunk-local positions and section masks for Futura's 24 sections. A packed position holds x in
 * bits 16-19, z in bits 12-15 and the full y (0..383) in bits 0-11. Masks of sections 16..23 travel
 * as one extra byte beside the vanilla 16-bit mask.
 */
public final class FuturaHeightPacket120 {
    private FuturaHeightPacket120() {}

    public static int packLocalPosition(int x, int y, int z) {
        return (x & 15) << 16 | (z & 15) << 12 | y & 0xFFF;
    }

    public static int localX(int packed) { return packed >>> 16 & 15; }

    public static int localZ(int packed) { return packed >>> 12 & 15; }

    public static int y(int packed) { return packed & 0xFFF; }

    /** Bits of sections 16..23 as one byte. */
    public static int highMask(int mask) { return mask >>> 16 & 0xFF; }

    /** Rebuilds a 24-section mask from its vanilla low part and the high byte. */
    public static int joinMasks(int low, int high) { return low & 0xFFFF | (high & 0xFF) << 16; }

    /** Throws when the top row or the top section would not survive packing and mask splitting. */
    public static void validateContract() {
        int top = FuturaHeight120.FUTURA_HEIGHT - 1;
        int packed = packLocalPosition(15, top, 15);
        int mask = 1 << (top >> 4);
        if (y(packed) != top || localX(packed) != 15 || localZ(packed) != 15
                || joinMasks(mask, highMask(mask)) != mask) {
            throw new IllegalStateException("Futura height packet contract broken");
        }
    }
}
