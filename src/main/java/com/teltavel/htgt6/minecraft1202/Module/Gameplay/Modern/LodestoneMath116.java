/*
 * Turns the direction from camera to target into a needle texture frame, with angles in whole
 * turns, and smooths the needle with a damped per-tick Wobble.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

public final class LodestoneMath116 {
    public static double wrap(double turns) {
        // Keeps the fractional part in [0, 1); for example, -0.25 becomes 0.75.
        return turns - Math.floor(turns);
    }

    public static double bearing(double cameraX, double cameraZ,
                                 double targetX, double targetZ,
                                 double yaw) {
        return wrap(0.75 - yaw / 360.0
            + Math.atan2(targetZ - cameraZ, targetX - cameraX)
                / (Math.PI * 2.0));
    }

    public static int textureFrame(double turns) {
        // 32 frames with rounding and a half-turn offset: 0.75 turns gives 24, plus 16 makes 40,
        // masked to 8.
        return ((int) Math.floor(wrap(turns) * 32.0 + 0.5) + 16) & 31;
    }

    public static final class Wobble {
        private double angle;
        private double velocity;
        private long tick = Long.MIN_VALUE;

        public double update(long now, double bearing) {
            // At most one step per tick; an earlier tick snaps straight to the bearing.
            if (now != this.tick) {
                if (now < this.tick) {
                    this.angle = wrap(bearing);
                    this.velocity = 0.0;
                }
                this.tick = now;
                // Shortest signed difference: bearing 0.9 from angle 0.1 gives -0.2.
                double delta = wrap(bearing - this.angle + 0.5) - 0.5;
                this.velocity = (this.velocity + delta * 0.1) * 0.8;
                this.angle = wrap(this.angle + this.velocity);
            }
            return this.angle;
        }
    }

    private LodestoneMath116() {
    }
}
