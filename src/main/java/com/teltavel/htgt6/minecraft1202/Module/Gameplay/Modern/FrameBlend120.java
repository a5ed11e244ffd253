/*
 * Linearly blends the RGB channels of two packed colours by progress, keeping current's top byte.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

public final class FrameBlend120 {
    public static int blend(int current, int next, double progress) {
        double a = 1.0D - progress;
        int r = (int) (a * (current >> 16 & 255) + progress * (next >> 16 & 255));
        int g = (int) (a * (current >> 8 & 255) + progress * (next >> 8 & 255));
        int b = (int) (a * (current & 255) + progress * (next & 255));
        // Example: red 200 toward 100 at progress 0.25 gives 0.75*200 + 0.25*100 = 175; each
        // channel truncates.
        return current & -16777216 | r << 16 | g << 8 | b;
    }

    private FrameBlend120() {
    }
}
