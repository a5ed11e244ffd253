package de.velrenex.amunra.entity.spaceship;

/**
 * Pure movement-math definitions for flight modes and aeroplane-controls attitude.
 */
public final class ShuttleFlight {

    /** Fuel capacity in units. */
    public static final int CAPACITY = 64000;

    /** Normalise a saved mode to one of the three known modes. */
    public static int mode(int mode) {
        // Unknown saved modes fall back to mode 0.
        return mode >= 0 && mode < 3 ? mode : 0;
    }

    /** Speed factor for a mode. */
    public static double speed(int mode) {
        // Mode 1 goes 1.5× faster at 1.5× fuel; mode 2 goes 0.65× speed for 0.5× fuel.
        return mode == 1 ? 1.5 : mode == 2 ? 0.65 : 1.0;
    }

    /** Fuel burn factor for a mode. */
    public static double fuel(int mode) {
        return mode == 1 ? 1.5 : mode == 2 ? 0.5 : 1.0;
    }

    /**
     * Constrain an angle to -180..180 degrees.
     */
    public static float angle(float angle) {
        // NaN or infinite angles become 0 so they cannot reach motion values.
        if (!Float.isFinite(angle)) {
            return 0F;
        }
        // Java's % keeps the sign, so 190 maps to -170, -190 to 170, and 180 to -180.
        angle %= 360F;
        if (angle >= 180F) {
            return angle - 360F;
        } else if (angle < -180F) {
            return angle + 360F;
        }

        return angle;
    }

    /**
     * Calculates directional motion vectors used by aeroplane controls.
     *
     * @return {@code double[] { x, y, z }} where X/Z are horizontal and Y is vertical.
     */
    public static double[] velocity(float pitch, float yaw, double speed) {
        double p = Math.toRadians(angle(pitch));
        double y = Math.toRadians(angle(yaw));
        // At pitch 0 all motion is vertical, (0, speed, 0); the vector's length always equals
        // speed.
        return new double[] {
                -Math.sin(p) * Math.cos(y) * speed,
                Math.cos(p) * speed,
                -Math.sin(p) * Math.sin(y) * speed
        };
    }

    private ShuttleFlight() {}
}
