package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

public final class TargetSignal116 {

    /**
     * Distance is measured from the hit point to the center of the hit face.
     * The center gives 15, one-half block or more gives 1, and an invalid hit 0.
     */
    public static int strength(int side, double x, double y, double z) {
        // A side outside 0..5 or a non-finite coordinate gives 0.
        if (side < 0 || side > 5 || !Double.isFinite(x)
                || !Double.isFinite(y) || !Double.isFinite(z)) return 0;
        double dx = Math.abs(x - Math.floor(x) - 0.5D);
        double dy = Math.abs(y - Math.floor(y) - 0.5D);
        double dz = Math.abs(z - Math.floor(z) - 0.5D);
        // Sides 0/1 use x and z, 2/3 use x and y, 4/5 use y and z. The larger offset from the face
        // centre counts.
        double distance = side < 2 ? Math.max(dx, dz)
                : side < 4 ? Math.max(dx, dy) : Math.max(dy, dz);
        // Distance 0 gives 15, and 0.25 gives ceil(7.5) = 8. At 0.5 the value is 0, raised to 1,
        // so every valid hit emits.
        return Math.max(1, (int) Math.ceil(15.0D * Math.max(0.0D,
                Math.min(1.0D, (0.5D - distance) / 0.5D))));
    }

    /** Arrow and trident are one-second pulses; others are 0.4s. */
    public static int pulseTicks(boolean arrowLike) {
        return arrowLike ? 20 : 8;
    }

    private TargetSignal116() {}
}
