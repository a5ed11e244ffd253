package com.teltavel.htgt6.sulimited.client;

import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/** Helpers for the spinning Gliese discs on the map: disc-cut scaling and the spin angle. */
public final class GlieseDiscAnimation {
    private GlieseDiscAnimation() {}

    /** Scales the image to size×size and clears everything outside the inscribed disc. */
    public static BufferedImage scaleDisc(BufferedImage source, int size) {
        BufferedImage disc = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = disc.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setClip(new Ellipse2D.Float(0, 0, size, size));
            g.drawImage(source, 0, 0, size, size, null);
        } finally {
            g.dispose();
        }
        return disc;
    }

    /** Degrees turned after time+partial ticks, one full turn per period ticks (0 when period is not positive). */
    public static float angle(long time, float partial, int period) {
        if (period <= 0) return 0.0F;
        return (float) (((time % period) + partial) * 360.0D / period) % 360.0F;
    }
}
